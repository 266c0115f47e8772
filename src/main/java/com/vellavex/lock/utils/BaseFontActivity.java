package com.vellavex.lock.utils;

import android.support.v4.app.FragmentActivity;

/**
 * Base of every screen; layouts, views and listeners are injected when it is created.
 */
public class BaseFontActivity extends FragmentActivity {
}
