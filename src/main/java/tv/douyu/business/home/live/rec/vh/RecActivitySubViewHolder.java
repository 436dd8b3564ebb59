/*
 * Binds a type-7 recommendation row to a vertical banner of subscribe activities. The holder keeps
 * one list of activities and refills it on each bind. The banner adapter is created only on the
 * first bind. Later binds stop the banner, give the adapter the refreshed list, and start the
 * banner again. Any other type is only logged.
 */
package tv.douyu.business.home.live.rec.vh;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.evmeto.lib.utils.DYDensityUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;
import tv.douyu.business.home.live.rec.bean.RecActivitySubBeanList;
import tv.douyu.nf.adapter.adapter.SubscribeBannerAdapter;
import tv.douyu.nf.core.bean.SubscribeActivity;
import tv.douyu.nf.view.VerticalBannerView;

public class RecActivitySubViewHolder extends RecBaseViewHolder {
    private Context context;
    private VerticalBannerView bannerView;
    private List<SubscribeActivity> activities;
    private SubscribeBannerAdapter bannerAdapter;

    public RecActivitySubViewHolder(View view) {
        super(view);
        context = view.getContext();
        bannerView = (VerticalBannerView) view.findViewById(R.id.activity_banner);
        // The banner height is 54 dp, converted to pixels.
        bannerView.setBannerHeight(DYDensityUtils.dip2px(54f));
        activities = new ArrayList<>();
    }

    @Override
    public void bindData(LiveRecWrapperModel wrapperModel) {
        if (7 == wrapperModel.getType()) {
            RecActivitySubBeanList beanList = (RecActivitySubBeanList) wrapperModel.getData();
            activities.clear();
            activities.addAll(beanList.getSubscribeActivities());
            if (bannerAdapter == null) {
                // The adapter needs an Activity. If the view's context is not one, no adapter is
                // set, yet start is still called below.
                if (context instanceof Activity) {
                    bannerAdapter = new SubscribeBannerAdapter(activities, (Activity) context);
                    bannerView.setAdapter(bannerAdapter);
                }
            } else {
                // The banner is stopped before its items are replaced and is restarted once the
                // new list is in place.
                bannerView.stop();
                bannerAdapter.setItems(activities);
            }
            bannerView.start();
        } else {
            MasterLog.info("home4.0", "RecAdViewHolder bindVh data error");
        }
    }

}
