/*
 * Declares what BasePendantPresenter drives on a pendant: hiding, visibility, the before-compete
 * state, the user-close check, state handover from a previous view, and toasts.
 */
package tv.douyu.business.businessframework.pendant.base;

import com.evmeto.live.liveagent.mvp.ILiveMvpView;

/**
 * 直播公告View的接口，主要统一控制Presenter动态控制View的方法
 */
public interface IPendantView extends ILiveMvpView {

    /**
     * 隐藏挂件
     */
    void hidePendant();

    /**
     * 获取是否可见
     */
    int getVisibility();

    /**
     * 设置是否可见
     */
    void setVisibility(int i);

    /**
     * 显示竞猜前状态
     */
    void showBeforeCompete();

    /* 是否主动点击关闭 */
    boolean isUserClickClose();

    /**
     * View参数复制
     */
    void copyPendant(IPendantView o);

    void showToast(CharSequence toast);
}
