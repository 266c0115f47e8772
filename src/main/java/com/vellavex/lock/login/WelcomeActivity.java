/*
 * Shows the welcome layout for one second, then opens the login screen.
 */
package com.vellavex.lock.login;

import android.content.Intent;
import android.os.Bundle;

import com.vellavex.lock.R;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.luna.annotation.L;

/**
 * 开始页<br>
 */
@L(R.layout.activity__welcome)
public class WelcomeActivity extends BaseFontActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The task runs on the UI thread after 1000 ms; finish removes this screen so Back does
        // not return to it.
        getWindow().getDecorView().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                        finish();
                    }
                }, 1000);
    }
}
