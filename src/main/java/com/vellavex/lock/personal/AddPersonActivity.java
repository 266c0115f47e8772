/*
 * Screen for creating or editing a person. It loads departments, then loads either the access
 * levels (add mode) or the person's detail (edit mode), lets the user change fields, photo,
 * department and access levels, and posts everything to the update endpoint. Requests are chained
 * by key: onCreate sends key 100, getDepts then sends key 200 or key 1, and save sends key 2, and
 * each response goes to the method marked with the matching @H number. One progress dialog stays
 * shown across the whole loading chain. The handlers, the picker screens' results and save all
 * read or replace the same state: list, depList, deptName/deptCode, sex, id and photoUri.
 */
package com.vellavex.lock.personal;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.net.Check;
import com.vellavex.lock.net.Link;
import com.vellavex.lock.net.beans.receive.PersonBean;
import com.vellavex.lock.net.beans.receive.PersonDetailBean;
import com.vellavex.lock.net.beans.send.AddPersonBean;
import com.vellavex.lock.net.beans.send.GetPersonDetailBean;
import com.vellavex.lock.ui.ActionSheet;
import com.vellavex.lock.ui.ImagePicker;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.lock.utils.BitmapUtil;
import com.vellavex.lock.utils.ImageUtils;
import com.vellavex.lock.utils.ToastUtil;
import com.vellavex.lock.utils.ViewInjectorUtil;
import com.vellavex.luna.annotation.H;
import com.vellavex.luna.annotation.He;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;
import com.vellavex.luna.net.Http;
import com.vellavex.luna.net.HttpResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@L(R.layout.activity__add_person)
public class AddPersonActivity extends BaseFontActivity {


    @V
    EditText auto__pin;
    @V
    Spinner sp__sex;
    @V
    EditText auto__email;
    @V
    EditText auto__mobilePhone;
    @V
    ImageButton ib__phone, ib__msg;
    @V
    TextView btn__access;
    @V
    ListView lv__access;
    @V
    TextView tv__department;
    @V
    TextView tv__name;
    @V
    EditText auto__name;
    @V
    ImageView auto__pic;

    /**
     * Created and shown in onCreate, then dismissed by whichever handler ends the loading chain;
     * save() replaces it with a freshly shown dialog for the send.
     */
    ProgressDialog dialog;


    /**
     * Access levels sent by save(): getAcc fills it in add mode and detailOk in edit mode, and the
     * AccSelectActivity result (request 10) replaces it as a whole.
     */
    private List<PersonDetailBean.AccLevelsBean> list = new ArrayList<>();//门禁列表；
    /**
     * Departments from the server; the entry whose selected flag is true is the person's
     * department. Stays null until getDepts parses a list, and the DepartmentSelectActivity result
     * (request 20) replaces it.
     */
    private List<PersonDetailBean.DeptsBean> depList;
    /**
     * Read from the "isAdd" intent extra; false when the extra is absent, which selects edit mode.
     */
    private boolean isAdd = false;

    /**
     * The chosen department, sent by save(); they stay null until a department is selected and are
     * then sent as empty strings.
     */
    private String deptName, deptCode;

    /**
     * Taken from the row bean in onCreate when App holds one, otherwise left empty; save() always
     * sends it.
     */
    private String id = "";
    /**
     * One of "M", "F" or "", matching spinner positions 1, 2 and 0.
     */
    private String sex = "";

    /**
     * Null means no new photo was picked, and save() then reuses the row bean's existing photo
     * string.
     */
    private Uri photoUri; //从系统返回的Uri

    private ImagePicker imagePicker; //底部弹出选择的控件

    /**
     * Starts as the placeholder icon; it is null after a photo that could not be decoded.
     */
    Bitmap img;
    /**
     * Row handed over through App in onCreate; null when App held none. Its pin keys the detail
     * request, and onDestroy clears it from App.
     */
    PersonBean.RowsBean bean;
    PersonDetailBean detailBean;

    /**
     * Optional view looked up by id in onCreate; null when the layout has no last-name field, in
     * which case the shown name is only the first name.
     */
    TextView lastName;

    /**
     * Response to key 1, sent from getDepts in edit mode. The views are filled from the row bean
     * before the result is parsed, so they show the row data even when parsing fails.
     */
    @H(1)
    private void detailOk(HttpResult result) {
        dialog.dismiss();
        ViewInjectorUtil.dataToView(bean, getWindow().getDecorView());

        String n = bean.getName();
        if (lastName != null) {
            n += " " + lastName.getText().toString();
        }
        tv__name.setText(n);
        // An existing person's pin stays read-only.
        auto__pin.setEnabled(false);

        detailBean = Check.check(result, PersonDetailBean.class);
        // The server refuses the detail of a person deleted meanwhile.
        if (detailBean == null) {
            ToastUtil.showToast(this, getString(R.string.failed));
            return;
        }
        List<PersonDetailBean.DeptsBean> deptsBeanList = detailBean.getDepts();
        // Cleared first so that the server's access levels replace the list rather than being
        // appended to it.
        list.clear();
        list.addAll(detailBean.getAccLevels());
        // Maps gender to the spinner: "M" to 1, "F" to 2, empty to 0. Any other value leaves both
        // the spinner and sex unchanged.
        if ("M".equals(detailBean.getGender())) {
            sp__sex.setSelection(1);
            sex = "M";
        } else if ("F".equals(detailBean.getGender())) {
            sp__sex.setSelection(2);
            sex = "F";
        } else if (TextUtils.isEmpty(detailBean.getGender())) {
            sp__sex.setSelection(0);
            sex = "";
        }


        // Copies each detail department's selected flag onto the matching depList entry by deptId.
        // When several are selected, the last one matched sets the label and deptName/deptCode.
        for (int i = 0; i < depList.size(); i++) {
            PersonDetailBean.DeptsBean deptsBean = depList.get(i);
            for (PersonDetailBean.DeptsBean deptsBeanDetail : deptsBeanList) {
                if (deptsBeanDetail.getDeptId() == deptsBean.getDeptId()) {
                    deptsBean.setSelected(deptsBeanDetail.isSelected());
                    if (deptsBeanDetail.isSelected()) {
                        tv__department.setText(deptsBeanDetail.getDeptName());
                        deptName = deptsBeanDetail.getDeptName();
                        deptCode = deptsBeanDetail.getDeptCode();
                    }

                }
            }
        }

        // The row's photo is Base64 text; it is decoded into img (replacing the placeholder) and
        // shown.
        if (bean.getPhotoImg() != null && !bean.getPhotoImg().equals("")) {
            byte[] pic = Base64.decode(bean.getPhotoImg(), Base64.DEFAULT);
            img = BitmapUtil.getBitmapFromByteArray(pic, 0, pic.length, 100, 100);

            auto__pic.setImageBitmap(img);
        }

        // The card, fingerprint and password indicators are optional views: each shows its
        // coloured icon when the row has a value and the gray icon otherwise, and is skipped when
        // the layout lacks it.
        ImageView iv__card = (ImageView) findViewById(R.id.iv__card);
        if (iv__card != null) {
            if (bean.getCardNo() != null && !bean.getCardNo().equals("")) {
                iv__card.setImageResource(R.drawable.icon__card);
            } else {
                iv__card.setImageResource(R.drawable.icon__card_gray);
            }
        }

        ImageView iv__fingerprint = (ImageView) findViewById(R.id.iv__fingerprint);
        if (iv__fingerprint != null) {
            if (bean.getFingerTemplateCount() > 0) {
                iv__fingerprint.setImageResource(R.drawable.icon__fingerprint);
            } else {
                iv__fingerprint.setImageResource(R.drawable.icon__fingerprint_gray);
            }
        }

        ImageView iv__pwd = (ImageView) findViewById(R.id.iv__pwd);
        if (iv__pwd != null) {
            if (bean.getPersonPwd() != null && !bean.getPersonPwd().equals("")) {
                iv__pwd.setImageResource(R.drawable.icon__pwd);
            } else {
                iv__pwd.setImageResource(R.drawable.icon__pwd_gray);
            }
        }
    }

    private void putDepartment() {
    }

    /**
     * Response to key 200, which is only requested in add mode; the parsed levels are appended to
     * list, and the dialog is dismissed because this ends the loading chain.
     */
    @H(200)
    private void getAcc(HttpResult result) {
        List<PersonDetailBean.AccLevelsBean> accLevelsBeens = Check.checkArr(result, new TypeToken<List<PersonDetailBean.AccLevelsBean>>() {
        }.getType());
        list.addAll(accLevelsBeens);
        dialog.dismiss();
    }


    /**
     * Failure handler: ends any loading or sending by dismissing the dialog and shows the generic
     * failure toast.
     */
    @He
    private void httpErr(HttpResult result) {
        dialog.dismiss();
        ToastUtil.showToast(this, this.getResources().getString(R.string.failed));
    }


    /**
     * Response to key 100 from onCreate. A null parse keeps the earlier depList. In add mode the
     * first department is preselected so save() has a department even if the user never picks one.
     */
    @H(100)
    private void getDepts(HttpResult result) {
        List<PersonDetailBean.DeptsBean> list = Check.checkArr(result, new TypeToken<List<PersonDetailBean.DeptsBean>>() {
        }.getType());
        if (list != null) {
            depList = list;
        }
        if (isAdd) {//添加
            if (depList != null && depList.size() != 0) {
                depList.get(0).setSelected(true);//默认选择第一个
                deptName = depList.get(0).getDeptName();
                deptCode = depList.get(0).getDeptCode();
                tv__department.setText(depList.get(0).getDeptName());

            }
        }


        // The dialog stays open and only its message changes, because the next request in the
        // chain is sent right away.
        dialog.setMessage(getResources().getString(R.string.loading_acc));
        if (isAdd) {
            new Http.Builder(Link.link.appGetAccLevels).key(200).raw("")
                    .addproperty("Content-Type", "application/json").addproperty("Cookie", Link.sessionId).post(this);
        } else {//修改状态，加载数据；
            if (bean != null) {
                dialog.setMessage(getResources().getString(R.string.loading_data));
                // The detail is requested by the row's pin; edit mode without a row has nothing to
                // load, so the chain ends there.
                new Http.Builder(Link.link.getPersonDetail).key(1).raw(App.gson.toJson(new GetPersonDetailBean(bean.getPin())))
                        .addproperty("Content-Type", "application/json").addproperty("Cookie", Link.sessionId).post(this);
            } else {
                dialog.dismiss();
            }
        }
    }


    @M(cls = View.OnClickListener.class, ids = {R.id.iv__back, R.id.iv__save, R.id.iv__camera, R.id.ib__phone, R.id.ib__msg})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv__back:
                finish();
                break;
            case R.id.iv__save:
                save();
                break;
            case R.id.iv__camera: //弹出选择框
                imagePicker.show();
                break;

            case R.id.ib__phone:
                if (!auto__mobilePhone.getText().toString().equals("")) {
                    // The call is started through the application context, which requires
                    // FLAG_ACTIVITY_NEW_TASK. CALL_PHONE is only checked here, never requested;
                    // without it the user just sees a toast.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + auto__mobilePhone.getText().toString()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.showToast(this, getResources().getString(R.string.no_privilege));
                    } else {
                        getApplication().startActivity(intent);
                    }
                }
                break;
            case R.id.ib__msg:
                if (!auto__mobilePhone.getText().toString().equals("")) {
                    // smsto: opens a message composer addressed to the number; nothing is sent
                    // automatically.
                    Intent itnSMS = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + auto__mobilePhone.getText().toString()));
                    startActivity(itnSMS);
                }

                break;
        }
    }

    /**
     * Sends the current access levels as JSON in "list"; the edited list comes back under request
     * code 10 in onActivityResult.
     */
    @M(cls = View.OnClickListener.class, ids = R.id.btn__access)
    private void accessClick(View view) {
        Intent intent = new Intent(this, AccSelectActivity.class);
        intent.putExtra("list", App.gson.toJson(list));
        startActivityForResult(intent, 10);
    }

    /**
     * Same round trip for departments, using request code 20.
     */
    @M(cls = View.OnClickListener.class, ids = R.id.btn__department)
    private void departmentClick(View view) {
        Intent intent = new Intent(this, DepartmentSelectActivity.class);
        intent.putExtra("list", App.gson.toJson(depList));
        startActivityForResult(intent, 20);
    }

    /**
     * Builds the request from the views, then overrides department, gender, access levels and id
     * with the values this activity tracks. The same updatePerson request is sent whether or not
     * isAdd is set.
     */
    private void save() {
        AddPersonBean personBean = new AddPersonBean();
        personBean = ViewInjectorUtil.viewToData(personBean, getWindow().getDecorView());

        personBean.setDeptCode(!TextUtils.isEmpty(deptCode) ? deptCode : "");
        personBean.setDeptName(!TextUtils.isEmpty(deptName) ? deptName : "");
        personBean.setGender(!TextUtils.isEmpty(sex) ? sex : "");
        personBean.setAccLevels(list);
        personBean.setId(id);

        // With a new photo, the file path is resolved and decoded into img, which is then sent as
        // JPEG at quality 100 in Base64. If the path is empty, img keeps its earlier bitmap (the
        // placeholder or the loaded photo) and that bitmap is encoded instead.
        if (photoUri != null) {
            String img19 = ImageUtils.getImageAbsolutePath19(this, photoUri);
            if (!TextUtils.isEmpty(img19)) {
                img = BitmapUtil.getBitmapFromFile(img19, 100, 100);
            }
            if (img != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                img.compress(Bitmap.CompressFormat.JPEG, 100, out);
                byte[] photo = out.toByteArray();
                String b = Base64.encodeToString(photo, Base64.DEFAULT);
                personBean.setPhotoImg(b);
            }
        } else {
            // With no new photo, the row's stored Base64 string is passed through unchanged, or ""
            // in add mode.
            personBean.setPhotoImg(bean != null && !TextUtils.isEmpty(bean.getPhotoImg()) ? bean.getPhotoImg() : "");
        }


        Log.e("AddPersonActivity", App.gson.toJson(personBean));
        dialog = ProgressDialog.show(this, null, this.getResources().getString(R.string.sending_data));


        new Http.Builder(Link.link.updatePerson).key(2).raw(App.gson.toJson(personBean))
                .addproperty("Content-Type", "application/json").addproperty("Cookie", Link.sessionId).post(this);
        Log.e("bean", App.gson.toJson(personBean));

    }

    /**
     * Response to key 2. On success it shows a toast, returns RESULT_OK to the caller and closes.
     * Otherwise the server's error text is shown if there is any, and the screen stays open so the
     * user can retry.
     */
    @H(2)
    private void sendOk(HttpResult result) {
        String str = Check.checkStr(result);
        if (str != null) {
            ToastUtil.showToast(this, this.getResources().getString(R.string.save_ok));
            dialog.dismiss();
            setResult(RESULT_OK);
            finish();
        } else {
            dialog.dismiss();
            str = Check.checkErr(result);
            if (str != null) {
                ToastUtil.showToast(this, str);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Album pick and camera shot both go on to cropping, and the crop result replaces
        // photoUri. If cropping is cancelled, photoUri keeps the uncropped source and save() uses
        // that.
        if (requestCode == ImageUtils.REQUEST_ALBUM && resultCode == RESULT_OK) {

            // 如果是直接从相册获取  
            photoUri = data.getData();
            if (photoUri != null) {
                ImageUtils.cropImage(this, photoUri);
            }
        } else if (requestCode == ImageUtils.REQUEST_CAMERA && resultCode == RESULT_OK) {
            // 用户点击了从照相机获取  
            photoUri = ImageUtils.imageUriFromCamera;
            if (photoUri != null) {
                ImageUtils.cropImage(this, photoUri);
            }

        }
        // 剪切图片返回  
        else if (requestCode == ImageUtils.REQUEST_CROP && resultCode == RESULT_OK) {
            // 从剪切图片返回的数据  
            photoUri = ImageUtils.cropImageUri;
            if (photoUri != null) {

                // Only the preview is updated here; the bitmap for sending is decoded from
                // photoUri in save().
                auto__pic.setImageURI(photoUri);

            }
        } else if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                String js = data.getStringExtra("data");
                list = App.gson.fromJson(js, new TypeToken<List<PersonDetailBean.AccLevelsBean>>() {
                }.getType());
            }
        } else if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                String js = data.getStringExtra("data");
                depList = App.gson.fromJson(js, new TypeToken<List<PersonDetailBean.DeptsBean>>() {
                }.getType());

                // If the returned list has no selected entry, the earlier deptName/deptCode and
                // label remain.
                for (PersonDetailBean.DeptsBean deptsBean : depList) {
                    if (deptsBean.isSelected()) {
                        tv__department.setText(deptsBean.getDeptName());
                        deptCode = deptsBean.getDeptCode();
                        deptName = deptsBean.getDeptName();
                    }
                }
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The placeholder is loaded first and shown until a photo replaces it.
        img = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon__pic);

        // Decides the chain in getDepts: add mode loads access levels, edit mode loads the
        // person's detail.
        isAdd = getIntent().getBooleanExtra("isAdd", false);  //如果是用于添加，则为 true；否则为 false;

        if (App.getRowsBean() != null) {
            bean = App.getRowsBean();
            id = bean.getId();
        }

        // The first request of the loading chain; its handler getDepts sends the next one.
        new Http.Builder(Link.link.appGetDepts).key(100).raw("")
                .addproperty("Content-Type", "application/json").addproperty("Cookie", Link.sessionId).post(this);


        dialog = new ProgressDialog(this);
        dialog.setIndeterminateDrawable(this.getResources().getDrawable(R.drawable.progress_bar_color));
        dialog.setMessage(this.getResources().getString(R.string.loading));
        dialog.show();

        imagePicker = new ImagePicker(this, getSupportFragmentManager());
        // Index 0 is the album and index 1 the camera. pickerType is stored so that, when a
        // permission request interrupts, onRequestPermissionsResult can still open the right
        // picker.
        imagePicker.setOtherButtonClickListener(new ImagePicker.OtherButtonClickListener() {
            @Override
            public void setOtherButtonClick(ActionSheet Actionsheet, int index) {
                switch (index) {
                    case 0:// 点击了相册
                        pickerType = 0;
                        if (isGrantWritePermission()) {
                            ImageUtils.pickImageFromAlbum(AddPersonActivity.this);
                        }
                        break;
                    case 1:// 点击了相机
                        pickerType = 1;
                        // The camera needs CAMERA first and then the write permission. Each
                        // missing permission starts a request, and the picker is opened later from
                        // the result callback.
                        int hasCameraPermission = ContextCompat.checkSelfPermission(AddPersonActivity.this, Manifest.permission.CAMERA);
                        if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                            if (isGrantWritePermission()) {
                                ImageUtils.pickImageFromCamera(AddPersonActivity.this);
                            }
                        } else {
                            ActivityCompat.requestPermissions(AddPersonActivity.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA_CODE);
                        }
                        break;
                }
            }
        });


        // Pin is only editable in add mode, so focus goes there.
        if (isAdd) {
            auto__pin.requestFocus();
        }


        // Shared by the first-name and last-name fields so that tv__name always shows "first
        // last"; for example, "Ann" and "Lee" give "Ann Lee".
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String n = auto__name.getText().toString();
                if (lastName != null) {
                    n += " " + lastName.getText().toString();
                }
                tv__name.setText(n);
            }
        };
        auto__name.addTextChangedListener(watcher);
        // The call and message buttons use their active backgrounds only while a number is
        // entered; click() also ignores them while the field is empty.
        auto__mobilePhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!auto__mobilePhone.getText().toString().equals("")) {
                    ib__phone.setBackgroundResource(R.drawable.bg__ib_phone);
                    ib__msg.setBackgroundResource(R.drawable.bg__ib_msg);
                } else {
                    ib__phone.setBackgroundResource(R.drawable.bg__phone);
                    ib__msg.setBackgroundResource(R.drawable.bg__msg);
                }
            }
        });

        lastName = (TextView) findViewById(R.id.auto__lastName);
        if (lastName != null) {
            lastName.addTextChangedListener(watcher);
        }

        String[] data = this.getResources().getStringArray(R.array.spinner_sex);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item__spinner_sex, data);
        sp__sex.setAdapter(adapter);
        // Position 0 maps to "", 1 to "M" and 2 to "F", the same mapping detailOk uses.
        sp__sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    sex = "M";
                } else if (position == 2) {
                    sex = "F";
                } else if (position == 0) {
                    sex = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // img holds the placeholder, the loaded photo or the decoded new photo, and is recycled
        // here. Clearing the row bean makes the next opening start without a row unless one is set
        // again.
        if (img != null) img.recycle();
        App.clearRowsBean();
        super.onDestroy();
    }


    /**
     * The request codes tell the two permission callbacks apart in onRequestPermissionsResult.
     */
    private final int PERMISSION_REQUEST_CAMERA_CODE = 0x3e6;
    private final int PERMISSION_REQUEST_WRITE_CODE = 0x3e7;
    /**
     * -1 means no pending picker, 0 the album and 1 the camera; it is reset only after the write
     * permission is granted.
     */
    private int pickerType = -1;

    /**
     * Returns true below Android M (where permissions are granted at install) or when already
     * granted. Otherwise it starts the request and returns false, so the caller must stop and let
     * onRequestPermissionsResult continue.
     */
    private boolean isGrantWritePermission() {
        boolean isGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // this will request for permission when user has not granted permission for the app  
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_WRITE_CODE);

            }

        }
        return isGranted;
    }

    /**
     * Example with neither permission: tapping Camera requests CAMERA; once granted,
     * isGrantWritePermission requests WRITE; once that is granted, pickerType 1 opens the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CAMERA_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isGrantWritePermission()) {
                    ImageUtils.pickImageFromCamera(this);
                }


            } else {
                // Permission Denied  
                ToastUtil.showToast(this, getString(R.string.tip_no_camera_permissions));
            }
        }
        if (requestCode == PERMISSION_REQUEST_WRITE_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (pickerType) {
                    case 0:// 点击了相册
                        ImageUtils.pickImageFromAlbum(this);
                        break;
                    case 1:// 点击了相机
                        ImageUtils.pickImageFromCamera(this);
                        break;
                    default:
                }
                pickerType = -1;
            } else {
                // Permission Denied  
                ToastUtil.showToast(this, getString(R.string.tip_no_file_write_permissions));
            }
        }
    }

    /*
    *
    1.拿到部门列表后，卡住进度条，设置选中部门，
    * 2.不是新建的话还要加载人员的属性
    *
    * */
}
