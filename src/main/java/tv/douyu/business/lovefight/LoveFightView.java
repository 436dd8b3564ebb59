/*
 * Display side of the activity. It forwards each bar call to an IChargeBarView attached through
 * bindChargeBar, and silently drops calls while none is attached. It also owns the effect dialog
 * opened by initView, and it routes close and pendant clicks back to the presenter that the
 * presenter bound through bindPresenter.
 */
package tv.douyu.business.lovefight;

import android.app.Activity;
import android.content.Context;

import com.orhanobut.logger.MasterLog;

import tv.douyu.business.lovefight.bean.LoveFightGetPropBean;

/**
 * 爱的力量-View
 */
public class LoveFightView implements ILoveFightContract.IView {

    private Context context;
    private ILoveFightContract.IChargeBarView chargeBarView;
    /**
     * Cleared to null when the presenter detaches. onCloseClicked and onPendantClicked call it
     * without a check.
     */
    private ILoveFightContract.IPresenter presenter;
    /**
     * Created on the first successful initView and reused after that.
     */
    private LoveFightEffectDialog effectDialog;


    public LoveFightView(Context context) {
        this.context = context;
    }

    @Override
    public void show() {
        if (chargeBarView != null) {
            chargeBarView.show();
        }
    }

    @Override
    public void hide() {
        if (chargeBarView != null) {
            chargeBarView.hide();
        }
    }

    @Override
    public void close() {
        if (chargeBarView != null) {
            chargeBarView.close();
        }
    }

    @Override
    public void setMissionState(int per, int value, int leftTime) {
        if (chargeBarView != null) {
            chargeBarView.setMissionState(per, value, leftTime);
        }
    }

    @Override
    public void setLovePoint(int value) {
        if (chargeBarView != null) {
            chargeBarView.setLovePoint(value);
        }
    }

    @Override
    public void setRatio(int ratio) {
        if (chargeBarView != null) {
            chargeBarView.setRatio(ratio);
        }
        // The banner follows the ratio, not the bar. Ratio 0 hides it, and any other value, such
        // as 2, forwards 2 to both setRatio and showRatioBanner.
        if (ratio == 0) {
            hideRatioBanner();
        } else {
            showRatioBanner(ratio);
        }
    }

    @Override
    public void showToast(int point, int ratio) {
        if (chargeBarView != null) {
            chargeBarView.showToast(point, ratio);
        }
    }

    @Override
    public void bindPresenter(ILoveFightContract.IPresenter p) {
        presenter = p;
    }

    @Override
    public void bindChargeBar(ILoveFightContract.IChargeBarView bar) {
        chargeBarView = bar;
    }

    /**
     * The dialog opens only when the context is a live Activity; destroyed or finishing activities
     * are skipped so show is not called on a dead window.
     */
    @Override
    public void initView() {
        if (context == null){
            return;
        }

        // 只在 Activity 上弹出特效弹窗
        if (!(context instanceof Activity)){
            return;
        }

        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()){
            return;
        }

        if (effectDialog == null) {
            effectDialog = new LoveFightEffectDialog(context);
        }

        // The isShowing check prevents stacking a second show. Any exception from show is logged
        // rather than thrown.
        if(!effectDialog.isShowing()){
            try{
                effectDialog.show();
            }catch (Exception e){
                MasterLog.warn(e);
            }
        }
    }

    @Override
    public void reset() {
        if (chargeBarView != null) {
            chargeBarView.reset();
        }
    }

    @Override
    public int getCurrentLeftTime() {
        // These return 0 and null when no bar is bound, so callers such as the presenter's URL
        // builder still get a value.
        return chargeBarView != null ? chargeBarView.getCurrentLeftTime() : 0;
    }

    @Override
    public Context getContext() {
        return chargeBarView != null ? chargeBarView.getContext() : null;
    }

    @Override
    public void showRatioBanner(int ratio) {
        if (chargeBarView != null) {
            chargeBarView.showRatioBanner(ratio);
        }
    }

    @Override
    public void hideRatioBanner() {
        if (chargeBarView != null) {
            chargeBarView.hideRatioBanner();
        }
    }

    @Override
    public void showGetProp(LoveFightGetPropBean bean) {
        if (chargeBarView != null) {
            chargeBarView.showGetProp(bean);
        }
    }

    @Override
    public void onCloseClicked() {
        // Stopping first sets the presenter's freeze flag, so a bar update arriving after the
        // close does not re-show the bar.
        presenter.stop();
        if (chargeBarView != null) {
            chargeBarView.close();
        }
    }

    @Override
    public void onPendantClicked() {
        presenter.start();
    }

}
