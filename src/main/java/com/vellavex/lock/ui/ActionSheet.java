/*
 * A bottom-anchored dialog of full-width buttons, built from titles set on its Builder. Tapping an
 * other button marks the sheet as not cancelled and reports that button's index before dismissing;
 * the cancel button only dismisses. onDismiss then tells the listener whether the sheet was
 * cancelled, which also covers back and, when allowed, a touch outside.
 */
package com.vellavex.lock.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A sheet of buttons at the bottom of the screen: the other buttons in order, then cancel.
 */
public class ActionSheet extends DialogFragment {
    private String cancelTitle;
    /**
     * Starts empty, so a sheet with no titles set shows only the cancel button.
     */
    private String[] otherTitles = {};
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;
    /**
     * Stays true unless an other button is tapped, so back, outside touches and the cancel button
     * all report a cancel.
     */
    private boolean isCancel = true;

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        // The loop runs one past the last title, and i equal to otherTitles.length is the cancel
        // button. With titles {"A","B"}, indices 0 and 1 are A and B, and index 2 is cancel.
        for (int i = 0; i <= otherTitles.length; i++) {
            final int index = i;
            Button button = new Button(context);
            button.setText(i < otherTitles.length ? otherTitles[i] : cancelTitle);
            button.setOnClickListener(v -> {
                if (index < otherTitles.length) {
                    isCancel = false;
                    listener.onOtherButtonClick(this, index);
                }
                dismiss();
            });
            sheet.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sheet);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) listener.onDismiss(this, isCancel);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        /**
         * Each Builder owns one sheet and writes its fields directly, so the setters may be called
         * in any order before show.
         */
        private final ActionSheet sheet = new ActionSheet();

        Builder(Context context, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            sheet.cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.otherTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            sheet.show(fragmentManager.getFragmentManager(), "actionSheet");
            return sheet;
        }
    }
}
