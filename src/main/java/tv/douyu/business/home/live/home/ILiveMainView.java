/*
 * View contract for the home presenter: it receives the column list with the header advertise,
 * sets blended header colors, hides the host activity's loading view and exposes the host context
 * and the current second-level page.
 */
package tv.douyu.business.home.live.home;

import android.content.Context;
import android.support.annotation.ColorInt;

import java.util.List;

import tv.douyu.business.home.base.IHomeBaseView;
import tv.douyu.business.home.live.rec.bean.HomeRecAdvertise;
import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.fragment.LiveSecondLevelFragment;

/**
 * Home主页面View接口
 */

public interface ILiveMainView extends IHomeBaseView {
    void setHeaderBackgroundColor(@ColorInt int color);

    void updateContent(List<Column> columns, HomeRecAdvertise advertise);

    LiveSecondLevelFragment getSecondLevelFragment();

    Context getHostContext();

    void hideActivityLoading();
}
