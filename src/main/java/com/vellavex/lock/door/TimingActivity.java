/*
 * Lets the user pick how long a door stays open and returns it as the "time" extra with RESULT_OK.
 * When the "onkey" flag in the "open" preferences is true, it returns 5 at once without asking.
 */
package com.vellavex.lock.door;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.vellavex.lock.R;
import com.vellavex.lock.utils.BaseFontActivity;
import com.vellavex.lock.utils.ToastUtil;
import com.vellavex.luna.annotation.L;
import com.vellavex.luna.annotation.M;
import com.vellavex.luna.annotation.V;

@L(R.layout.activity__timing)
public class TimingActivity extends BaseFontActivity {

    @V
    private RadioGroup rg;

    private void save() {
        // 0 means no option matched; the user gets a toast and the screen stays open.
        int value = 0;

        switch (rg.getCheckedRadioButtonId()) {
            case R.id.rb__5s:
                value = 5;
                break;
            case R.id.rb__10s:
                value = 10;
                break;
            case R.id.rb__25s:
                value = 25;
                break;
            case R.id.rb__50s:
                value = 50;
                break;
            default:
                break;
        }
        // Only 5, 10, 25 or 50 can reach here, and it is returned to the caller.
        if (value != 0) {
            Intent intent = new Intent();
            intent.putExtra("time", value);

            setResult(Activity.RESULT_OK, intent);
            finish();

        } else {
            ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.choose_duration));
        }
    }

    @M(cls = View.OnClickListener.class, ids = {R.id.iv__ok, R.id.iv__back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv__back:
                // Leaving without a result gives the caller RESULT_CANCELED, so no open request is
                // sent.
                finish();
                break;
            case R.id.iv__ok:
                save();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SharedPreferences sp =getSharedPreferences("open", MODE_PRIVATE);
        boolean onKey = sp.getBoolean("onkey",false);
        // The preset finishes in onCreate with 5, so the picker never waits for input.
        if (onKey){
            Intent intent = new Intent();
            intent.putExtra("time", 5);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


}
