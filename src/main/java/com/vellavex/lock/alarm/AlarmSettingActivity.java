/*
 * Lets the user flip six alarm switches, each one saved in its own SharedPreferences file named
 * after the switch's view id under the key "check". A missing value counts as true.
 */
package com.vellavex.lock.alarm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.vellavex.lock.R;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;
import com.kyleduo.switchbutton.SwitchButton;

@L(R.layout.activity__alarm_setting)
public class AlarmSettingActivity extends BaseFontActivity implements CompoundButton.OnCheckedChangeListener {

    @M(cls = View.OnClickListener.class, ids = R.id.iv__back)
    private void click(View view){
        finish();
    }

    /**
     * Walks a view tree depth first and applies initPreference to each SwitchButton it finds.
     */
    private void initGroup(ViewGroup view){
        int count = view.getChildCount();
        for (int i=0;i<count;i++){
            View child = view.getChildAt(i);
            if (child instanceof SwitchButton){
                initPreference((SwitchButton) child);

            }else if (child instanceof ViewGroup){
                initGroup((ViewGroup) child);
            }
        }
    }

    private void initPreference(SwitchButton sb){
        SharedPreferences sp = getSharedPreferences(sb.getId()+"", MODE_PRIVATE);
        // Only a stored true (or no stored value) changes the switch; a false leaves it as the
        // layout set it. The animation time is zeroed so the switch appears already on, then
        // restored so user taps animate.
        if (sp.getBoolean("check",true)){
            sb.setAnimationDuration(0);
            sb.setChecked(true);
            sb.setAnimationDuration(100);
        }
        // Attached after the state is restored, so restoring does not write the value back.
        sb.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        SharedPreferences.Editor editor = getSharedPreferences(compoundButton.getId()+"", MODE_PRIVATE).edit();
        // commit writes synchronously before returning.
        editor.putBoolean("check",b).commit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        initPreference((SwitchButton) findViewById(R.id.sb__01));
        initPreference((SwitchButton) findViewById(R.id.sb__02));
        initPreference((SwitchButton) findViewById(R.id.sb__03));
        initPreference((SwitchButton) findViewById(R.id.sb__04));
        initPreference((SwitchButton) findViewById(R.id.sb__05));
        initPreference((SwitchButton) findViewById(R.id.sb__06));
    }
}
