package tv.douyu.horn;

import android.content.Context;
import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.horn.CategoryHornStateNotifyBean;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.NumberUtils;

/**
 * The horn of a room: whether it is enabled there, how many horns the user has, and whether the
 * horn is the selected danmaku type. It can only be selected by a logged-in user who has horns.
 */
public class HornBusinessMgr extends HornContract.HornPresenter {
    private final Context context;
    private boolean enabled = true;
    private String hornCount = "0";
    private boolean hornSelected;
    private boolean controlShowing;
    private boolean keyboardShowing;

    public HornBusinessMgr(Context context) {
        this.context = context;
    }

    /** A new room: nothing selected, the count not yet known. */
    public void init() {
        hornSelected = false;
        hornCount = "0";
        if (view != null) {
            view.onReset();
        }
    }

    @Override
    public void setHornEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            setHornSelected(false);
        }
    }

    public boolean isHornEnabled() {
        return enabled;
    }

    /** Shows the count the user's profile has. */
    public void loadHorn() {
        updateHornCount(hornCount);
    }

    public void updateHornCount(String count) {
        hornCount = TextUtils.isEmpty(count) ? "0" : count;
        if (view != null) {
            view.onHornCountChanged(hornCount);
        }
        if (NumberUtils.parseInt(hornCount) <= 0) {
            setHornSelected(false);
        }
    }

    public String getHornCount() {
        return hornCount;
    }

    /** True when the horn can be chosen now; asks for login when the user is not logged in. */
    public boolean checkCanUseHorn() {
        if (!enabled) {
            return false;
        }
        if (!UserInfoManger.getInstance().isLogin()) {
            if (view != null) {
                view.requestLogin();
            }
            return false;
        }
        return NumberUtils.parseInt(hornCount) > 0;
    }

    public void setHornSelected(boolean selected) {
        if (hornSelected == selected) {
            return;
        }
        hornSelected = selected;
        if (view != null) {
            view.onShowChanged(selected);
        }
    }

    public boolean isHornSelected() {
        return hornSelected;
    }

    public void setControlShowing(boolean showing) {
        controlShowing = showing;
    }

    public void onControlsShown() {
        controlShowing = true;
    }

    public void onKeyboardShown() {
        keyboardShowing = true;
    }

    public void onKeyboardChanged() {
        keyboardShowing = !keyboardShowing;
    }

    public void onHornResult(String result) {
        if (view != null) {
            view.onHornResult(result);
        }
    }

    public void onHornState(CategoryHornStateNotifyBean state) {
        if (view != null) {
            view.onHornState(state);
        }
    }

    public Context getContext() {
        return context;
    }
}
