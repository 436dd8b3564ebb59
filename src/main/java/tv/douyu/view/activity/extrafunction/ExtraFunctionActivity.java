/*
 * Presents a full-screen menu of creator features, such as camera, game and voice live, video and
 * moment publishing and an audio room, over a blurred image of the calling activity. start blurs
 * the caller first and only then launches this activity with a fade; onCreate takes its background
 * from that same BlurBehind singleton and registers with EventBus. Clicks report an open type and
 * then call an open method, and the same open methods are re-entered from permission results by
 * request code and from relaunch events. Spring animations slide the button group in and spin the
 * close icon on each resume and reverse them on pause.
 */
package tv.douyu.view.activity.extrafunction;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.voicecontrol.VoiceControlClient;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.yuba.R;
import com.dy.live.activity.DYBaseActivity;
import com.dy.live.common.VoiceLiveLauncher;
import com.dy.live.common.YubaNewPostLauncher;
import com.dy.live.utils.ModuleProviderUtil;
import com.dy.live.utils.blurbehind.BlurBehind;
import com.dy.live.utils.blurbehind.OnBlurCompleteListener;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tv.douyu.control.manager.AudioDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.AudioRoomActivity;
import tv.douyu.view.eventbus.ReLauchCameraLiveEvent;
import tv.douyu.view.eventbus.ReLauchVoiceLiveEvent;
import tv.douyu.view.eventbus.ReLaunchMobileGameLiveEvent;

public class ExtraFunctionActivity extends DYBaseActivity{

    public static final int POS_USER_CENTER = 4; // 我的跳转

    private static final String tabPosKey = "tab_pos";
    private int tabPos;

    public static void start(final Activity activity, final int tabPos) {
        if (activity == null) {
            return;
        }
        // The intent is only built inside the blur callback, so the caller's screen is captured
        // before the new activity covers it; a null activity returns before any blur work.
        BlurBehind.getInstance().execute(activity, new OnBlurCompleteListener() {
            @Override
            public void onBlurComplete() {
                Intent i = new Intent(activity, ExtraFunctionActivity.class);
                i.putExtra(tabPosKey, tabPos);
                activity.startActivity(i);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the blur held by the BlurBehind singleton, the one run in start, as this window's
        // background at alpha 30 with a white filter.
        BlurBehind.getInstance().withAlpha(30).withFilterColor(getResources().getColor(com.evmeto.scan.R.color.white)).setBackground(this, false);
        // Paired with unregister in onDestroy; the onEventMainThread methods below only receive
        // events between the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setToolBarInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Root content starts below a 64dp bar plus the status bar: at density 3 that is 192px
            // plus the status bar height, applied as top padding. Below KitKat no padding is set.
            int toolbarHeight = DYDensityUtils.dip2px(64.0F);
            int statusHeight = DYStatusBarUtil.getStatusBarHeight((Context) this);
            findViewById(air.tv.douyu.comics.R.id.root_view).setPadding(0, toolbarHeight + statusHeight, 0, 0);
        }
    }

    @Override
    protected int setLayoutResID() {
        return air.tv.douyu.comics.R.layout.activity_extra_function;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void initViews() {
        // The @OnClick bindings on onClick take effect at this call.
        ButterKnife.inject(this);
    }

    @Override
    protected void initData() {
        // Date labels are set from the current time here; nothing else in this class updates them.
        updateDateViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Animations run again on every resume, so returning from a launched screen replays the
        // slide-in and spin.
        startIconAnimations();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopIconAnimations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any permission is denied, nothing opens. Each request code maps to the feature that
        // asked for it; in this class only openAudioRoom requests code 20, and its grant calls
        // openAudioRoom again, which then passes the permission check. Unlisted codes are ignored.
        if (DYPermissionUtils.isAllGranted(grantResults)) {
            switch (requestCode) {
                case 13:
                    // 摄像机直播
                    openCameraLive();
                    break;
                case 14:
                    // 发布小视频
                    openVideoPublish();
                    break;
                case 19:
                    // 游戏直播
                    openGameLive();
                    break;
                case 20:
                    openAudioRoom();
                    break;
                case 21:
                    // 语音直播
                    openVoiceLive();
                    break;
            }
        }
    }

    @OnClick({com.evmeto.bridge.R.id.iv_close,air.tv.douyu.comics.R.id.root_view,air.tv.douyu.comics.R.id.item_camera_live,air.tv.douyu.comics.R.id.item_mobile_game_live,air.tv.douyu.comics.R.id.item_voice_live,air.tv.douyu.comics.R.id.item_publish_video,air.tv.douyu.comics.R.id.item_publish_moments,air.tv.douyu.comics.R.id.item_audio})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.evmeto.bridge.R.id.iv_close:
            // Tapping the close icon or the bare background both dismiss the menu, and finish adds
            // the fade.
            case air.tv.douyu.comics.R.id.root_view:
                finish();
                break;
            case air.tv.douyu.comics.R.id.item_camera_live:
                // Every feature item reports before opening, so the report is sent even when the
                // open step is then stopped by audio-room state or login.
                reportOpenType("camera");
                openCameraLive();
                break;
            case air.tv.douyu.comics.R.id.item_mobile_game_live:
                reportOpenType("mgame");
                openGameLive();
                break;

            case air.tv.douyu.comics.R.id.item_voice_live:
                reportOpenType("voice");
                openVoiceLive();
                break;
            case air.tv.douyu.comics.R.id.item_publish_video:
                reportOpenType("video");
                openVideoPublish();
                break;
            case air.tv.douyu.comics.R.id.item_publish_moments:
                reportOpenType("trend");
                openMomentPublish();
                break;
            case air.tv.douyu.comics.R.id.item_audio:
                reportOpenType("migroup");
                openAudioRoom();
                break;
            default:
                break;
        }
    }

    private void reportOpenType(String type) {
        String openType;
        // The open type is 1 for a logged-in user with their own room, 2 for a logged-in user
        // without one, and 3 for a guest; the clicked feature name goes in o_type.
        if (UserInfoManger.getInstance().isLogin()) {
            if (UserInfoManger.getInstance().hasOwnRoom()) {
                openType = "1";
            } else {
                openType = "2";
            }
        } else {
            openType = "3";
        }
        String actionId = "";
        PointManager.getInstance().report("click_open_type|" + actionId, DotUtil.toJsonPairs(new String[]{"o_type", type,
                "type", openType}));
    }
    /**
     * Relaunch events re-enter the same open paths as the matching clicks, delivered on the main
     * thread because of EventBus's onEventMainThread naming.
     */
    public void onEventMainThread(ReLaunchMobileGameLiveEvent event) {
        openGameLive();
    }

    public void onEventMainThread(ReLauchCameraLiveEvent event) {
        openCameraLive();
    }

    public void onEventMainThread(ReLauchVoiceLiveEvent event) {
        openVoiceLive();
    }

    private void openAudioRoom() {
        // Guests get a login dialog instead of a direct jump; if the router has no user provider,
        // nothing is shown.
        if (!UserInfoManger.getInstance().isLogin()) {
            // 不能直接跳转登录
            IModuleUserProvider iModuleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
            if (iModuleUserProvider != null) {
                iModuleUserProvider.showLoginDialog(this, this.getClass().getName(), "click_micgroup");
            }
        } else {
            if (DYPermissionUtils.hasPermissions((Context) this, new String[]{Manifest.permission.RECORD_AUDIO})) {
                AudioRoomActivity.show(this, null);
            } else {
                // Requests RECORD_AUDIO with code 20; the result comes back through
                // onRequestPermissionsResult, which calls this method again on grant.
                DYPermissionUtils.checkPermission(this, 20);
            }
        }
    }

    private void openVideoPublish() {
        // While the user is in an audio room, video publishing is refused with a message dialog
        // instead.
        if (VoiceControlClient.getInstance(getApplicationContext()).isInAudioRoom()) {
            // 在语音直播间内禁用创建视频
            AudioDialogManager.getInstance().showMessageDialog(ExtraFunctionActivity.this, ExtraFunctionActivity.this.getString(air.tv.douyu.comics.R.string.can_not_publish_video_when_in_audio_room));
        } else {
            ModuleProviderUtil.openVideoPublish((Context) ExtraFunctionActivity.this);
        }
    }

    private void openMomentPublish() {
        YubaNewPostLauncher launcher = new YubaNewPostLauncher();
        launcher.launch(this);
    }

    private void openGameLive() {
        if (VoiceControlClient.getInstance(getApplicationContext()).isInAudioRoom()) {
            AudioDialogManager.getInstance().showMessageDialog(this, getString(air.tv.douyu.comics.R.string.can_not_game_live_when_in_audio_room));
        }
    }

    private void openCameraLive() {
        if (VoiceControlClient.getInstance(getApplicationContext()).isInAudioRoom()) {
            AudioDialogManager.getInstance().showMessageDialog(this, getString(air.tv.douyu.comics.R.string.can_not_live_when_in_audio_room));
        }
    }

    private void openVoiceLive() {
        VoiceLiveLauncher launcher = new VoiceLiveLauncher();
        launcher.launch(this);
    }

    private void updateDateViews() {
        TextView tvDay = (TextView) findViewById(air.tv.douyu.comics.R.id.tv_date_day);
        TextView tvMonth = (TextView) findViewById(air.tv.douyu.comics.R.id.tv_date_month);
        TextView tvWeek = (TextView) findViewById(air.tv.douyu.comics.R.id.tv_date_week);

        // dd gives a two-digit day, MM/yyyy the month and four-digit year, and E the short weekday
        // name, all formatted from the device's current time with Chinese locale names.
        String pattern = "dd";
        String monthPattern = "MM/yyyy";
        String weekPattern = "E";
// 本地时间
        Date date = new Date(System.currentTimeMillis());

        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        SimpleDateFormat monthFormat = new SimpleDateFormat(monthPattern, Locale.CHINA);
        SimpleDateFormat weekFormat = new SimpleDateFormat(weekPattern, Locale.CHINA);

        tvWeek.setText(weekFormat.format(date));
        tvMonth.setText(monthFormat.format(date));
        tvDay.setText(dateFormat.format(date));
    }

    private void startIconAnimations() {
        animateGroupLayout(true);
        animateCloseIcon(true);
    }

    private void stopIconAnimations() {
        animateGroupLayout(false);
        animateCloseIcon(false);
    }

    private void animateCloseIcon(boolean forward) {
        final View closeIcon = findViewById(com.evmeto.bridge.R.id.iv_close);
        // A new SpringSystem and spring are created on every call; setting the current value
        // before the end value makes the spring run between them. Forward spins from 0 to 360
        // degrees, reverse from 360 back to 0.
        Spring spring = SpringSystem.create().createSpring();
        spring.setCurrentValue(forward ? 0 : 360);
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                float value = (float) spring.getCurrentValue();
                closeIcon.setRotation(value);
            }
        });

        spring.setEndValue(forward ? 360 : 0);
    }

    private void animateGroupLayout(boolean forward) {
        final LinearLayout layoutGroup = (LinearLayout) findViewById(air.tv.douyu.comics.R.id.layout_group);
        Spring spring = SpringSystem.create().createSpring();

        // 1200dp is 3600px at density 3, well past the height of a typical screen, so forward
        // starts the group off-screen below and springs it up to 0, and reverse drops it back
        // down.
        float start = DYDensityUtils.dip2px(1200.0F);
        // The translation is also set directly, so the group is already at the start position
        // before the first spring update arrives.
        layoutGroup.setTranslationY(forward ? start : 0);
        spring.setCurrentValue(forward ? start : 0);
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                float value = (float) spring.getCurrentValue();
                layoutGroup.setTranslationY(value);
            }
        });

        spring.setEndValue(forward ? 0 : start);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the close clicks, leaves with the same fade pair that start used
        // on entry.
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
