package tv.douyu.business.home;

import android.view.View;

/**
 * Implemented by home tabs; visibility and foreground state are passed separately.
 */
public interface IHomeTab {
    View getTabView();

    void setTabName(String tabName);

    void setTabState(boolean isTabVisible, boolean isForeground);
}
