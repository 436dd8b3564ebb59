/*
 * Shows a hybrid web fragment in content_layout and, once onSwitchToNative is called, replaces it
 * permanently with a native MoreFragment. switchedToNative records whether that swap has happened,
 * and after recreation it is worked out again from whether the tagged hybrid fragment still
 * exists. The menu button is visible only after the swap, and only when the home live switch in
 * AppConfig equals "1". Tapping it releases the floating player, opens ExtraFunctionActivity and
 * reports a click.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.orhanobut.logger.MasterLog;

import tv.douyu.business.home.IHybridSwitchToNative;
import tv.douyu.hybrid.HybridFragment;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.view.activity.extrafunction.ExtraFunctionActivity;
import tv.douyu.view.fragment.MoreFragment;

public class UserCenterActivity extends SoraActivity implements View.OnClickListener, IHybridSwitchToNative {

    /**
     * Tag used both to add the hybrid fragment and to find it again after recreation.
     */
    private static final String FRAGMENT_TAG = "hybrid_fragment";
    private HybridFragment hybridFragment;
    private ImageView menuButton;
    private boolean switchedToNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        menuButton = (ImageView) findViewById(R.id.btn_home_menu);
        menuButton.setOnClickListener(this);
        // 加载H5 的 fragment
        if (savedInstanceState == null) {
            showHybridFragment(getSupportFragmentManager());
        } else {
            // On recreation the fragment manager has already restored the hybrid fragment, so it
            // is looked up by tag instead of being added again. A null result means the
            // MoreFragment swap had already happened, since that fragment is added without the
            // tag.
            hybridFragment = (HybridFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            switchedToNative = hybridFragment == null;
            changeMenuBtnState(switchedToNative);
        }
        DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
    }

    private void showHybridFragment(FragmentManager fragmentManager) {
        try {
            hybridFragment = new HybridFragment();
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // at the cost that the change may not be restored.
            fragmentManager.beginTransaction()
                    .add(R.id.content_layout, hybridFragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            MasterLog.debug("ui4.0", "showHybridFragment error:", e.getMessage());
        }
    }

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, UserCenterActivity.class));
    }

    @Override
    public void onSwitchToNative() {
        try {
            if (!switchedToNative) {
                switchedToNative = true;
                // The swap is posted to the UI thread. The flag is set before the swap is posted,
                // and any call after that does nothing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MoreFragment moreFragment = new MoreFragment();
                        UserCenterActivity.this.getSupportFragmentManager().beginTransaction()
                                .remove(UserCenterActivity.this.hybridFragment)
                                .add(R.id.content_layout, moreFragment)
                                .commitAllowingStateLoss();
                    }
                });
                // The menu update posts its own UI-thread task.
                changeMenuBtnState(true);
            }
        } catch (Exception e) {
            MasterLog.debug("ui4.0", "showHybridFragment error:", e.getMessage());
        }

    }

    @Override
    public void onClick(View v) {
        expandMenu();
    }

    /**
     * Both toolbar hooks from the base class are left empty here.
     */
    @Override
    public void initToolbar(int videoPosition) {
    }

    @Override
    protected void initToolbarViews() {
    }

    public void expandMenu() {
        LPVideoFloatManager.getInstance().release();
        ExtraFunctionActivity.start(this, 4);
        PointManager.getInstance().report("click_open|page_my");
    }

    public void changeMenuBtnState(final boolean isShow) {
        if (menuButton != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An isShow of false, or any AppConfig value other than "1", hides the button
                    // with GONE so it takes no space.
                    if (isShow && TextUtils.equals(AppConfig.getInstance().getHomeLiveSwitch(), "1")) {
                        menuButton.setVisibility(View.VISIBLE);
                    } else {
                        menuButton.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

}
