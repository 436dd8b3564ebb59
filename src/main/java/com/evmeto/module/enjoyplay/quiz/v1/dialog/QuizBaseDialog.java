package com.evmeto.module.enjoyplay.quiz.v1.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the quiz dialogs. The layout comes from getLayoutId(isPortrait); in portrait the dialog
 * sits at the bottom at full width, otherwise at the right side with the width set by
 * setDialogWidth (full height).
 */
public abstract class QuizBaseDialog extends DialogFragment {

    private boolean mPortrait = true;
    private int mDialogWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mAnimationStyle;
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean mFullScreen;
    private static int sPanelHeight;

    public abstract int getLayoutId(boolean isPortrait);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId(mPortrait);
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : createView(inflater.getContext());
    }

    /** Dialogs without a layout (getLayoutId gives 0) build their view here. */
    protected View createView(Context context) {
        return null;
    }

    /** A vertical white panel with padding, the frame of the built views. */
    protected static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        return layout;
    }

    /** Adds a line of text to parent; with a listener it acts as a button. */
    protected static TextView addText(ViewGroup parent, CharSequence text, View.OnClickListener listener) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        int pad = (int) (6 * parent.getContext().getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        parent.addView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        if (mPortrait) {
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = sPanelHeight > 0 ? sPanelHeight : WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            lp.gravity = Gravity.RIGHT;
            lp.width = mDialogWidth;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (mFullScreen) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (mAnimationStyle != 0) {
            lp.windowAnimations = mAnimationStyle;
        }
        window.setAttributes(lp);
    }

    /** Shows the dialog on the activity of context (a FragmentActivity) unless already showing. */
    public void showDialog(Context context, String tag) {
        if (!(context instanceof FragmentActivity) || isShowing() || isAdded()) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        if (activity.isFinishing()) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public void dismissDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void setPortrait(boolean portrait) {
        mPortrait = portrait;
    }

    public boolean isPortrait() {
        return mPortrait;
    }

    /** The room video is vertical (portrait layout). */
    public boolean isVertical() {
        return mPortrait;
    }

    /** Height of the room's panel area, taken by the portrait dialogs; 0 wraps the content. */
    public static void setPanelHeight(int height) {
        sPanelHeight = height;
    }

    /** A full-screen dialog fills the window in both orientations. */
    public void setFullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
    }

    public void setDialogWidth(int width) {
        mDialogWidth = width;
    }

    public void setAnimationStyle(int style) {
        mAnimationStyle = style;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public int getOrientation() {
        return mOrientation;
    }
}
