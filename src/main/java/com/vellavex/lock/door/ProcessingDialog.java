/*
 * Shows progress for one door command and reports its result. show commits the dialog and posts
 * the request, with this fragment receiving the reply in http. The reply swaps the spinner for a
 * success or failure icon and text, and a handler message dismisses the dialog two seconds later.
 * Dismissing cancels a request that has not finished.
 */
package com.vellavex.lock.door;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellavex.lock.R;
import com.vellavex.lock.net.Check;
import com.vellavex.lock.utils.ToastUtil;
import com.vellavex.luna.Injector;
import com.vellavex.luna.annotation.H;
import com.vellavex.luna.annotation.V;
import com.vellavex.luna.net.Http;
import com.vellavex.luna.net.HttpResult;

import java.util.concurrent.Future;

public class ProcessingDialog extends DialogFragment {

    /**
     * Success text for the current request, replaced on each show.
     */
    String title ;

    /**
     * Request started by the latest show; onDismiss checks it.
     */
    private Future future;

    private String msg_failed;

    @V
    ProgressBar pb;

    @V
    ImageView iv;

    @V
    TextView tv;

    /**
     * Any message dismisses. show removes pending message 10 so an earlier timer cannot close a
     * newly shown dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismiss();
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        msg_failed = getResources().getString(R.string.operation_failed);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog__door_processing);
        Injector.v(dialog.getWindow().getDecorView(), this);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Width is the screen minus 80dp and height is 160dp, 140dp from the top. Example: a 720px
        // screen at density 2 gives 720 - 160 = 560px wide.
        params.width = (int) (dm.widthPixels - 80 * dm.density);
        params.height = (int) (160 * dm.density);
        params.y = (int) (140 * dm.density);

        // 背景弱化
        params.dimAmount = 0;
        win.setAttributes(params);
        win.getDecorView().setBackgroundDrawable(new ColorDrawable(0x66000000));

        return dialog;
    }

    @H
    public void http(HttpResult result) {
        pb.setVisibility(View.GONE);
        String ok = Check.checkStr(result);
        if (ok != null) {
            tv.setText(title);
            iv.setImageResource(R.drawable.icon__processing_ok);
            iv.setVisibility(View.VISIBLE);
            // Casts the host to DoorOperationActivity, so requests with obj set must come from
            // that screen.
            if(result.request.obj != null){
                ((DoorOperationActivity)getActivity()).hideAlarm();//自动隐藏清除警报图标
            }
        } else {
            // A server message closes the dialog at once and shows as a toast. Without one, a
            // generic failure shows inside the dialog.
            String msg = Check.checkErr(result);
            if (!TextUtils.isEmpty(msg)) {
                dismiss();
                ToastUtil.showToast(getActivity(),msg);
            } else {
                tv.setText(msg_failed);
                iv.setImageResource(R.drawable.icon__processing_failed);
                iv.setVisibility(View.VISIBLE);

            }
        }
        // The two-second dismiss is scheduled on every outcome, including the one that already
        // dismissed.
        Message msg = new Message();
        msg.what = 10;
        handler.sendMessageDelayed(msg, 2000);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Interrupts a request that is still running when the dialog goes away.
        if (!future.isDone()) future.cancel(true);
    }

    public void show(FragmentManager manager, String tag, Http.Builder builder, String title){
        // Ignored while the dialog is already showing, so repeated taps do not start a second
        // request.
        if (getDialog()==null||!getDialog().isShowing()){

            handler.removeMessages(10);
            // The dialog is committed before the request starts, so its views exist when a fast
            // answer arrives; future is still set before any dismiss can run.
            this.title = title;
            super.show(manager, tag);
            future = builder.post(this);
        }
    }
}
