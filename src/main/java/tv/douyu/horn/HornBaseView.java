/*
 * Gives the horn view contract a do-nothing default for each hook, so a screen subclass overrides
 * only what its layout supports. Several defaults chain to another hook: requestLogin goes to
 * showLogin, updateSpeakerCount to onHornCountChanged, showInputView to showSoftInput,
 * getUiHandler to getViewHandler, and each popup background to its banner review background.
 */
package tv.douyu.horn;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.evmeto.lib.xdanmuku.bean.horn.CategoryHornStateNotifyBean;

/**
 * A screen's side of the horn. Screens override the hooks their layout supports; the others keep
 * these defaults (nothing shown, no anchor view).
 */
public abstract class HornBaseView implements HornContract.HornView {

    /**
     * The only abstract member, so every concrete screen must supply its context.
     */
    @Override
    public abstract Context getViewContext();

    @Override
    public void onHornCountChanged(String count) {
    }

    @Override
    public void onShowChanged(boolean selected) {
    }

    /**
     * Routes the presenter's login request to showLogin, so a subclass can override just that one
     * method.
     */
    @Override
    public void requestLogin() {
        showLogin();
    }

    public void showLogin() {
    }

    @Override
    public void onHornResult(String result) {
    }

    @Override
    public void onHornState(CategoryHornStateNotifyBean state) {
    }

    @Override
    public void onReset() {
    }

    public void requestSelectedType() {
    }

    public void onInputPanelChanged(boolean shown) {
    }

    /**
     * Forwards to onHornCountChanged, so overriding that single hook covers counts arriving by
     * either route.
     */
    public void updateSpeakerCount(String count) {
        onHornCountChanged(count);
    }

    public void openNoble(String rid, String level, String pageType, String armLevel) {
    }

    public void openNobleLevelUp(String rid, String level, String pageType, String armLevel) {
    }

    public void showOpenNobleDialog(String info, String level, String sType, String pLevel) {
    }

    public void showNobleUpgradeDialog(String info, String level, String sType, String pLevel) {
    }

    protected boolean isInputExpanded() {
        return false;
    }

    protected View getInputLayout() {
        return null;
    }

    protected View getHotwordView() {
        return null;
    }

    protected void showSoftInput() {
    }

    protected void showInputView() {
        showSoftInput();
    }

    /**
     * Returns null unless overridden, and getUiHandler returns this same value, so callers of
     * either must check for null before posting.
     */
    protected Handler getViewHandler() {
        return null;
    }

    protected Handler getUiHandler() {
        return getViewHandler();
    }

    protected boolean isControlShowing() {
        return false;
    }

    protected boolean isKeyboardShowing() {
        return false;
    }

    /**
     * Defaults to portrait; a landscape screen has to override it.
     */
    protected boolean isPortrait() {
        return true;
    }

    protected View getBannerAnchor() {
        return null;
    }

    protected View getPopupAnchor() {
        return null;
    }

    /** Hides the horn popup; the base shows none. */
    protected void hideHornPopup() {
    }

    /**
     * Returns 0, which is never a valid Android resource id, so a screen that does not override
     * these has no background to apply.
     */
    protected int getBannerBackground(int reviewStatus) {
        return 0;
    }

    protected int getBannerReviewBackground(int orientation) {
        return 0;
    }

    protected int getReviewingBackground() {
        return 0;
    }

    protected int getReviewFailBackground() {
        return 0;
    }

    /**
     * Popups reuse the reviewing background unless a subclass supplies a popup-specific one.
     */
    protected int getReviewingPopupBackground() {
        return getReviewingBackground();
    }

    protected int getReviewFailPopupBackground() {
        return getReviewFailBackground();
    }
}
