/*
 * Shows a popup about the app version and locks the login form while it is open. One instance is
 * created lazily and keeps the Context of its first caller. setView must supply the login button
 * and both text fields before showPopuTips, which disables them, centres the popup on the given
 * view and starts a timer. dimiss closes the popup and enables the fields again; it needs
 * showPopuTips to have run first.
 */
package com.vellavex.lock.login;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellavex.lock.R;
import com.vellavex.lock.utils.LoginVersionCheckTimeCount;

/**
 * 版本检测提示框 全局单例<br>
 */
public class VersionCheckTips {
    private static VersionCheckTips instance;
    private LoginVersionCheckTimeCount time;
    private Context mContext;
    private PopupWindow popupWindow;
    private Button btnLogin;
    private TextView tvUser,tvPassword;

    private VersionCheckTips(Context context) {
        this.mContext = context;
    }

    /**
     * Double-checked creation under the class lock; the context passed on later calls is ignored.
     */
    public static VersionCheckTips getInstance(Context context) {
        if (instance == null) {
            synchronized (VersionCheckTips.class) {
                if (instance == null) {
                    instance = new VersionCheckTips(context);
                }
            }
        }
        return instance;
    }


    public void dimiss() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
        btnLogin.setEnabled(true);
        tvUser.setEnabled(true);
        tvPassword.setEnabled(true);
    }

    /**
     * Returns false before any popup has been created.
     */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setView(Button btnLogin,TextView tvUser,TextView tvPassword) {
        this.btnLogin = btnLogin;
        this.tvUser = tvUser;
        this.tvPassword = tvPassword;
    }

    /**
     * 展示版本检测提示信息
     *
     * @param version    版本号
     * @param layoutId   弹框所依附的视图id
     */
    public void showPopuTips(Activity activity, String version,  int layoutId) {
        // 一个自定义的布局，作为显示的内容
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_version_check_tips, null);
        TextView tv_tips_head = (TextView) contentView.findViewById(R.id.tv_tips_head);
        TextView tv_tips_content = (TextView) contentView.findViewById(R.id.tv_tips_content);
        tv_tips_head.setText(mContext.getString(R.string.login_version_tips));
        // The version string fills the format argument of login_version_tips_text.
        tv_tips_content.setText(mContext.getString(R.string.login_version_tips_text,version));
        btnLogin.setEnabled(false);
        tvUser.setEnabled(false);
        tvPassword.setEnabled(false);
        popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.dialog_background_shap));
        popupWindow.showAtLocation((View) activity.findViewById(layoutId), Gravity.CENTER, 0, 0);
        // Each call creates and starts a new timer with 5 * 1000, 1000 and the stored context.
        time = new LoginVersionCheckTimeCount(5 * 1000, 1000, mContext);
        time.start();
    }
}
