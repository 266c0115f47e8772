package com.vellavex.lock.utils;

import android.content.Context;
import android.os.CountDownTimer;

import com.vellavex.lock.login.VersionCheckTips;

/**
 * Closes the version check popup, and unlocks the login screen, when the time runs out.
 */
public class LoginVersionCheckTimeCount extends CountDownTimer {
    private Context context;

    public LoginVersionCheckTimeCount(long millisInFuture, long countDownInterval, Context context) {
        super(millisInFuture, countDownInterval);
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        VersionCheckTips.getInstance(context).dimiss();
    }
}
