/*
 * Signs a user in through a chain of three network requests and then opens the index screen. A
 * login click checks the fields, the connection and the stored server address, then posts to the
 * server's base address with key 10. httpOrHttps keeps the Set-Cookie value as the session id and
 * posts the app version with key 33. versionCheck sends the credentials with key 20 only when that
 * check answers success, and httpLogin hands the user to App and saves the server and user name.
 * httpErr retries the first step once over https before it shows a connection error.
 */
package com.vellavex.lock.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.index.IndexActivity;
import com.vellavex.lock.net.Check;
import com.vellavex.lock.net.Link;
import com.vellavex.lock.net.beans.receive.UserBean;
import com.vellavex.lock.net.beans.send.LoginBean;
import com.vellavex.lock.net.beans.send.VersionBean;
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
import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录<br>
 */
@L(R.layout.activity__login)
public class LoginActivity extends BaseFontActivity {
    /**
     * Set to false on every login click and to true once httpErr has sent its https retry, so a
     * second error ends the attempt instead of retrying again.
     */
    private boolean isHttpsLogin = false;
    /**
     * Error texts loaded once in onCreate and shown in tv__err through showErr.
     */
    private String msg_conn_err, msg_pwd_err;
    private Button btnLogin;
    @V
    TextView tv__err, tv__copyright, tv__version, et__user_name, et__pwd;
    /**
     * Created in onCreate and kept on screen across the chained requests; its message is updated
     * as each step completes.
     */
    ProgressDialog dialog;
    /**
     * Server address saved under the "ip" preference, read in onCreate and again in
     * onActivityResult; a null or empty value blocks the login click.
     */
    private String serverStr;
    /**
     * App versionName from the package manager; shown on screen and sent in the version check.
     */
    private String version;

    /**
     * 登录
     *
     * @param v
     */
    @M(cls = View.OnClickListener.class, ids = R.id.btn_login)
    private void click(View v) {
        // Pulls focus onto the clicked button, away from the text fields.
        v.requestFocus();
        v.requestFocusFromTouch();
        // Both fields must match ".+", so each needs at least one character; a false check() stops
        // the login before any request.
        if (!new VerifyUtil(this)
                .add(new VerifyItem(R.id.et__user_name, ".+", getResources().getString(R.string.tip_empty_name)))
                .add(new VerifyItem(R.id.et__pwd, ".+", getResources().getString(R.string.tip_empty_name)))
                .check()) return;
        if (!isConnected(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.connot_conn));
            return;
        }
        if (TextUtils.isEmpty(serverStr)) {
            ToastUtil.showToast(this, getString(R.string.tip_empty_ip));
            return;
        }
        dialog.setTitle(getResources().getString(R.string.logging_in));
        dialog.setMessage(getResources().getString(R.string.checking_server));
        dialog.show();
        try {
            String head = getSharedPreferences("HttpOrHttps", Context.MODE_PRIVATE).getString("HttpOrHttps", null);
            if (head == null) {
                head = "https://";
            }
            // Resets the retry flag so httpErr gets one fresh protocol retry for this attempt.
            isHttpsLogin = false;
            tv__err.setVisibility(View.GONE);
            // First step: posts to the base address with key 10, the key that httpOrHttps handles.
            Http.post(new Link(head, checkPort()).head, 10, this);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取接口对象信息
     *
     * @return
     */
    private String checkPort() {
        String result = "";
        // With no saved server a toast is shown and the empty string goes on to the split below,
        // so "" is returned.
        if (!TextUtils.isEmpty(serverStr)) {
            result = serverStr;
        } else {
            ToastUtil.showToast(this, getString(R.string.tip_empty_ip));
        }
        // Only a single ':' followed by a non-empty all-digit part is examined; e.g. "host:70000"
        // is above 65535 and becomes "host:70000:", while "host:8080", "host" or "host:80a" come
        // back unchanged.
        String[] ipData = result.split(":");
        if (ipData.length == 2 && !TextUtils.isEmpty(ipData[1]) && isNumeric(ipData[1])) {
            if (Integer.valueOf(ipData[1]) > 65535) {
                result += ":";
            }
        }
        return result;
    }

    /**
     * 点击事件点击转到修改网络页面
     *
     * @param view
     */
    @M(cls = View.OnClickListener.class, ids = R.id.tv__network)
    private void clickNetwork(View view) {
        // Request code 188 is what onActivityResult checks before reloading the server address.
        startActivityForResult(new Intent(this, NetworkActivity.class), 188);
    }

    /**
     * 清空失败的提示
     */
    @M(cls = View.OnFocusChangeListener.class, ids = {R.id.tv__version, R.id.et__user_name, R.id.et__pwd})
    private void onFocusChange(View v, boolean hasFocus) {
        // Hides the last error as soon as any of the registered views gains focus.
        if (hasFocus && tv__err.getVisibility() == View.VISIBLE) {
            tv__err.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msg_conn_err = getResources().getString(R.string.conn_err);
        msg_pwd_err = getResources().getString(R.string.pwd_err);
        try {
            // A null or empty versionName leaves the version label with its layout text.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (version != null && !"".equals(version)) {
                tv__version.setText("V" + version);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both values are written back by httpLogin after a successful sign-in; the server is also
        // written by NetworkActivity after binding.
        serverStr = getSharedPreferences("ip", Context.MODE_PRIVATE).getString("ip", null);
        String userName = getSharedPreferences("user_name", Context.MODE_PRIVATE).getString("user_name", null);
        if (userName != null) {
            et__user_name.setText(userName);
        }
        btnLogin = (Button) findViewById(R.id.btn_login);
        et__user_name.requestFocus();
        dialog = new ProgressDialog(this);
        dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_bar_color));
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        String str = getString(R.string.copyright);
        // Replaces the two characters starting at the first '%' with the current year, e.g. "(c)
        // %s Name" becomes "(c) " + year + " Name"; the string must contain '%' or substring
        // throws.
        String year_str = str.substring(0, str.indexOf("%")) + String.valueOf(year) + str.substring(str.indexOf("%") + 2);
        tv__copyright.setText(year_str);
    }

    /**
     * Also true for the empty string, since [0-9]* matches zero digits; checkPort tests emptiness
     * first.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from request 188, which NetworkActivity sets after a successful binding,
        // reloads serverStr; backing out of that screen keeps the old address.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                serverStr = getSharedPreferences("ip", Context.MODE_PRIVATE).getString("ip", null);
            }
        }
    }

    /**
     * 检测网络是否连接
     *
     * @param context
     */
    public static boolean isConnected(Context context) {

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // True only when a connectivity service exists and its active network both reports
        // isConnected and is in state CONNECTED; no active network gives false.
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
     * http登录 ---- 登录错误
     */
    @He
    private void httpErr(HttpResult result) {
        if (!isHttpsLogin) {
            try {
                String head = "https://";
                Http.get(new Link(head, checkPort()).head, 10, this);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            isHttpsLogin = true;
        } else {
            if (null != dialog) dialog.dismiss();
            showErr(msg_conn_err);
        }
    }

    /**
     * http登录 ---- 登录成功
     */
    @H(20)
    private void httpLogin(HttpResult result) {
        // Check.check turns the result into a UserBean; a null bean is treated as a failed login
        // and Check.checkErr supplies the text shown.
        UserBean bean = Check.check(result, UserBean.class);
        if (null == bean) {
            dialog.dismiss();
            showErr(Check.checkErr(result));
            return;
        }
        // Only when App.login accepts the bean are the server and user name stored, the crash
        // reporter tagged with the trimmed user name and the index screen opened; finish takes
        // this screen off the back stack.
        if (App.login(bean)) {
            dialog.setMessage(getResources().getString(R.string.success));
            // Writes Link.link.server under "ip", the same key onCreate reads on the next start.
            getSharedPreferences("ip", Context.MODE_PRIVATE).edit().putString("ip", Link.link.server).apply();
            getSharedPreferences("user_name", Context.MODE_PRIVATE).edit().putString("user_name", et__user_name.getText().toString()).apply();
            CrashReport.setUserId(et__user_name.getText().toString().trim());
            startActivity(new Intent(this, IndexActivity.class));
            finish();
            dialog.dismiss();
        }
    }

    /**
     * 头
     *
     * @param result
     */
    @H(10)
    private void httpOrHttps(HttpResult result) {
        if (null != dialog) {
            dialog.setMessage(getResources().getString(R.string.checking_pwd));
        }
        // The session comes from the Set-Cookie header of the first response; without it the chain
        // stops with a connection error.
        String cookie = result.request.getConn().getHeaderField("Set-Cookie");
        if (cookie == null || cookie.equals("")) {
            dialog.dismiss();
            showErr(msg_conn_err);
            return;
        }
        // Sent as the Cookie header on both the version check and the login request.
        Link.sessionId = cookie;
        VersionBean versionBean = new VersionBean();
        // Sends the versionName read in onCreate as JSON with key 33, handled by versionCheck.
        versionBean.setAppVersion(version);
        new Http.Builder(Link.link.appVersionDetection)
                .key(33)
                .raw(App.gson.toJson(versionBean))
                .addproperty("Content-Type", "application/json")
                .addproperty("Cookie", Link.sessionId)
                .post(this);
    }

    /**
     * 显示错误提示
     */
    private void showErr(String err) {
        tv__err.setText(err);
        tv__err.setVisibility(View.VISIBLE);
    }

    /**
     * 版本检测处理
     *
     * @param result
     */
    @H(33)
    private void versionCheck(HttpResult result) {
        try {
            // A body that is not JSON or has no "ret" throws JSONException and ends in the
            // connection error below.
            JSONObject js = new JSONObject(result.content);
            // Only "ret" equal to "success" lets the credentials go out: user name, password and
            // an MD5 of App.getUniqueIdentification(), with the session cookie, under key 20 for
            // httpLogin.
            if (js.getString("ret").equals("success")) {
                new Http.Builder(Link.link.login)
                        .key(20)
                        .raw(App.gson.toJson(new LoginBean(et__user_name.getText().toString(), et__pwd.getText().toString(), CipherUtils.md5(App.getUniqueIdentification()))))
                        .addproperty("Content-Type", "application/json")
                        .addproperty("Cookie", Link.sessionId)
                        .post(this);
            } else {
                // Any other answer shows the server's message, closes the dialog and opens the
                // version popup, which disables the login button and both fields.
                ToastUtil.showToast(this, Check.checkErr(result));
                if (null != dialog) {
                    dialog.dismiss();
                }
                VersionCheckTips tips = VersionCheckTips.getInstance(this);
                tips.setView(btnLogin, et__user_name, et__pwd);
                tips.showPopuTips(this, version, R.id.btn_login);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            showErr(msg_conn_err);
        }
    }

}
