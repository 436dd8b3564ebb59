/*
 * Provides the shared result screen for certification. Subclasses call certSucc or certFail to
 * fill the result image, texts and button, store the outcome flag and report a tracking point. The
 * confirm button reads that flag together with mFromType, which comes from the launching intent,
 * to decide whether to post a relaunch-live event before finishing. Every path through the button
 * finishes the activity.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.eventbus.ReLauchCameraLiveEvent;
import tv.douyu.view.eventbus.ReLauchVoiceLiveEvent;

public abstract class BaseCertificationActivity extends DYSoraActivity {
    protected static final String KEY_FROM_TYPE = "KEY_FROM_TYPE";

    /**
     * Read once in onCreate from KEY_FROM_TYPE and defaults to 0. Only 2 (camera live) and 5
     * (voice live) change behaviour.
     */
    protected int mFromType;

    @InjectView(R.id.result_img)
    ImageView mResultImg;

    @InjectView(R.id.result_tv)
    TextView mResultTv;

    @InjectView(R.id.toast_tv)
    TextView mToastTv;

    @InjectView(R.id.btn_sure)
    TextView mBtnSure;

    @InjectView(R.id.result_layout)
    LinearLayout mResultLayout;


    /**
     * Written only by certSucc and certFail. It stays false until one of them runs, so confirm
     * before any result simply finishes.
     */
    protected boolean certificationSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFromType = getIntent().getIntExtra(KEY_FROM_TYPE, 0);
    }

    @OnClick(R.id.btn_sure)
    public void onBtinSureClick() {
        // Success with type 2 posts a camera relaunch event and type 5 a voice relaunch event. Any
        // other type posts nothing, and both branches finish.
        if (certificationSuccess) {
            switch (mFromType) {
                case 2:
                    EventBus.getDefault().post(new ReLauchCameraLiveEvent());
                    break;
                case 5:
                    EventBus.getDefault().post(new ReLauchVoiceLiveEvent());
                    break;
                default:
                    break;
            }
            finish();
        } else {
            finish();
        }
    }


    protected void certSucc() {
        certificationSuccess = true;
        mResultImg.setImageResource(R.drawable.icon_certification_ok);
        mResultTv.setText("认证成功");
        switch (mFromType) {
            case 2:
            case 5:
                // The hint is set only for types 2 and 5. Other types keep the text the layout
                // already holds.
                mToastTv.setText("您已经是一名主播啦，赶快开启直播！");
                break;
            default:
                break;
        }
        // Records identity status "2" in the user preferences as part of success.
        UserInfoManger.getInstance().putStringPref("ident_status", "2");
        mBtnSure.setText("确定");
        PointManager.getInstance().reportPoint("show_realverify_succ|page_realverify");
    }

    protected void certFail(String msg) {
        certificationSuccess = false;
        mResultImg.setImageResource(R.drawable.icon_certification_failed);
        mResultTv.setText("认证失败");
        // The same failure message is shown on screen and sent, as JSON from DotUtil, with the
        // failure tracking point.
        mToastTv.setText(msg);
        mBtnSure.setText("确定");
        PointManager.getInstance().reportPointWithExtra("show_realverify_fail|page_realverify", DotUtil.getMessageJson(msg));
    }
}
