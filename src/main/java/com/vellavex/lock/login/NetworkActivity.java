/*
 * Lets the user enter the server address, registration code and client name, test the server, and
 * bind this device to it. Save posts to the base address with key 10 using the saved protocol.
 * httpOrHttps then keeps the session cookie and posts a binding request with key 20 that carries a
 * registration key kept in a file. httpSave persists the protocol, address, code and name and
 * returns RESULT_OK to the caller. Test posts over http with key 30. The head field and the
 * isTestClick, isTestHttps and isHttpsLogin flags are shared by both flows and tell httpErr which
 * retry to make. A QR scan can fill in the registration code.
 */
package com.vellavex.lock.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.net.Check;
import com.vellavex.lock.net.Link;
import com.vellavex.lock.net.beans.send.BindingBean;
import com.vellavex.lock.personal.verify.VerifyItem;
import com.vellavex.lock.personal.verify.VerifyUtil;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.lock.utils.CipherUtils;
import com.vellavex.lock.utils.ToastUtil;
import com.vellavex.luna.annotation.H;
import com.vellavex.luna.annotation.He;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;
import com.vellavex.luna.net.Http;
import com.vellavex.luna.net.HttpResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络设置
 */
@L(R.layout.activity__network)
public class NetworkActivity extends BaseFontActivity {
    @V
    EditText
            //服务器地址
            et__server,
            //注册码
            et__code,
            //客户端名称
            et__client_name;
    /**
     * Shared by save and test; initView makes it impossible to dismiss by touching outside.
     */
    private ProgressDialog progressDialog;
    /**
     * Save-flow retry flag: false on each save click, true after httpErr's one protocol switch.
     */
    private boolean isHttpsLogin = false;
    /**
     * Protocol prefix of the current request; httpSave stores it, so after a switch in httpErr the
     * protocol that reached the server is the one saved.
     */
    private String head = "http://";
    /**
     * Dot-prefixed file at the external storage root holding the registration key; read by
     * getSaveUniqueIdentification and written by saveUniqueIdentification.
     */
    private String path = Environment.getExternalStorageDirectory() + File.separator + ".53B38F27F1F84A9E0F31D77A8ACE1C28.txt";
    /**
     * Tells httpErr whether the failing request came from a test (true) or a save (false).
     */
    private boolean isTestClick = false;
    /**
     * Test-flow retry flag: false before the http attempt, true once the https retry has been
     * sent.
     */
    private boolean isTestHttps = false;
    @V
    TextView
            //版权信息
            tv__copyright,
            //app版本
            tv__version;

    /**
     * 接口对象
     */
    private String checkPort() {
        // Uses the trimmed server text; e.g. "host:70000" gets a trailing ':' because its port is
        // all digits and above 65535, while "host:8080" is returned unchanged.
        String result = et__server.getText().toString().trim();
        String[] ipData = result.split(":");
        if (ipData.length == 2 && !TextUtils.isEmpty(ipData[1]) && isNumeric(ipData[1])) {
            if (Double.valueOf(ipData[1]) > 65535) {
                result += ":";
            }
        }
        return result;
    }

    /**
     * 保存
     *
     * @param v
     */
    @M(cls = View.OnClickListener.class, ids = {R.id.tv__network})
    private void clickSave(View v) {
        // Only the server field has to be non-empty; registration code and client name are not
        // checked.
        if (!new VerifyUtil(this)
                .add(new VerifyItem(R.id.et__server, ".+", getResources().getString(R.string.tip_empty_ip)))
                .check()) return;
        if (!isConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.connot_conn), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.setMessage(getString(R.string.binding_interface));
        progressDialog.show();
        // Marks this as a save so httpErr takes the protocol-switch branch.
        isTestClick = false;
        try {
            head = getSharedPreferences("HttpOrHttps", Context.MODE_PRIVATE).getString("HttpOrHttps", null);
            if (head == null) {
                head = "https://";
            }
            isHttpsLogin = false;
            // Key 10 routes the response to httpOrHttps.
            Http.post(new Link(head, checkPort()).head, 10, this);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 测试
     *
     * @param v
     */
    @M(cls = View.OnClickListener.class, ids = {R.id.btn__test})
    private void clickTest(View v) {
        if (!new VerifyUtil(this)
                .add(new VerifyItem(R.id.et__server, ".+", getResources().getString(R.string.tip_empty_ip)))
                .check()) return;
        if (!isConnected(this)) {
            Toast.makeText(this, getResources().getString(R.string.connot_conn), Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.setMessage(getString(R.string.checking_server));
        progressDialog.show();
        // A test always starts over plain http, whatever protocol is saved, with key 30 handled by
        // getTestResult.
        isTestClick = true;
        isTestHttps = false;
        head = "http://";
        try {
            Http.post(new Link(head, checkPort()).head, 30, this);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取注册key
     *
     * @return
     */
    private String getSaveUniqueIdentification() {
        String result = "";
        File file = new File(path);
        if (file.exists()) {
            Log.e("NetworkActivity", "读取文件");
            FileReader fr;
            try {
                fr = new FileReader(file);
                BufferedReader bfr = new BufferedReader(fr);
                // Returns "" when the file is absent or unreadable, the first line when present,
                // and null for an empty file because readLine then returns null.
                String line = bfr.readLine();
                bfr.close();
                result = line;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @H(30)
    private void getTestResult(HttpResult result) {
        // Any response to the test request counts as success; its content is not examined.
        isTestHttps = false;
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        ToastUtil.showToast(this, getString(R.string.tip_connect_success));
    }

    /**
     * 连接错误：测试时http失败后改用https重试，保存时改用另一种协议重试
     */
    @He
    private void httpErr(HttpResult result) {
       if (isTestClick) {
            if (!isTestHttps) {
                try {
                    head = "https://";
                    Http.get(new Link(head, checkPort()).head, 30, NetworkActivity.this);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                isTestHttps = true;
            } else {
                isTestHttps = false;
                ToastUtil.showToast(this, getString(R.string.tip_connect_fail));
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }
            }

        } else {
            if (!isHttpsLogin) {
                try {
                    head = "https://".equals(head) ? "http://" : "https://";
                    Http.get(new Link(head, checkPort()).head, 10, NetworkActivity.this);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                isHttpsLogin = true;
            } else {
                ToastUtil.showToast(this, getString(R.string.tip_connect_fail));
                if (null != progressDialog) {
                    progressDialog.dismiss();
                }
            }

        }

    }


    /**
     * 头
     *
     * @param result
     */
    @H(10)
    private void httpOrHttps(HttpResult result) {
        // Binding needs the Set-Cookie header of the first response; a missing or empty one stops
        // the save here.
        String cookie = result.request.getConn().getHeaderField("Set-Cookie");
        if (cookie == null || cookie.equals("")) {
            progressDialog.dismiss();
            ToastUtil.showToast(this, getString(R.string.tip_connect_fail));
            return;
        }
        // Kept for the Cookie header of the binding request.
        Link.sessionId = cookie;
        BindingBean bindingBean = new BindingBean();
        bindingBean.setClientName(et__client_name.getText().toString().trim());
        bindingBean.setRegistrationCode(et__code.getText().toString().trim());
        // A key already in the file is reused; otherwise an MD5 of App.getUniqueIdentification()
        // is sent and written to the file, so later bindings send the stored key.
        if (TextUtils.isEmpty(getSaveUniqueIdentification())) {
            bindingBean.setRegistrationKey(CipherUtils.md5(App.getUniqueIdentification()));
            saveUniqueIdentification(CipherUtils.md5(App.getUniqueIdentification()));
        } else {
            bindingBean.setRegistrationKey(getSaveUniqueIdentification());
        }
        // If the key is still empty the binding is not sent and the failure is shown.
        if (TextUtils.isEmpty(bindingBean.getRegistrationKey())) {
            progressDialog.dismiss();
            ToastUtil.showToast(this, getString(R.string.tip_connect_fail));
            return;
        }
        // Key 20 sends the response to httpSave.
        new Http.Builder(Link.link.appBinding)
                .key(20)
                .raw(App.gson.toJson(bindingBean))
                .addproperty("Content-Type", "application/json")
                .addproperty("Cookie", Link.sessionId)
                .post(this);
    }


    /**
     * 处理绑定结果
     */
    @H(20)
    private void httpSave(HttpResult result) {
        // Check.checkErr's message is shown whatever the outcome.
        progressDialog.dismiss();
        Toast.makeText(this, Check.checkErr(result), Toast.LENGTH_SHORT).show();
        try {
            JSONObject js = new JSONObject(result.content);
            // On "ret" equal to "success" it saves the protocol, Link.link.server, the code and
            // the client name, then returns RESULT_OK, which makes LoginActivity reload the
            // address; any other answer or unreadable body leaves this screen open.
            if (js.getString("ret").equals("success")) {
                getSharedPreferences("HttpOrHttps", Context.MODE_PRIVATE).edit().putString("HttpOrHttps", head).apply();
                getSharedPreferences("ip", Context.MODE_PRIVATE).edit().putString("ip", Link.link.server).apply();
                getSharedPreferences("re_code", Context.MODE_PRIVATE).edit().putString("re_code", et__code.getText().toString().trim()).apply();
                getSharedPreferences("clientName", Context.MODE_PRIVATE).edit().putString("clientName", et__client_name.getText().toString().trim()).apply();
                setResult(RESULT_OK);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        ImageView iv__back = (ImageView) findViewById(R.id.iv__back);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (version != null && !"".equals(version)) {
                tv__version.setText("V" + version);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        iv__back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Prefills the three fields from the preferences that httpSave writes.
        String ip = getSharedPreferences("ip", Context.MODE_PRIVATE).getString("ip", null);
        if (ip != null) {
            et__server.setText(ip);
        }
        String re_code = getSharedPreferences("re_code", Context.MODE_PRIVATE).getString("re_code", null);
        if (re_code != null) {
            et__code.setText(re_code);
        }
        String clientName = getSharedPreferences("clientName", Context.MODE_PRIVATE).getString("clientName", null);
        if (clientName != null) {
            et__client_name.setText(clientName);
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_bar_color));

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        String str = getString(R.string.copyright);
        // Same substitution as on the login screen: the two characters at the first '%' become the
        // current year, so the string must contain '%'.
        String year_str = str.substring(0, str.indexOf("%")) + String.valueOf(year) + str.substring(str.indexOf("%") + 2);
        tv__copyright.setText(year_str);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    /**
     * True only when there is an active network that reports connected and is in state CONNECTED.
     */
    public static boolean isConnected(Context context) {

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null != connectivity) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (null != info && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates the file if needed and overwrites its content with the key; an IOException is
     * printed and the key is then not stored.
     */
    private void saveUniqueIdentification(String registerKey) {
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileWriter fw;
        try {
            fw = new FileWriter(file);
            BufferedWriter bfw = new BufferedWriter(fw);
            bfw.write(registerKey);
            bfw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 扫描二维码
     *
     * @param v
     */
    @M(cls = View.OnClickListener.class, ids = {R.id.iv__scan})
    private void scanQrCode(View v) {
        IntentIntegrator integrator = new IntentIntegrator(this);
        // Uses ScanQrCodeActivity as the scanner screen and lets it rotate.
        integrator.setCaptureActivity(ScanQrCodeActivity.class);
        integrator.setOrientationLocked(false);
        integrator.initiateScan();

    }

    /**
     * Also true for the empty string; checkPort tests emptiness first.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult gives null for results that are not from the scanner, which go to
        // the superclass; a cancelled scan has null contents and leaves the code field unchanged.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                et__code.setText(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
