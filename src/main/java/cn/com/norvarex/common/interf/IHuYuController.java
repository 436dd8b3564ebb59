/*
 * Controller contract that adds to the lifecycle and widget listener setters of IPubListener. It
 * adds an initialization step, a container view set by the caller, and a platform login hook. It
 * also has getters for the platform, the container, the login hook and the three widget listeners
 * typed to WidgetInfo.
 */
package cn.com.norvarex.common.interf;

import android.view.ViewGroup;

import cn.com.norvarex.Platform;
import cn.com.norvarex.common.bean.WidgetInfo;

public interface IHuYuController extends IPubListener {

    void initialize();

    void setPlatformLoginInterface(IPlatformLoginInterface loginInterface);

    void setContainer(ViewGroup container);

    Platform getPlatform();

    ViewGroup getContainer();

    IWidgetShowListener<WidgetInfo> getWidgetShowListener();

    IWidgetClickListener<WidgetInfo> getWidgetClickListener();

    IWidgetCloseListener<WidgetInfo> getWidgetCloseListener();

    IPlatformLoginInterface getPlatformLoginInterface();
}
