package com.evmeto.module.gamecenter.adapter;

import android.app.Activity;

import com.evmeto.module.gamecenter.adapter.base.WrapperModel;

import java.util.List;

/**
 * The games of the anchor-recommended list; rows as in the category game list.
 */
public class GameAnchorRecoAppAdapter extends GameCenterCateAppAdapter {
    public GameAnchorRecoAppAdapter(Activity activity, List<WrapperModel> list) {
        super(activity, list);
    }
}
