/*
 * Common controller contract for start, stop, destroy and orientation changes, plus setters for
 * the show, click and close listeners.
 */
package cn.com.norvarex.common.interf;

public interface IPubListener {

    void start();

    void stop();

    void destroy();

    void onConfigurationChanged(boolean isLandscape);

    void setWidgetShowListener(IWidgetShowListener listener);

    void setWidgetClickListener(IWidgetClickListener listener);

    void setWidgetCloseListener(IWidgetCloseListener listener);
}
