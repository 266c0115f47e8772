/*
 * Shows an action sheet with album and camera choices and starts the chosen image pick through
 * ImageUtils on the host activity. A caller may register a listener, after which button taps go to
 * it instead of this built-in handling. show() sets the activity theme, then builds the sheet with
 * this picker as its listener, so taps come back to onOtherButtonClick.
 */
package com.vellavex.lock.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.vellavex.lock.R;
import com.vellavex.lock.utils.ImageUtils;

public class ImagePicker implements ActionSheet.ActionSheetListener {

    private Context           context;
    private FragmentManager fragmentManager;
    private Activity          activity;
    private boolean           isSetClickListener = false;

    public ImagePicker(Context context, FragmentManager fragmentManager) {
        // The cast requires the passed context to be an Activity; any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }
    

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {}
    private OtherButtonClickListener otherButtonClickListener;

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The flag is never cleared, so once a listener is registered it handles every later tap.
        if (isSetClickListener) {
            otherButtonClickListener.setOtherButtonClick(actionSheet, index);
        } else {
            // Indices follow the title order given in show(): 0 is the album title, 1 the
            // take-photo title; any other index does nothing.
            switch (index) {
                case 0:
                    ImageUtils.pickImageFromAlbum(activity);
                    break;
                case 1:
                    ImageUtils.pickImageFromCamera(activity);
                    break;
            }
        }
    }

    public void setOtherButtonClickListener(OtherButtonClickListener otherButtonClickListener) {
        this.otherButtonClickListener = otherButtonClickListener;
        isSetClickListener = true;
    }

    public void show() {
        activity.setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(context, fragmentManager).setCancelButtonTitle(context.getString(R.string.cancel))
                   .setOtherButtonTitles(context.getString(R.string.picker_album), context.getString(R.string.picker_take_photo))
                   .setCancelableOnTouchOutside(true).setListener(this).show();
    }

    public interface OtherButtonClickListener {
        void setOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
