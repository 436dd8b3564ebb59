package tv.douyu.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.swipe.SwipeBackChannelUtil;
import com.evmeto.module.base.swipe.SwipeBackHelper;

/**
 * Base of the app's own screens: the toolbar, status bar, handler and page dot of SoraActivity.
 * onCreate runs initOnCreate, once the launch permissions (request 11) are held where the screen
 * asks for them; addToolBar wraps the layout in the toolbar, setToolBarInfo fills it.
 */
public abstract class DYSoraActivity extends SoraActivity implements SwipeBackHelper.SlideBackManager {
    private static final int LAUNCH_PERMISSION_CODE = 11;
    /** The toolbar addToolBar put in; null on screens that add none. */
    protected Toolbar mToolbar;
    private SwipeBackHelper swipeBackHelper;
    private boolean swipeBackEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!needCheckLaunchPermission() || DYPermissionUtils.checkPermission(this, LAUNCH_PERMISSION_CODE)) {
            initOnCreate();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initOnPostOnCreate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LAUNCH_PERMISSION_CODE && needCheckLaunchPermission()) {
            if (DYPermissionUtils.isAllGranted(grantResults)) {
                DYBaseApplication.getInstance().initAppNeedPermission();
            }
            initOnCreate();
        }
    }

    /** Whether initOnCreate waits for the launch permissions. */
    protected boolean needCheckLaunchPermission() {
        return false;
    }

    /** Binds the screen's @InjectView fields as soon as its layout is set. */
    @Override
    protected void onContentSet() {
        super.onContentSet();
        ButterKnife.inject(this);
    }

    /** The screen's set-up after onCreate. */
    protected void initOnCreate() {
    }

    /** The screen's set-up after onPostCreate. */
    protected void initOnPostOnCreate() {
    }

    @Override
    public void initToolbar(int layoutId) {
        addToolBar(layoutId);
    }

    /** Wraps the layout in the toolbar; screens without a toolbar override this with nothing. */
    public void addToolBar(int layoutId) {
        super.initToolbar(layoutId);
        mToolbar = toolbar;
    }

    @Override
    protected void initToolbarViews() {
        if (toolbar != null) {
            super.initToolbarViews();
            setToolBarInfo();
        }
    }

    /** Fills the toolbar's title and buttons; runs once the toolbar views are found. */
    protected void setToolBarInfo() {
    }

    public void setStatusBar() {
        initStatusBar();
    }

    /** True once the activity is finishing or destroyed; late callbacks check it. */
    public boolean isActivityDestroyed() {
        return isFinishing() || isDestroyed();
    }

    public void showToastLong(String msg) {
        ToastUtils.show(msg, Toast.LENGTH_LONG);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (swipeBackHelper == null) {
            swipeBackHelper = new SwipeBackHelper(this);
        }
        swipeBackHelper.setSwipeMode(SwipeBackChannelUtil.isSpecialChannel() ? 1 : 2);
        return swipeBackHelper.processTouchEvent(e) || super.dispatchTouchEvent(e);
    }

    @Override
    public Activity getSlideActivity() {
        return this;
    }

    @Override
    public boolean supportSlideBack() {
        return swipeBackEnabled;
    }

    @Override
    public boolean canBeSlideBack() {
        return true;
    }

    /** Whether this screen closes on a swipe from the edge. */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnabled = enable;
    }
}
