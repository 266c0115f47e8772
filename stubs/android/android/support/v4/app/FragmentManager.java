/*
 * Stand-in for the Android support library's FragmentManager (not served by the registries here):
 * it wraps the platform fragment manager that shows the app's dialog fragments.
 */
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager fragmentManager;

    FragmentManager(android.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public android.app.FragmentManager getFragmentManager() {
        return fragmentManager;
    }
}
