/*
 * Stand-in for the Android support library's FragmentActivity (not served by the registries
 * here): a platform Activity whose support fragment manager hands on to the platform one.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
