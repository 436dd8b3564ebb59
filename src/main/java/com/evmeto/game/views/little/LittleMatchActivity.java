/*
 * Runs the matchmaking screen for a small versus game: it reads the chosen game and yard type from
 * the intent, wires three presenters, and then shows a sex-picker dialog, sends an invite request
 * for the invited uid held on the shared match bean, or starts a match request. Presenter
 * callbacks then drive the screen. A match acknowledgement starts the wave and avatar effect and a
 * delayed waiting toast. A matched message stores server details in LittleDataManager and opens
 * LittleGameActivity, after a short slide-in when no match bean is set. A disconnect resets the
 * screen to the start button. Two static handlers hold pending callbacks: cancelMatchEffect clears
 * the timeout handler, and finish clears the start handler, the presenters and the shared match
 * bean.
 */
package com.evmeto.game.views.little;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.game.Game;
import com.evmeto.game.GameApplication;
import com.evmeto.game.R;
import com.evmeto.game.bean.CenterPBProto;
import com.evmeto.game.bean.LittleGameBean;
import com.evmeto.game.bean.LittleGamePBProto;
import com.evmeto.game.bean.LittleServerBean;
import com.evmeto.game.bean.LittleUserViewModel;
import com.evmeto.game.data.GameDataManager;
import com.evmeto.game.data.LittleDataManager;
import com.evmeto.game.dialog.LittleSetSexDialog;
import com.evmeto.game.presenter.LittleGamePresenter;
import com.evmeto.game.presenter.LittleMatchPresenter;
import com.evmeto.game.presenter.SocketPresenter;
import com.evmeto.game.presenter.iview.LittleGameView;
import com.evmeto.game.presenter.iview.LittleMatchView;
import com.evmeto.game.presenter.iview.SocketView;
import com.evmeto.game.utils.GameUtil;
import com.evmeto.game.utils.LittleUtil;
import com.evmeto.game.utils.ToastUtil;
import com.evmeto.game.views.BaseActivity;
import com.evmeto.game.widget.LittleMatchEffectView;
import com.evmeto.game.widget.WaveView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Implements three presenter view interfaces, so one activity receives match, game and socket
 * callbacks and switches between the start, matching, invite and matched layouts.
 */
public class LittleMatchActivity extends BaseActivity implements LittleGameView, LittleMatchView, SocketView {

    private SimpleDraweeView mSdUserAvatarOwn;
    private SimpleDraweeView mSdUserAvatarOther;
    private ImageView mIvSexOwn;
    private ImageView mIvSexOther;
    private ImageView mIvVs;
    private TextView mTvMatch;
    private TextView mTvMatchDes;
    private TextView mTvNameOther;
    private TextView mTvNameOwn;
    private TextView mTvGameName;
    private TextView mTvGoCenter;
    private WaveView mWaveView;
    private RelativeLayout mRlBack;
    private RelativeLayout mRlUserOwn;
    private RelativeLayout mRlUserOther;
    private LinearLayout mLlUserOwn;
    private LinearLayout mLlUserOther;
    private LittleMatchEffectView mLittleMatchEffectView;//匹配特效
    private LittleGamePresenter mLittleGamePresenter;
    private LittleMatchPresenter mLittleMatchPresenter;
    private SocketPresenter mSocketPresenter;
    private LittleGameBean mLittleGameBean;
    private static final String GAME = "game";
    private static final String YARD_TYPE = "yardType";
    /**
     * Starts at 1 but is overwritten whenever the intent has extras; Bundle.getInt returns 0 if
     * the key is absent from those extras.
     */
    private int mYardType = 1;

    /**
     * 15 * 1000 = 15000 ms, the wait after a match acknowledgement before the waiting toast
     * appears.
     */
    private static final long MATCH_DELAY_TIME = 15 * 1000;

    /**
     * Static, so it is shared by every instance of this activity; it carries both the 15 s toast
     * and the 1 s effect start, and cancelMatchEffect removes both and nulls it.
     */
    private static Handler mHandler;//超时提示匹配玩家

    /**
     * Static handler that posts setStartMatchView 500 ms later; finish removes its callbacks and
     * nulls it.
     */
    private static Handler mStartHandler;

    private LittleSetSexDialog mLittleSetSexDialog;

    /**
     * Packs the yard type and the game bean into one Bundle under the GAME and YARD_TYPE keys that
     * initIntent reads back.
     */
    public static void startActivity(Context context, int type, LittleGameBean littleGameBean) {
        Intent intent = new Intent(context, LittleMatchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(YARD_TYPE, type);
        bundle.putSerializable(GAME, littleGameBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Cancels any pending match request on the server side before the activity closes.
        if (mLittleMatchPresenter != null) {
            mLittleMatchPresenter.cancelMatchReq();  //退出取消匹配
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView must run before initIntent, which writes mTvGameName, and
        // initPresenter must run before initData, which calls mLittleMatchPresenter without a null
        // check.
        setContentView(R.layout.game_activity_little_match);
        initView();
        initIntent();
        initDrawableView();
        initPresenter();
        setListener();
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                mLittleGameBean = (LittleGameBean) intent.getExtras().getSerializable(GAME);
                mYardType = intent.getExtras().getInt(YARD_TYPE);
            }
        }
        // Game id 1000 is labelled as random; any other id shows the bean's own name.
        if (mLittleGameBean.getGame_id() == 1000) {
            mTvGameName.setText("游戏：随机");
        } else {
            mTvGameName.setText("游戏：" + mLittleGameBean.getName());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the shared match bean means a later open of this screen sees no stale invite or
        // outside flag.
        GameDataManager.getInstance().setmLittleMatchBean(null);
        destroyPresenter();//销毁Presenter，防止内存泄漏
        cancelMatchEffect();// 取消匹配特效，移除handler里回调
        // Removes the pending 500 ms reset so it cannot run against a finished activity.
        if (mStartHandler != null) {
            mStartHandler.removeCallbacksAndMessages(null);
            mStartHandler = null;
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mTvGameName = (TextView) findViewById(R.id.tv_game_name);
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mTvMatchDes = (TextView) findViewById(R.id.tv_match_des);
        mRlUserOwn = (RelativeLayout) findViewById(R.id.rl_user_own);
        mRlUserOther = (RelativeLayout) findViewById(R.id.rl_user_other);
        mSdUserAvatarOther = (SimpleDraweeView) findViewById(R.id.sd_user_other);
        mSdUserAvatarOwn = (SimpleDraweeView) findViewById(R.id.sd_user_own);
        mLlUserOther = (LinearLayout) findViewById(R.id.ll_user_other);
        mTvMatch = (TextView) findViewById(R.id.tv_match);
        mLlUserOwn = (LinearLayout) findViewById(R.id.ll_user_own);
        mIvSexOwn = (ImageView) findViewById(R.id.iv_sex_own);
        mIvSexOther = (ImageView) findViewById(R.id.iv_sex_other);
        mTvNameOther = (TextView) findViewById(R.id.tv_name_other);
        mTvNameOwn = (TextView) findViewById(R.id.tv_name_own);
        mIvVs = (ImageView) findViewById(R.id.iv_vs);
        mWaveView = (WaveView) findViewById(R.id.wave);
        mLittleMatchEffectView = (LittleMatchEffectView) findViewById(R.id.ev_little_match);
        mTvGoCenter = (TextView) findViewById(R.id.tv_go_center);
    }

    /**
     * 初始化带有bg的View
     */
    private void initDrawableView() {
        // Gives the match button a pressed and a normal background built in getMatchSelector.
        mTvMatch.setBackground(getMatchSelector());
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        mTvGoCenter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The outside flag on the shared match bean is cleared before the hall opens, so
                // that back in the hall returns here instead of closing every game page.
                if (GameDataManager.getInstance().getmLittleMatchBean() != null) {
                    GameDataManager.getInstance().getmLittleMatchBean().setmOutside(false);
                }
                LittleHallActivity.startActivity(LittleMatchActivity.this);
            }
        });
        // The top-left back button cancels the match request like onBackPressed, but then calls
        // finish directly.
        mRlBack.setOnClickListener(new View.OnClickListener() {//左上角返回
            @Override
            public void onClick(View v) {
                if (mLittleMatchPresenter != null) {
                    mLittleMatchPresenter.cancelMatchReq();
                }
                finish();
            }
        });
    }

    /**
     * 设置匹配或者开始匹配view
     */
    private void setStartMatchView() {
        //回归准备原位
        cancelMatchEffect();
        RelativeLayout.LayoutParams params;
        // Fresh params drop any LEFT_OF or RIGHT_OF rules added by setInviteView or at the end of
        // the slide-in, so both user panes stack back at the centre.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRlUserOwn.setLayoutParams(params);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRlUserOther.setLayoutParams(params);
        mLlUserOther.setVisibility(View.INVISIBLE);
        mLlUserOwn.setVisibility(View.INVISIBLE);
        mRlUserOther.setVisibility(View.INVISIBLE);
        mTvMatch.setVisibility(View.VISIBLE);
        mTvMatchDes.setText("");
        mTvMatch.setText(R.string.little_match_start);
        // The start click sends a request only when GameUtil reports a socket connection;
        // otherwise the tap does nothing.
        mTvMatch.setOnClickListener(view -> {
            if (GameUtil.checkSocketConnection()) {
                cancelMatchEffect();
                if (mLittleMatchPresenter != null) {
                    mLittleMatchPresenter.startGameMatchReq(mYardType, mLittleGameBean.getGame_id());
                }
            }
        });
    }

    /**
     * Each presenter is destroyed, then detached, then nulled, so repeated calls (finish can run
     * more than once) are no-ops.
     */
    public void destroyPresenter() {
        if (mLittleGamePresenter != null) {
            mLittleGamePresenter.destroy();
            mLittleGamePresenter.detachActivity();
            mLittleGamePresenter = null;
        }
        if (mLittleMatchPresenter != null) {
            mLittleMatchPresenter.destroy();
            mLittleMatchPresenter.detachActivity();
            mLittleMatchPresenter = null;
        }
        if (mSocketPresenter != null) {
            mSocketPresenter.destroy();
            mSocketPresenter.detachActivity();
            mSocketPresenter = null;
        }
    }

    /**
     * 设置点击取消匹配
     */
    private void setCancelListener() {
        // The statistics event fires when the cancel state is shown, not when the user taps
        // cancel.
        Game.onStatisticsListener("click_cancel_match|page_interact_game");
        mTvMatch.setText(R.string.little_match_cancel);
        mTvMatchDes.setText(R.string.little_match_matching);
        mTvMatch.setVisibility(View.VISIBLE);
        mTvMatch.setOnClickListener(view -> {
            if (GameUtil.checkSocketConnection()) {
                if (mLittleMatchPresenter != null) {
                    // The view is reset to the start layout before the cancel request is sent, so
                    // the UI changes even if no reply comes.
                    setStartMatchView();
                    mLittleMatchPresenter.cancelMatchReq();
                }
            }
        });
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        // The null checks make this idempotent; a second call keeps the existing attached
        // presenters.
        if (mLittleMatchPresenter == null) {
            mLittleMatchPresenter = new LittleMatchPresenter();
            mLittleMatchPresenter.attachActivity(this);
        }
        if (mLittleGamePresenter == null) {
            mLittleGamePresenter = new LittleGamePresenter();
            mLittleGamePresenter.attachActivity(this);
        }
        if (mSocketPresenter == null) {
            mSocketPresenter = new SocketPresenter();
            mSocketPresenter.attachActivity(this);
        }
    }

    /**
     * 加载数据
     */
    void initData() {
        // If no own user model is cached, nothing here runs: no avatar, no dialog and no match
        // request.
        if (LittleDataManager.getInstance().getmOwnLittleUserViewModel() != null) {
            mSdUserAvatarOwn.setImageURI(LittleDataManager.getInstance().getmOwnLittleUserViewModel().getmUserAvatar());
            // An invited uid on the shared bean switches to the invite layout and cancels any
            // ongoing random match before the invite is sent further down.
            if (GameDataManager.getInstance().getmLittleMatchBean() != null &&
                    !TextUtils.isEmpty(GameDataManager.getInstance().getmLittleMatchBean().getmInvitedUid())) {
                setInviteView();
                mLittleMatchPresenter.cancelMatchReq();//邀请
            }
            // The go-to-hall link appears only when the shared match bean has its outside flag
            // set; with no bean it is hidden.
            if (GameDataManager.getInstance().getmLittleMatchBean() != null && GameDataManager.getInstance().getmLittleMatchBean().ismOutside()) {
                mTvGoCenter.setVisibility(View.VISIBLE);
            } else {
                mTvGoCenter.setVisibility(View.GONE);
            }
            // Any sex value other than 1 or 2 blocks matching until setUserSexAck reports success;
            // the dialog gets the match presenter so it can send the choice.
            if (LittleDataManager.getInstance().getmOwnLittleUserViewModel().getmSex() != 1
                    && LittleDataManager.getInstance().getmOwnLittleUserViewModel().getmSex() != 2) {
                if (mLittleSetSexDialog != null) {
                    mLittleSetSexDialog.show();
                } else {
                    mLittleSetSexDialog = new LittleSetSexDialog(this);
                    mLittleSetSexDialog.setmLittleMatchPresenter(mLittleMatchPresenter);
                    mLittleSetSexDialog.show();
                    // Own info is hidden only when the dialog is first created; a reused dialog
                    // just shows again.
                    mLlUserOwn.setVisibility(View.INVISIBLE);
                }
            } else if (GameDataManager.getInstance().getmLittleMatchBean() != null && !TextUtils.isEmpty(GameDataManager.getInstance().getmLittleMatchBean().getmInvitedUid())) {
                //邀请其他玩家进游戏协议
                mLittleMatchPresenter.mailGameMatchReq(GameDataManager.getInstance().getmLittleMatchBean().getmInvitedUid());
            } else {
                //直接请求匹配
                mLittleMatchPresenter.startGameMatchReq(mYardType, mLittleGameBean.getGame_id());
            }
        }
    }

    /**
     * 被邀请状态View设置
     */
    private void setInviteView() {
        // Lays out the invite state: own pane left of the VS image, the invited player right of
        // it, and the start button invisible but still taking its space.
        cancelMatchEffect();
        mRlUserOther.setVisibility(View.VISIBLE);//被邀请人
        if (!TextUtils.isEmpty(GameDataManager.getInstance().getmLittleMatchBean().getmImageUri())) {
            mSdUserAvatarOther.setImageURI(GameDataManager.getInstance().getmLittleMatchBean().getmImageUri());
        } else {
            Uri uri = Uri.parse("res:///" + R.drawable.game_versus_icon_match_waiting_avavar);
            mSdUserAvatarOther.setImageURI(uri);
        }
        mTvMatch.setVisibility(View.INVISIBLE);//取消view隐藏，保留位置
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mRlUserOwn.getLayoutParams();
        // Adds to the pane's current params rather than replacing them, so the existing
        // CENTER_IN_PARENT rule stays.
        layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_vs);
        mRlUserOwn.setLayoutParams(layoutParams);
        layoutParams =
                (RelativeLayout.LayoutParams) mRlUserOther.getLayoutParams();
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_vs);
        mRlUserOther.setLayoutParams(layoutParams);
        mTvMatchDes.setText(R.string.little_match_invest_des);
        mIvSexOther.setVisibility(View.GONE);//隐藏性别和名称
        mTvNameOther.setText(R.string.little_match_investing);
        mLlUserOther.setVisibility(View.VISIBLE);
        setOwnView();//填充自己的信息
    }

    /**
     * 取消匹配动画
     */
    private void cancelMatchEffect() {
        mWaveView.stop();
        mLittleMatchEffectView.cancelEffect();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 调用匹配动画
     */
    private void startAnim(long time) {
        // Plays the matched animation over the given duration: both panes slide apart from the
        // centre, the VS icon grows in, and the end callback fixes the panes beside it.
        mWaveView.stop();
        mTvMatchDes.setText(R.string.little_game_loading);
        mTvMatch.setVisibility(View.INVISIBLE);//取消view隐藏，保留位置
        setOwnView();
        // setOwnView makes the info row visible, so it is hidden again here and shown only when
        // the animation ends.
        mLlUserOwn.setVisibility(View.INVISIBLE);
        setOtherView();
        mLlUserOther.setVisibility(View.INVISIBLE);

        // The slide distance is half the pane width plus half the VS width; for a 200 px pane and
        // an 80 px VS, lx = 100 + 40 = 140 px.
        int lx = mRlUserOther.getWidth() / 2 + mIvVs.getWidth() / 2;
        // Despite its name, this moves the opponent pane right by lx, while translateRight moves
        // the own pane left by the same amount.
        final Animation translateLeft = new TranslateAnimation(0, lx, 0, 0);
        translateLeft.setDuration(time);
        mRlUserOther.startAnimation(translateLeft);

        final Animation translateRight = new TranslateAnimation(0, -lx, 0, 0);
        translateRight.setDuration(time);
        mRlUserOwn.startAnimation(translateRight);

        final ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(time);
        // Fill-after keeps the VS icon at full size once the scale from 0 to 1 around its centre
        // ends.
        scaleAnimation.setFillAfter(true);
        mIvVs.startAnimation(scaleAnimation);

        // Only the opponent's translation has a listener; both translations share one duration, so
        // its end stands for both.
        translateLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) mRlUserOwn.getLayoutParams();
                // After the slide, the layout rules put each pane where the translation left it,
                // and the translations are then cancelled so they are not applied on top of the
                // new positions.
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_vs);
                mRlUserOwn.setLayoutParams(layoutParams);
                layoutParams =
                        (RelativeLayout.LayoutParams) mRlUserOther.getLayoutParams();
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_vs);
                mRlUserOther.setLayoutParams(layoutParams);
                translateLeft.cancel();
                translateRight.cancel();
                // If the opponent has already left, the screen falls back to the start layout
                // instead of entering the game.
                if (LittleDataManager.getInstance().getmOtherLittleUserViewModel().isLeave()) {
                    setStartMatchView();
                } else {
                    mLlUserOther.setVisibility(View.VISIBLE);
                    mLlUserOwn.setVisibility(View.VISIBLE);
                    delayHandlerStartMatch();
                    finish();
                    LittleGameActivity.startActivity(LittleMatchActivity.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Any earlier pending reset is removed and the handler replaced, so only one 500 ms
     * setStartMatchView is ever queued.
     */
    private void delayHandlerStartMatch() {
        if (mStartHandler != null) {
            mStartHandler.removeCallbacksAndMessages(null);
            mStartHandler = null;
        }
        mStartHandler = new Handler();
        mStartHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setStartMatchView();
            }
        }, 500);
    }

    /**
     * 设置自己的View
     */
    private void setOwnView() {
        // Only sex 1 gets the boy icon; every other value, 0 included, gets the girl icon.
        final LittleUserViewModel own = LittleDataManager.getInstance().getmOwnLittleUserViewModel();
        if (own != null) {
            mIvSexOwn.setBackground(own.getmSex() == 1 ? GameApplication.context.getResources().getDrawable(R.drawable.game_versus_icon_boy) : GameApplication.context.getResources().getDrawable(R.drawable.game_versus_icon_girl));
            mTvNameOwn.setText(own.getmUserName());
            mSdUserAvatarOwn.setImageURI(own.getmUserAvatar());
            // Always shows the own info row, so callers that want it hidden must set it invisible
            // after this call.
            mLlUserOwn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置对手的相关View
     */
    private void setOtherView() {
        // Fills the opponent pane from LittleDataManager and makes both the pane and its info row
        // visible; a null model leaves the pane unchanged.
        final LittleUserViewModel other = LittleDataManager.getInstance().getmOtherLittleUserViewModel();
        if (other != null) {
            mIvSexOther.setBackground(other.getmSex() == 1 ? GameApplication.context.getResources().getDrawable(R.drawable.game_versus_icon_boy) : GameApplication.context.getResources().getDrawable(R.drawable.game_versus_icon_girl));
            mTvNameOther.setText(other.getmUserName());
            mSdUserAvatarOther.setImageURI(other.getmUserAvatar());
            mRlUserOther.setVisibility(View.VISIBLE);
            mLlUserOther.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startGameMatchAck(LittleGamePBProto.StartGameMatchAck startGameMatchAck) {
        // Clears any older effect and callbacks first, so a repeated acknowledgement does not
        // stack toasts or effect starts.
        cancelMatchEffect();
        //如果匹配超过15s没有结果，提示匹配中，
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mHandler = new Handler();
        // Because the toast and the 1 s effect start share one handler, a single cancelMatchEffect
        // call stops both.
        mHandler.postDelayed(() -> ToastUtil.showGameMessage(getString(R.string.little_match_waiting)), MATCH_DELAY_TIME);
        mWaveView.start();
        // The avatar URLs from the acknowledgement are handed to the effect view before its
        // delayed start, so the effect has them when it begins.
        mLittleMatchEffectView.setmAvatarUrls(startGameMatchAck.getImageurlList());
        mHandler.postDelayed(() -> mLittleMatchEffectView.addEffectView(), 1000);// 开启匹配特效，1秒之后调用
        // Switches the button into cancel mode now that the server has accepted the match request.
        setCancelListener();
    }

    @Override
    public void startGameMachAckFail(int result) {
        // Only results 6 and 4 show a toast, each with its own string resource; any other code
        // leaves the screen unchanged.
        switch (result) {
            case 6:
                ToastUtil.showGameMessage(getResources().getString(R.string.little_fishball_no_enough));
                break;
            case 4:
                ToastUtil.showGameMessage(getResources().getString(R.string.little_game_offline));
                break;
            default:
                break;
        }
    }

    @Override
    public void connectTimeOut() {

    }

    @Override
    public void gameMatchMsg(LittleGamePBProto.GameMatchedMsg gameMatchedMsg) {
        // The yard type and server bean are stored in LittleDataManager before LittleGameActivity
        // is started on either branch below.
        LittleDataManager.getInstance().setmYardType(mYardType);
        final LittleServerBean littleServerBean = new LittleServerBean();
        // The game is looked up from the message's game type; a null lookup still gets stored
        // here, but the name label below is then left as it was.
        littleServerBean.setLittleGameBean(LittleUtil.getGame(gameMatchedMsg.getGametype()));
        littleServerBean.setPort(gameMatchedMsg.getPort());
        littleServerBean.setServer(gameMatchedMsg.getServer());
        littleServerBean.setToken(gameMatchedMsg.getToken());
        LittleDataManager.getInstance().setmLittleServerBean(littleServerBean);
        cancelMatchEffect();
        if (LittleUtil.getGame(gameMatchedMsg.getGametype()) != null) {
            mTvGameName.setText("游戏：" + LittleUtil.getGame(gameMatchedMsg.getGametype()).getName());
        }
        //匹配动画
        if (GameDataManager.getInstance().getmLittleMatchBean() == null) {
            startAnim(440);
        } else {
            setOtherView();
            delayHandlerStartMatch();
            // The invited uid is emptied so a later initData does not send the same invite again.
            GameDataManager.getInstance().getmLittleMatchBean().setmInvitedUid("");
            LittleGameActivity.startActivity(this);
            finish();
        }
    }

    @Override
    public void setUserSexAck(CenterPBProto.SetUserSexAck data) {
        // Only result 0 updates the cached sex and resumes the flow; any other result leaves the
        // dialog open and sends nothing.
        if (data.getResult() == 0) {
            //设置成功  更新本地缓存
            LittleDataManager.getInstance().getmOwnLittleUserViewModel().setmSex(data.getSex());
            if (mLittleSetSexDialog != null && mLittleSetSexDialog.isShowing()) {
                mLittleSetSexDialog.dismiss();
            }
            // Follows the same branching as initData: an invited uid sends the invite, otherwise a
            // random match request uses the yard type and game id.
            if (GameDataManager.getInstance().getmLittleMatchBean() != null && !TextUtils.isEmpty(GameDataManager.getInstance().getmLittleMatchBean().getmInvitedUid())) {
                //邀请其他玩家进游戏协议
                setOwnView();
                mLittleMatchPresenter.mailGameMatchReq(GameDataManager.getInstance().getmLittleMatchBean().getmInvitedUid());
            } else {
                //直接请求匹配
                mLittleMatchPresenter.startGameMatchReq(mYardType, mLittleGameBean.getGame_id());
            }
        }
    }

    @Override
    public void playerLeaveGameMsg(boolean isPreMatch) {
        // The leave toast is shown only when the player left after matching, not during pre-match.
        if (!isPreMatch) {
            ToastUtil.showGameMessage(getString(R.string.little_game_room_leave));
        }
    }

    /**
     * 获取匹配按钮按压效果
     */
    protected StateListDrawable getMatchSelector() {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and an empty set matches every
        // state, so the pressed entry must come before the default one.
        drawable.addState(new int[]{android.R.attr.state_pressed}, GameApplication.context.getResources()
                .getDrawable(R.drawable.game_versus_btn_match_pressed));
        drawable.addState(new int[]{}, GameApplication.context.getResources()
                .getDrawable(R.drawable.game_versus_btn_match_normal));
        return drawable;
    }

    @Override
    public void disconnect() {
        if (GameDataManager.getInstance().getmLittleMatchBean() != null) {//重置邀请的用户
            // Sets the invited uid to null, whereas gameMatchMsg sets it to ""; TextUtils.isEmpty
            // treats both as no invite.
            GameDataManager.getInstance().getmLittleMatchBean().setmInvitedUid(null);
        }
        // The layout resets to the start button before the network error toast appears.
        setStartMatchView();
        ToastUtil.showGameMessage("网络异常");
    }
}
