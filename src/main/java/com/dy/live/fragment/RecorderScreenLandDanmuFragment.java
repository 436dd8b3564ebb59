/*
 * Landscape variant that only swaps the inflated layout, which must provide the giftList and
 * tv_empty_gift ids the parent's initViews looks up; it registers with EventBus itself because
 * super.onCreateView is not called.
 */
package com.dy.live.fragment;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

public class RecorderScreenLandDanmuFragment extends RecorderScreenDanmuFragment {
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		return inflater.inflate(R.layout.fragment_danmu_list_recorder_screen_land, container, false);
	}
}
