/*
 * Dialog asking whether to log out. onCreateView removes the title, inflates the layout and binds
 * the two click handlers with Injector.m. Cancel dismisses the dialog; logout starts LoginActivity
 * and then clears the app controller.
 */
package com.vellavex.lock.index;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.vellavex.lock.App;
import com.vellavex.lock.R;
import com.vellavex.lock.login.LoginActivity;
import com.vellavex.luna.Injector;
import com.vellavex.luna.annotation.M;

public class LogoutDialog extends DialogFragment{

    @M(cls = View.OnClickListener.class, ids = R.id.tv__cancel)
    private void cancel(View v){
        dismiss();
    }

    @M(cls = View.OnClickListener.class, ids = R.id.tv__logout)
    private void logout(View v){
        // The login screen is started before the app controller is cleared.
        startActivity(new Intent(getActivity(), LoginActivity.class));
        App.applicationController.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is removed here, before the dialog's content view is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_logout, null);
        Injector.m(view, this);
        return view;
    }
}
