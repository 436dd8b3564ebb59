package com.dy.live.fragment;

import air.tv.douyu.comics.R;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tv.douyu.view.view.GiftWeekRankView;

/**
 * Weekly gift ranking of the landscape camera live room, in the landscape style of the ranking
 * view. Data is requested again each time the panel is shown; closing hides the fragment.
 */
public class GiftWeekRankFragment extends Fragment {

    private GiftWeekRankView rankView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rankView = (GiftWeekRankView) inflater.inflate(R.layout.view_gift_week_rank, container, false);
        rankView.showStyle(true);
        rankView.setGiftWeekRankCallback(new GiftWeekRankView.IGiftWeekRankCallback() {
            @Override
            public void onClose() {
                getFragmentManager().beginTransaction().hide(GiftWeekRankFragment.this).commitAllowingStateLoss();
            }
        });
        rankView.requestData();
        return rankView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && rankView != null) {
            rankView.requestData();
        }
    }
}
