/*
 * Contract through which home sub-module presenters show loading, error, empty and toast feedback.
 */
package tv.douyu.business.home.base;

import com.evmeto.module.base.mvp.MvpView;

/**
 * Home页面子模块View接口基类
 */

public interface IHomeBaseView extends MvpView {

    /**
     * 更新页面加载状态
     */
    void setLoading(boolean isLoading);

    void showError();

    void showEmpty();

    void showToast(String content);
}
