/*
 * Binds RecorderCameraLandActivity's weekly rank ViewStub from a source through ButterKnife's
 * finder; reset clears that field again.
 */
package com.dy.live.activity;

import air.tv.douyu.comics.R;

import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

public class RecorderCameraLandActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RecorderCameraLandActivity target, Object source) {
        View view;
        // Fails when the view is missing; the string names the field in that error.
        view = finder.findRequiredView(source, R.id.vs_weekly_rank, "field 'mWeeklyRankVs'");
        target.mWeeklyRankVs = (ViewStub) view;
    }

    public static void reset(RecorderCameraLandActivity target) {
        target.mWeeklyRankVs = null;
    }
}
