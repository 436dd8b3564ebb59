/*
 * Hosts the portrait pre-live controls: back, beauty, mirror, camera switch and start-live
 * buttons, a live-rules view and an embedded ShareBoxFragment. Most buttons report a click event
 * and forward to the StartLiveSettingListener set by the host, which owns camera and beauty state.
 * Starting live passes a fast-click guard plus the rules and share checks, then updates the room
 * category; on success it starts sharing and asks the listener for link permission. A finished
 * share calls onAllDone. When the intent sets isPreview to false, start is clicked automatically
 * once setup ends.
 */
package com.dy.live.fragment;

import air.tv.douyu.comics.R;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.common.AppConfigManager;
import com.dy.live.common.IntroHelper;
import com.dy.live.dyinterface.CategoryParams;
import com.dy.live.dyinterface.IntentKeys;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.StartLiveRulesView;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.misc.util.DotUtil;

/**
 * @comment 竖屏
 */
@SuppressLint("NewApi")
public class PortraitOptionFragment extends Fragment implements CategoryParams, IntentKeys {
    //美颜点击
    private ImageView beautyButton;
    //镜像点击
    private ImageView mirrorButton;
    //第三方分享
    private ShareBoxFragment shareBoxFragment;
    /**
     * Obtained in onCreate, before onViewCreated uses it to embed the share box.
     */
    private FragmentManager childFragmentManager;

    /**
     * Read from the activity intent in onViewCreated; when true, starting live requires rulesView
     * to be checked.
     */
    private boolean isNewlyApply;
    private StartLiveRulesView rulesView;

    private StartLiveSettingListener settingListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_portrait_option, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //返回
        ImageView btnBack = (ImageView) view.findViewById(R.id.frg_btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回
                PointManager.getInstance().onEvent("click_live_ptype_back|page_pliveset");
                getActivity().finish();
            }
        });
        //美颜
        beautyButton = (ImageView) view.findViewById(R.id.frg_btnBeautyMode);
        setBeautyState(AppConfigManager.getInstance().getBeautyToggle());
        beautyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> selectPicture = new HashMap<>();
                // The reported stat is the beauty toggle as read before the listener handles the
                // click.
                selectPicture.put("stat", AppConfigManager.getInstance().getBeautyToggle() ? "1" : "0");
                PointManager.getInstance().onEventWithParams("click_live_ptype_beauty|page_pliveset", DotUtil.mapToJson(selectPicture));
                if (settingListener != null) {
                    settingListener.onFragmentBeautyClick();
                }
            }
        });
        //镜像
        mirrorButton = (ImageView) view.findViewById(R.id.frg_btnSwitchMirror);
        // The icon starts from the stored mirror mode; later changes must come through
        // setMirrorState.
        setMirrorState(AppConfigManager.getInstance().getMirrorMode());
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settingListener != null) {
                    settingListener.onFragmentMirrorClick();
                }
            }
        });
        //转镜
        ImageView switchCam = (ImageView) view.findViewById(R.id.frg_btnSwitchCamera);
        switchCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the click does nothing, not even the event report.
                if (settingListener != null) {
                    Map<String, String> selectPicture = new HashMap<>();
                    selectPicture.put("stat", AppConfigManager.getInstance().getBeautyToggle() ? "1" : "0");
                    PointManager.getInstance().onEventWithParams("click_live_ptype_cam|page_pliveset", DotUtil.mapToJson(selectPicture));
                    settingListener.onFragmentSwitchCamera();
                }
            }
        });
        //开始直播
        TextView startLiveButton = (TextView) view.findViewById(R.id.frg_btnStartLive);
        startLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: fast repeat clicks are ignored, then unaccepted rules and
                // an active share each show a toast and stop the start.
                if (UIUtils.isFastClick()) {
                    return;
                }
                else if (isNewlyApply && !rulesView.isChecked()) {
                    ToastUtils.show("请先阅读并同意《示例直播协议》");
                }
                else if (shareBoxFragment.isSharing()) {
                    ToastUtils.show("正在启动第三方分享，请稍候");
                }
                else {
                    PointManager.getInstance().onEvent("click_live_ptype_start|page_pliveset");
                    requestStartLive();
                }
            }
        });
        //分享模块
        shareBoxFragment = ShareBoxFragment.newInstance(1);
        // Only onShareFinish acts, handing control to the listener's onAllDone; the cancel and
        // app-not-installed callbacks do nothing.
        shareBoxFragment.setShareBoxListener(new ShareBoxFragment.ShareBoxListener() {
            @Override
            public void onShareCancel() {
            }

            @Override
            public void onShareFinish() {
                if (settingListener != null) {
                    settingListener.onAllDone();
                }
            }

            @Override
            public void onMediaNotInstall() {
            }
        });
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.frg_share_module, shareBoxFragment);
        // commit schedules the replace, so the share box is attached afterwards, not at this line.
        transaction.commit();

        //直播规则
        isNewlyApply = getActivity().getIntent().getBooleanExtra("isNewlyApply", false);
        rulesView = (StartLiveRulesView) view.findViewById(R.id.rules_view);
        // INVISIBLE rather than GONE keeps the rules view's space in the layout.
        rulesView.setVisibility(isNewlyApply ? View.VISIBLE : View.INVISIBLE);

        new IntroHelper(getActivity()).showLandShareGuide(view.findViewById(R.id.tv_intro_live_share));

        //非预览模式直接开播
        boolean startLiveNow = !getActivity().getIntent().getBooleanExtra("isPreview", true);
        if (startLiveNow) {
            // Keep this last: the click handler reads shareBoxFragment, rulesView and
            // isNewlyApply, which are only assigned above.
            startLiveButton.performClick();
        }
    }

    //隐藏镜像按钮
    public void setBackCamera(boolean hidden) {
        // Requires onViewCreated to have run, since mirrorButton is null before then; passing true
        // hides the button with GONE.
        mirrorButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * 竖屏下美颜图标不随状态变化
     *
     * @param on 是否采用美颜
     */
    public void setBeautyState(boolean on) {
        if (beautyButton != null) {
        }
    }

    /**
     * 设置翻转效果图标状态
     *
     * @param on 是否采用翻转
     */
    public void setMirrorState(boolean on) {
        // Does nothing while the view has not been created yet.
        if (mirrorButton != null) {
            mirrorButton.setImageResource(on ? R.drawable.x_circle_mirror_on : R.drawable.x_circle_mirror_off);
        }
    }

    public void setSettingListener(StartLiveSettingListener settingListener) {
        this.settingListener = settingListener;
    }

    /**
     * Calls startShare on the share box when the host asks; a no-op before onViewCreated.
     */
    public void refreshShareBox() {
        if (shareBoxFragment != null) {
            shareBoxFragment.startShare();
        }
    }

    private void requestStartLive() {
        // Sends the current category and child ids from UserRoomInfoManager; only a successful
        // update goes on to sharing and the link-permission request, and a failure is just logged.
        DYApiManager.getInstance().updateRoomField(UserRoomInfoManager.getInstance().getCateId(), UserRoomInfoManager.getInstance().getChildId(), new HttpCallback() {
            @Override
            public void onSuccess(Object data, String message) {
                shareBoxFragment.startShare();
                if (settingListener != null) {
                    settingListener.getLinkPermission();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                MasterLog.info("livelog-", "\nupdateVerticalCate: " + code + "\n" + message);
            }
        });
    }

    /**
     * Callbacks to the host; every call site in this class checks for a null listener first.
     */
    public interface StartLiveSettingListener {
        void onFragmentBeautyClick();

        void onFragmentMirrorClick();

        void onFragmentSwitchCamera();

        void getLinkPermission();

        void onAllDone();
    }
}
