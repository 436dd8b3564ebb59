/*
 * Hosts a face-score section with hot, near and video tabs, each of which swaps a fragment into
 * one content container. onAfterCreate sizes and colors a status bar spacer, reads the
 * second-level bean, the game and a TYPE int from the extras, and shows the requested tab. Clicks
 * and the NearEmpty2HotEvent all route through showContainer, which replaces the fragment, sends a
 * tracking point for hot and near, and updates tab selection through setFocus. onResume schedules
 * a one-time tip popup whose shown flag is kept through SpHelper.
 */
package tv.douyu.nf.activity.mz;

import air.tv.douyu.comics.R;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYDeviceUtils;
import com.evmeto.module.base.model.Game;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.misc.helper.SpHelper;
import tv.douyu.nf.activity.NFDouyuBaseActivity;
import tv.douyu.nf.core.bean.event.NearEmpty2HotEvent;
import tv.douyu.nf.core.bean.mz.MZFirstLevelBean;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;
import tv.douyu.nf.fragment.mz.secondLevel.MZFaceScoreTitleFragment;
import tv.douyu.nf.fragment.mz.secondLevel.MZSecondLevelNearFragment;
import tv.douyu.nf.fragment.mz.secondLevel.SecondLevelFaceVideoFragment;

public class MZFaceActivity extends NFDouyuBaseActivity {
    public static final String TAG = MZFaceActivity.class.getSimpleName();
    /**
     * These values match the TYPE extra. Any other value, including the 0 that getInt returns for
     * a missing key, opens the hot tab.
     */
    public static final int SHOW_YZ_HOT = 1;
    public static final int SHOW_YZ_NEAR = 2;
    public static final int SHOW_YZ_VIDEO = 3;
    @InjectView(R.id.status_bar)
    View statusBar;
    @InjectView(R.id.tv_yz_hot)
    TextView tvHot;
    @InjectView(R.id.tv_yz_near)
    TextView tvNear;
    @InjectView(R.id.tv_yz_video)
    TextView tvVideo;
    private MZSecondLevelBean secondLevelBean;
    private Game game;
    private final static String tipShownKey = "key_face_activity_tip_showed";
    private SpHelper spHelper;
    /**
     * This field exists only so onDestroy can dismiss a popup that is still showing.
     */
    private PopupWindow faceTipPopup;

    @Override
    protected int bindLayoutId() {
        return R.layout.nf_mzface_activity;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {

        super.onAfterCreate(savedInstanceState);

        DYStatusBarUtil.setTransparentStatusBar(this);

        // The spacer gets the status bar's exact height as a full-width LinearLayout child, so the
        // content below it starts under the transparent status bar.
        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DYStatusBarUtil.getStatusBarHeight(getApplicationContext()));
        statusBar.setLayoutParams(linearParams);
        // From Android M on, light status bar mode gives dark icons that stay readable over the
        // white spacer. Older versions get a fixed color instead.
        if (DYDeviceUtils.getSdkInt() >= Build.VERSION_CODES.M) {
            statusBar.setBackgroundColor(getResources().getColor(com.evmeto.scan.R.color.white));
            DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
        } else {
            statusBar.setBackgroundColor(Color.parseColor("#ADADAD"));
        }

        if (getIntent() != null) {
            secondLevelBean = (MZSecondLevelBean) getIntent().getExtras().getSerializable("GET_SECOND_LEVEL");
            game = (Game) getIntent().getExtras().getSerializable("GET_GAME");
            // Example: TYPE 3 opens the video tab, TYPE 2 the near tab, and TYPE 0 or 7 the hot
            // tab.
            int showWhichContainer = getIntent().getExtras().getInt("TYPE");
            if (showWhichContainer == SHOW_YZ_NEAR) {
                showContainer(SHOW_YZ_NEAR);
            } else if (showWhichContainer == SHOW_YZ_VIDEO) {
                showContainer(SHOW_YZ_VIDEO);
            } else {
                showContainer(SHOW_YZ_HOT);
            }
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting defers the tip until the decor view is attached and can serve as the anchor that
        // showAtLocation needs. This runs on every resume, but the stored flag lets the tip show
        // only once.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showFaceTip();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before teardown, so it is not left attached to a destroyed
        // activity's window.
        if (faceTipPopup != null && faceTipPopup.isShowing()) {
            faceTipPopup.dismiss();
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void showContainer(int type) {
        // With no game, neither the fragment nor the tab selection changes, so every tab depends
        // on the game extra.
        if (game != null) {


            if (type == SHOW_YZ_HOT) {
                // Each call builds a fresh fragment and replaces the current one, so returning to
                // a tab reloads it rather than restoring the earlier instance.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_container, MZFaceScoreTitleFragment.newInstance2(game, true));
                // commitAllowingStateLoss lets the switch go ahead even after the activity's state
                // has been saved, but the change may then not survive a state restore.
                transaction.commitAllowingStateLoss();
                PointManager.getInstance().sendPoint("init_page_yule_live" + "|" + "page_yule_live");
            } else if (type == SHOW_YZ_NEAR) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The near fragment receives a first-level bean built from the game's nearby flag
                // and category id, plus the intent's second-level bean, which is null if that
                // extra was absent.
                MZFirstLevelBean firstLevelBeans = new MZFirstLevelBean(game.getPush_nearby(), game.getCate_id(), "");
                transaction.replace(R.id.content_container, MZSecondLevelNearFragment.newInstance(firstLevelBeans, secondLevelBean));
                transaction.commitAllowingStateLoss();
                PointManager.getInstance().sendPoint("init_page_yule_live" + "|" + "page_yule_live");
            } else if (type == SHOW_YZ_VIDEO) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_container, SecondLevelFaceVideoFragment.newInstance());
                transaction.commitAllowingStateLoss();
            }
            setFocus(type);
        }


    }

    public void setFocus(int type) {
        // Clearing first keeps at most one tab selected. An unknown type leaves no tab selected.
        clearAllFocus();
        if (type == SHOW_YZ_HOT && tvHot != null) {
            tvHot.setSelected(true);
        }
        if (type == SHOW_YZ_NEAR && tvNear != null) {
            tvNear.setSelected(true);
        }
        if (type == SHOW_YZ_VIDEO && tvVideo != null) {
            tvVideo.setSelected(true);
        }
    }

    public void clearAllFocus() {
        if (tvHot != null) {
            tvHot.setSelected(false);
        }
        if (tvNear != null) {
            tvNear.setSelected(false);
        }
        if (tvVideo != null) {
            tvVideo.setSelected(false);
        }
    }

    public void onEventMainThread(NearEmpty2HotEvent event) {
        // This event arrives when nearby data is empty. Going through onHotClick also sends the
        // hot-click tracking point before the hot fragment is shown.
        if (event != null) {
            onHotClick();
        }
    }

    @OnClick(R.id.tv_yz_hot)
    public void onHotClick() {
        MasterLog.debug(TAG, "============CLICK_YULE_YANZHI===========");
        // Tracking strings take the form "event|page". Hot and near clicks also send the page-init
        // point inside showContainer.
        PointManager.getInstance().sendPoint("click_yule_yanzhi" + "|" + "page_yule_live");
        showContainer(SHOW_YZ_HOT);
    }

    @OnClick(R.id.tv_yz_near)
    public void onNearClick() {

        MasterLog.debug(TAG, "============CLICK_YULE_NEAR===========");
        PointManager.getInstance().sendPoint("click_yule_near" + "|" + "page_yule_live");
        showContainer(SHOW_YZ_NEAR);
    }

    @OnClick(R.id.tv_yz_video)
    public void onVideoClick() {

        MasterLog.debug(TAG, "============CLICK_YULE_VIDEO===========");
        PointManager.getInstance().sendPoint("click_yule_video_tab" + "|" + "page_yule_live");
        showContainer(SHOW_YZ_VIDEO);
    }

    @OnClick(R.id.back_img)
    public void back() {
        onBackPressed();
    }

    /**
     * 首次进入时弹出一次提示图
     */
    private void showFaceTip() {
        // A new local helper is created here and shadows the field of the same name.
        SpHelper spHelper = new SpHelper();
        if (!spHelper.getBoolean(tipShownKey)) {
            ImageView contentView = new ImageView(this);
            contentView.setImageResource(R.drawable.img_first_enter_face_tip);
            // The last argument makes the popup focusable. Together with outside touches and a
            // non-null background drawable, this lets a tap outside the popup dismiss it.
            PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // Coordinates are measured from the window's top-left because the gravity is
            // NO_GRAVITY. y is the status bar height (a fixed 168 pixels before KitKat) plus 76
            // dp, and x is 195 dp minus 71 dp. For example, if dip2px scales by 3 and the status
            // bar is 72 px, the tip appears at x = 585 - 213 = 372, y = 72 + 228 = 300.
            int bottomPadding = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? DYStatusBarUtil.getStatusBarHeight(this) : 168;
            bottomPadding += DYDensityUtils.dip2px(76.0F);
            int startLeftPadding = DYDensityUtils.dip2px(195.0F);
            startLeftPadding = startLeftPadding - DYDensityUtils.dip2px(71.0F);

            // The popup is shown only while the activity is still alive, but the flag below is
            // stored either way, so a tip skipped here never shows later.
            if (!isActivityFinished()) {
                popupWindow.showAtLocation(getWindow().getDecorView(),
                        Gravity.NO_GRAVITY, startLeftPadding, bottomPadding);
                faceTipPopup = popupWindow;
            }
            spHelper.putBoolean(tipShownKey, true);
        }

    }


}
