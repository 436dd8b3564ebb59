package com.evmeto.message.motorcade.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.message.fragment.MessageFragment;
import com.evmeto.message.module.SPCacheModule;
import com.evmeto.message.motorcade.activity.MCMainPageActivity;

/**
 * 车队引导第一页：点击后引导结束，进入该群（group_id）的车队主页
 */
public class MCGuideFirstFragment extends MessageFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText("车队");
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        SPCacheModule.setMCCurrentGuide();
        String groupId = getArguments() == null ? null : getArguments().getString("group_id");
        MCMainPageActivity.start(v.getContext(), groupId, "", true);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
