/*
 * Defines the MVP contract for the love fight pendant. A presenter is started, fed bar update and
 * prop beans, then stopped or destroyed. A charge bar view exposes show, hide, close and reset,
 * plus setters for love points, ratio, mission state, toasts and the ratio banner. The composite
 * view extends the live MVP view, the charge bar view and the charge bar's event listener, and is
 * bound both to a separate charge bar view and to a presenter.
 */
package tv.douyu.business.lovefight;

import android.content.Context;

import com.evmeto.live.liveagent.mvp.ILiveMvpView;

import tv.douyu.business.lovefight.bean.LoveFightBarUpdateBean;
import tv.douyu.business.lovefight.bean.LoveFightGetPropBean;
import tv.douyu.business.lovefight.widget.LoveFightChargeBar;

public interface ILoveFightContract {

    /**
     * Shared log tag; LoveFightConfig also logs under it.
     */
    String TAG = "LoveFight";

    interface IPresenter {
        /**
         * 挂件开始工作
          */
        void start();

        void destroy();

        /**
         *
         * @param bean C++消息
         */
        void updateBar(LoveFightBarUpdateBean bean);

        void showGetProp(LoveFightGetPropBean bean);

        void stop();
    }
    
    interface IChargeBarView {
        /**
         *显示进度条
         */
        void show();

        /**
         * 停止
         */
        void close();

        /**
         * 重置状态，隐藏UI
         */
        void reset();

        /**
         * 获取剩余时间
         */
        int getCurrentLeftTime();

        /**
         * 隐藏进度条
         */
        void hide();

        void setLovePoint(int lovePoint);

        void setRatio(int ratio);

        void showToast(int old, int fresh);

        void setMissionState(int missionState, int serialNum, int timeLeft);

        void showRatioBanner(int ratio);

        void hideRatioBanner();

        Context getContext();

        void showGetProp(LoveFightGetPropBean getPropBean);
    }

    interface  IView extends ILiveMvpView,IChargeBarView,LoveFightChargeBar.LoveFightViewEventListener{

        void bindChargeBar(IChargeBarView view);

        void initView();

        void bindPresenter(IPresenter presenter);

    }
}
