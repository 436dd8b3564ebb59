package tv.douyu.business.home;

import android.view.View;

/**
 * Implemented by home tabs; visibility and foreground state are passed separately. The home
 * activity reaches the tab through updateHotWord, showGameEntry and getGameEntryView, which lead to
 * the tab's own setTabName, setTabState and getTabView.
 */
public interface IHomeTab {
    View getTabView();

    void setTabName(String tabName);

    void setTabState(boolean isTabVisible, boolean isForeground);

    /** The hot search word shown in the tab's search bar. */
    default void updateHotWord(String hotWord) {
        setTabName(hotWord);
    }

    /** Shows the game-centre entry (betaGame: its activity mark). */
    default void showGameEntry(boolean show, boolean betaGame) {
        setTabState(show, betaGame);
    }

    /** The game-centre entry view, or null before the tab has its view. */
    default View getGameEntryView() {
        return getTabView();
    }
}
