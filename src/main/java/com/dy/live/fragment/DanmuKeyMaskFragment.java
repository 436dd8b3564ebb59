package com.dy.live.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The landscape anchor's panel about the danmu keys (shielded keywords), with the same message as
 * tv.douyu.view.dialog.DanmuKeyMaskDialog of the other live rooms. A tap hides the panel; back is
 * handled by the activity.
 */
public class DanmuKeyMaskFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0x99000000);
        TextView message = new TextView(getActivity());
        message.setText("可在弹幕设置中添加屏蔽关键词，含有关键词的弹幕将不会显示");
        message.setTextColor(Color.WHITE);
        message.setPadding(40, 40, 40, 40);
        root.addView(message);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction().hide(DanmuKeyMaskFragment.this).commitAllowingStateLoss();
            }
        });
        return root;
    }
}
