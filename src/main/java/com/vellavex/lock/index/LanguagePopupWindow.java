/*
 * Bottom popup for choosing the app language: system default, Chinese, English or Spanish. The
 * constructor inflates the layout, injects the radio group and click handler, and preselects the
 * choice saved under "language" in the "language" preferences. Showing the popup dims the owning
 * activity's window to half alpha, and dismissing it restores full alpha. Confirming stores the
 * choice, switches the resources' configuration locale, starts a new IndexActivity and clears the
 * app controller.
 */
package com.vellavex.lock.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.luna.Injector;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;

import java.util.Locale;

public class LanguagePopupWindow extends PopupWindow{
    private Activity activity;
    /**
     * The activity window's attributes, shared by showAtLocation and the dismiss listener to set
     * and restore the dimming.
     */
    private WindowManager.LayoutParams lp;
    @V
    RadioGroup rg;

    public LanguagePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop__language, null);
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // View injection must run before rg is used to restore the saved choice below.
        Injector.v(view, this);
        Injector.m(view, this);
        lp = activity.getWindow().getAttributes();
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // On older Android versions a PopupWindow closes on outside touches only when it has a
        // background drawable; this one is semi-transparent white.
        this.setBackgroundDrawable(new ColorDrawable(0x88ffffff));
        // restore the dimmed activity window when the popup closes
        setOnDismissListener(() -> {
            lp.alpha = 1.0f;
            activity.getWindow().setAttributes(lp);
        });
        SharedPreferences preferences = activity.getSharedPreferences("language", Context.MODE_PRIVATE);
        // Null means no explicit choice, which maps to the system option.
        String language = preferences.getString("language", null);
        if (language == null){
            rg.check(R.id.rb__system);
        } else if (language.equals(new Locale("ZH").getLanguage())) {
            rg.check(R.id.rb__chinese);
        } else if (language.equals(new Locale("EN").getLanguage())) {
            rg.check(R.id.rb__english);
        } else if (language.equals(new Locale("ES").getLanguage())) {
            rg.check(R.id.rb__spanish);
        }
    }

    @M(cls = View.OnClickListener.class, ids = {R.id.btn__language})
    private void click(Button btn){
        // With nothing checked the id is -1, no case matches, and the button does nothing.
        switch (rg.getCheckedRadioButtonId()){
            case R.id.rb__system:
                // Putting null removes the key, so the next popup reads null and preselects the
                // system option.
                activity.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("language", null).commit();
                Resources resources = activity.getResources();
                Configuration configuration = resources.getConfiguration();
                // Applies the device's default locale to the app's resources.
                configuration.locale = Locale.getDefault();
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                // A new IndexActivity is started before the app controller is cleared, so it is
                // created with the updated configuration.
                activity.startActivity(new Intent(activity, IndexActivity.class));
                App.applicationController.clear();
                break;
            case R.id.rb__chinese:
                setLocale(new Locale("ZH"));
                break;
            case R.id.rb__english:
                setLocale(new Locale("EN"));
                break;
            case R.id.rb__spanish:
                setLocale(new Locale("ES"));
                break;
        }
    }

    private void setLocale(Locale locale){
        // Stores the lower-case language code, e.g. "en" for English, which the constructor
        // compares against on the next open.
        activity.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("language", locale.getLanguage()).commit();
        Configuration configuration = activity.getResources().getConfiguration();
        configuration.locale = locale;
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
        activity.startActivity(new Intent(activity, IndexActivity.class));
        App.applicationController.clear();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the activity behind the popup after it is shown; the dismiss listener sets alpha
        // back to 1.0.
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
    }
}
