/*
 * Abstract FrameLayout base for the ad widgets. It holds the duration, the ads controller listener
 * and the location helper that subclasses read. Each configuration change becomes a setLocation
 * call, with 0 for portrait and 1 for any other orientation. Subclasses supply setLocation and
 * bindData. The callback and window-visibility hooks add nothing here.
 */
package cn.com.dalsano.zalrivik.norvarex.view;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import cn.com.dalsano.zalrivik.norvarex.helper.LocationHelper;
import cn.com.dalsano.zalrivik.norvarex.listener.IBaseLocation;
import cn.com.dalsano.zalrivik.norvarex.listener.IRunnableCallback;
import cn.com.norvarex.common.interf.IBindData;
import cn.com.norvarex.common.interf.ILiveAdsControllerListener;

public abstract class NorvarexAdsBaseView<T> extends FrameLayout implements IBaseLocation, IRunnableCallback, IBindData<T> {
    protected int mDuration;
    /**
     * 是否为竖屏全屏
     */
    protected boolean mIsVerticalFullScreen;

    protected ILiveAdsControllerListener mAdsControllerListener;

    protected LocationHelper mLocationHelper;

    public NorvarexAdsBaseView(Context context) {
        super(context);
    }

    @Override
    public void setAdsController(ILiveAdsControllerListener controllerListener) {
        this.mAdsControllerListener = controllerListener;
    }

    @Override
    public void setLocationHelper(LocationHelper locationHelper) {
        this.mLocationHelper = locationHelper;
        // locationHelper must be non-null. The portrait flag is read from it once here, and later
        // configuration changes do not refresh it.
        this.mIsVerticalFullScreen = locationHelper.isPortrait();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Square and undefined orientations also fall to the else branch and report 1.
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            setLocation(0);
        } else {
            setLocation(1);

        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void callback(int value) {

    }
}
