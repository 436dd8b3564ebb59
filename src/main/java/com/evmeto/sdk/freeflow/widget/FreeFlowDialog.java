/*
 * AlertDialog with a title, message, positive and negative buttons and an optional activate
 * button, each click forwarded to one OnDialogClickedListener. Text and visibility may be set
 * before the views exist: the setters store values in fields, and onCreate inflates the layout and
 * replays them onto the views through bindClicks. DialogBuilder collects values and applies them
 * through the same setters in build. onStart sizes the window from the screen, and dismiss is
 * guarded against a dialog that is not showing or whose activity is null.
 */
package com.evmeto.sdk.freeflow.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.sdk.freeflow.R;
import com.evmeto.sdk.freeflow.inter.OnDialogClickedListener;
import com.tm.sdk.proxy.Proxy;

public class FreeFlowDialog extends AlertDialog {

    private TextView messageTextView;
    private TextView positiveTextView;
    private TextView negativeTextView;
    private TextView titleTextView;
    private TextView activateTextView;
    private OnDialogClickedListener clickListener;
    private String message;
    private String title;
    /**
     * Starts true for a directly constructed dialog, but DialogBuilder always overwrites it with
     * its own value, which defaults to false.
     */
    private boolean activateVisible = true;
    private String activateText;
    /**
     * Kept so dismiss can skip closing when the activity is null.
     */
    private Activity activity;

    public FreeFlowDialog(Activity activity) {
        super(activity, R.style.free_flow_dialog);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and set as content below; the view fields stay null until this
        // runs.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_free_flow_dialog, null);
        positiveTextView = (TextView) root.findViewById(R.id.free_flow_positive_tv);
        negativeTextView = (TextView) root.findViewById(R.id.free_flow_negative_tv);
        messageTextView = (TextView) root.findViewById(R.id.free_flow_msg_tv);
        titleTextView = (TextView) root.findViewById(R.id.free_flow_title_tv);
        activateTextView = (TextView) root.findViewById(R.id.free_flow_activate_tv);
        // Must follow the lookups above, since it writes the stored text and visibility into these
        // views and attaches their listeners.
        bindClicks();
        setContentView(root);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Example: with getScreenWidth() = 1080, getScreenHeight() = 1920 and getDensity() = 3.0, the width is 1080 - 180 = 900.
            // With getScreenWidth() = 1920 and getScreenHeight() = 1080, the width is half of getScreenWidth(), which is 960.
            window.setLayout(
                    DYWindowUtils.getScreenWidth() < DYWindowUtils.getScreenHeight() ?
                            DYWindowUtils.getScreenWidth() - (int) (60 * DYWindowUtils.getDensity()) : DYWindowUtils.getScreenWidth() / 2,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void bindClicks() {
        // Replays values set before onCreate; the setters now reach the views because the fields
        // are filled.
        setDialogMessage(message);
        setDialogTitle(title);
        setActivateVisible(activateVisible);
        setActivateText(activateText);
        // None of the click handlers closes the dialog, and each does nothing while no listener is
        // set.
        positiveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onPositiveClick();
                }
            }
        });
        negativeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onNegativeClick();
                }
            }
        });
        activateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener == null) {
                    return;
                }
                // Checked at click time, so status 3 makes the activate button fire onDetailClick
                // instead, even if the status changed after the dialog was shown.
                if (Proxy.getWspxStatus() == 3) {
                    clickListener.onDetailClick();
                } else {
                    clickListener.onActivateClick();
                }
            }
        });
    }

    public void setDialogMessage(String msg) {
        // Null or empty text is ignored and the previous message is kept, both on screen and in
        // the field.
        if (!TextUtils.isEmpty(msg)) {
            if (messageTextView != null) {
                messageTextView.setText(msg);
            }
            this.message = msg;
        }
    }

    public void setPositiveBackground(int res) {
        positiveTextView.setBackgroundResource(res);
    }

    /**
     * Unlike the text setters, this always stores the value; GONE removes the button from the
     * layout rather than leaving a blank space.
     */
    public void setActivateVisible(boolean visible) {
        if (activateTextView != null) {
            activateTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        activateVisible = visible;
    }

    public void setActivateText(String text) {
        // Same empty-text rule as setDialogMessage.
        if (!TextUtils.isEmpty(text)) {
            if (activateTextView != null) {
                activateTextView.setText(text);
            }
            activateText = text;
        }
    }

    public void setDialogTitle(String title) {
        // Same empty-text rule as setDialogMessage.
        if (!TextUtils.isEmpty(title)) {
            if (titleTextView != null) {
                titleTextView.setText(title);
            }
            this.title = title;
        }
    }

    public OnDialogClickedListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnDialogClickedListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isActivateButtonVisible() {
        return activateTextView.getVisibility() == View.VISIBLE;
    }

    public static class DialogBuilder {
        private Activity activity;
        private String message;
        private String title;
        /**
         * Defaults to false, so a built dialog hides the activate button unless
         * withActivateVisible(true) is called.
         */
        private boolean activateVisible;
        private String activateText;

        public DialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public DialogBuilder withMessage(String msg) {
            // Unlike withTitle and withActivateText, this stores null or empty values;
            // setDialogMessage then ignores them in build.
            this.message = msg;
            return this;
        }

        public DialogBuilder withTitle(String title) {
            if (!TextUtils.isEmpty(title)) {
                this.title = title;
            }
            return this;
        }

        public DialogBuilder withActivateVisible(boolean visible) {
            this.activateVisible = visible;
            return this;
        }

        public DialogBuilder withActivateText(String text) {
            if (!TextUtils.isEmpty(text)) {
                this.activateText = text;
            }
            return this;
        }

        /**
         * Only constructs the dialog; its views are created on the first show, when onCreate
         * replays these stored values.
         */
        public FreeFlowDialog build() {
            FreeFlowDialog dialog = new FreeFlowDialog(activity);
            dialog.setDialogMessage(message);
            dialog.setDialogTitle(title);
            dialog.setActivateText(activateText);
            dialog.setActivateVisible(activateVisible);
            return dialog;
        }

    }

    @Override
    public void dismiss() {
        // Does nothing when the dialog is not showing or its activity is null.
        if (isShowing() && activity != null) {
            try {
                super.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already removed when the activity was destroyed.
            }
        }
    }

}
