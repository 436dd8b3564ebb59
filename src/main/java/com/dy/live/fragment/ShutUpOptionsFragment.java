/*
 * Shows a keyword auto-mute panel as a fragment inside a host container and reports the anchor's
 * choice through the IAutoShutUp listener. show adds the fragment on first use and afterwards only
 * unhides it. dismiss hides it rather than removing it, so the same instance, with its autoShutUp
 * and keywords fields, is reused on the next show, and onCreateView fills the widgets from those
 * fields. Each show and dismiss also tells the listener whether the panel is visible.
 */
package com.dy.live.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.live.danmu.action.IAutoShutUp;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-mute panel: the anchor switches auto-mute on and enters the keywords (separated by spaces
 * or commas) that mute whoever sends them. The panel keeps the last keywords while the activity
 * lives.
 */
public class ShutUpOptionsFragment extends Fragment implements IAutoShutUp {

    private static final String KEY_ORIENTATION = "orientation";

    private Listener listener;
    /**
     * Becomes true only on confirm with the box ticked and at least one keyword. It also seeds the
     * check box when the view is built.
     */
    private boolean autoShutUp;
    private String keywords = "";

    /** orientation 1: landscape, 0: portrait. */
    public static ShutUpOptionsFragment newInstance(int orientation) {
        ShutUpOptionsFragment fragment = new ShutUpOptionsFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ORIENTATION, orientation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void show(Activity activity, int containerId) {
        FragmentManager manager = activity.getFragmentManager();
        // A fragment that is already added is only unhidden, because adding it again would throw.
        // commitAllowingStateLoss lets this run even after the activity has saved its state.
        if (isAdded()) {
            manager.beginTransaction().show(this).commitAllowingStateLoss();
        } else {
            manager.beginTransaction().add(containerId, this).commitAllowingStateLoss();
        }
        if (listener != null) {
            listener.onShutUpViewVisible();
        }
    }

    private void dismiss() {
        getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        if (listener != null) {
            listener.onShutUpViewDismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean landscape = getArguments() != null && getArguments().getInt(KEY_ORIENTATION) == 1;
        LinearLayout root = new LinearLayout(getActivity());
        root.setGravity(landscape ? Gravity.RIGHT : Gravity.BOTTOM);
        root.setBackgroundColor(0x66000000);
        // Tapping the dimmed area outside the panel closes it without saving. The panel itself is
        // clickable, so taps inside it do not reach this listener.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(40, 30, 40, 30);
        panel.setClickable(true);
        final CheckBox toggle = new CheckBox(getActivity());
        toggle.setText("自动禁言");
        toggle.setChecked(autoShutUp);
        panel.addView(toggle);
        final EditText keywordsEdit = new EditText(getActivity());
        keywordsEdit.setHint("关键词，用空格或逗号分隔");
        keywordsEdit.setText(keywords);
        panel.addView(keywordsEdit);
        TextView confirm = new TextView(getActivity());
        confirm.setText("确定");
        confirm.setGravity(Gravity.CENTER);
        confirm.setPadding(0, 30, 0, 10);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keywords = keywordsEdit.getText().toString().trim();
                String[] ks = splitKeywords(keywords);
                // Auto-mute is switched off when no keyword is left, even with the box ticked, and
                // the listener then gets null instead of an empty array. For example, the text "a,
                // b，c" gives three keywords and true.
                autoShutUp = toggle.isChecked() && ks.length > 0;
                if (listener != null) {
                    listener.onShieldConfirm(autoShutUp, autoShutUp ? ks : null);
                }
                dismiss();
            }
        });
        panel.addView(confirm);
        root.addView(panel, new LinearLayout.LayoutParams(landscape ? ViewGroup.LayoutParams.WRAP_CONTENT
                : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    static String[] splitKeywords(String text) {
        List<String> list = new ArrayList<>();
        // Splits on any run of whitespace, ASCII commas and full-width commas. A leading separator
        // yields an empty first piece, which the check below drops; empty text also ends up as an
        // empty array.
        for (String k : text.split("[\\s,，]+")) {
            if (!TextUtils.isEmpty(k)) {
                list.add(k);
            }
        }
        return list.toArray(new String[0]);
    }
}
