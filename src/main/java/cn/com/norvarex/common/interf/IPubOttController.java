/*
 * Extends the OS controller with tag key handling, a support check, reload, a prepare-show
 * callback and autoplay.
 */
package cn.com.norvarex.common.interf;

public interface IPubOttController extends IPubOsController{

    void setTagKeyListener(OnTagKeyListener onTagKeyListener);

    boolean isSupported();


    void reload();

    void setWidgetPrepareShowListener(IWidgetPrepareShowListener prepareShowListener);

    void setAutoPlay(boolean isAuto);
}
