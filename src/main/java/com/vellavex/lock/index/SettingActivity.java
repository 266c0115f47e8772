/*
 * Settings screen: a switch saved as "onkey" in the "open" preferences, and rows that open the
 * language popup, the logout dialog, TermActivity and AboutActivity. onCreate loads preferences
 * and creates the popup once; the click handlers reuse it and the single dialog instance.
 */
package com.vellavex.lock.index;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.vellavex.lock.R;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;
import com.kyleduo.switchbutton.SwitchButton;

@L(R.layout.activity__setting)
public class SettingActivity extends BaseFontActivity{

    @V
    SwitchButton switch_button;
    SharedPreferences preferences;
    /**
     * Assigned in onCreate before the saved state is applied, since setChecked there can fire
     * checked_change, which writes through this editor.
     */
    SharedPreferences.Editor editor;
    private PopupWindow pop;

    @M(cls = CompoundButton.OnCheckedChangeListener.class, ids = {R.id.switch_button})
    private void checked_change(CompoundButton buttonView, boolean isChecked){
        // Saves each switch change synchronously with commit.
        editor.putBoolean("onkey", isChecked).commit();
    }

    @M(cls = View.OnClickListener.class, ids = {R.id.iv__back})
    private void click(View v){
        finish();
    }

    @M(cls = View.OnClickListener.class, ids = {R.id.rl__change_language})
    private void languageCLick(View v){
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * One dialog instance is created with the activity and shown again on each logout tap.
     */
    DialogFragment dialog = new LogoutDialog();
    @M(cls = View.OnClickListener.class, ids = {R.id.rl__logout})
    private void logoutClick(View v){
        dialog.show(getFragmentManager(), "lgout");
    }

    @M(cls = View.OnClickListener.class, ids = {R.id.rl__notification_settings})
    private void term(View v){
        startActivity(new Intent(SettingActivity.this, TermActivity.class));
    }

    @M(cls = View.OnClickListener.class, ids = {R.id.rl__about})
    private void about(View v){
        startActivity(new Intent(SettingActivity.this, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("open", MODE_PRIVATE);
        editor = preferences.edit();
        // Defaults to off when nothing has been saved.
        if(preferences.getBoolean("onkey", false)){
            // set the saved state without playing the switch animation
            switch_button.setAnimationDuration(0);
            switch_button.setChecked(true);
            // Puts back a 100 ms animation for later user toggles.
            switch_button.setAnimationDuration(100);
        }
        // Built once here because languageCLick shows this instance; it needs the activity's
        // window for dimming.
        pop = new LanguagePopupWindow(this);
    }
}
