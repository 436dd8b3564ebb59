/*
 * Runs a two-player mini game. A web view loads the game page, passing the token, uid, server and
 * port as query parameters. Native views around the page show each player's avatar, name, sex icon
 * and mic state, along with emoji, chat, help and add-friend controls. Presenters created in
 * initPresenter report server messages through the five view interfaces, which update the
 * right-hand (opponent) views and the result dialog, and can reload the page on a new server. The
 * page calls back through the LittleResult bridge, and finish() leaves the game, tears down the
 * presenters and clears cookies.
 */
package com.evmeto.game.views.little;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.game.Game;
import com.evmeto.game.GameApplication;
import com.evmeto.game.R;
import com.evmeto.game.bean.GameEmojiManager;
import com.evmeto.game.bean.LittleGameBean;
import com.evmeto.game.bean.LittleGamePBProto;
import com.evmeto.game.bean.LittleUserViewModel;
import com.evmeto.game.bean.QavBean;
import com.evmeto.game.bean.LittleServerBean;
import com.evmeto.game.data.LittleDataManager;
import com.evmeto.game.dialog.GameInputDialog;
import com.evmeto.game.dialog.LittleGameExitDialog;
import com.evmeto.game.dialog.LittleGameResultDialog;
import com.evmeto.game.dialog.LittleRuleDialog;
import com.evmeto.game.log.DYLog;
import com.evmeto.game.log.GameLog;
import com.evmeto.game.presenter.ChatPresenter;
import com.evmeto.game.presenter.LittleGamePresenter;
import com.evmeto.game.presenter.LittleInvitePresenter;
import com.evmeto.game.presenter.MicPresenter;
import com.evmeto.game.presenter.QavPresenter;
import com.evmeto.game.presenter.iview.ChatView;
import com.evmeto.game.presenter.iview.LittleGameView;
import com.evmeto.game.presenter.iview.LittleInviteView;
import com.evmeto.game.presenter.iview.MicView;
import com.evmeto.game.presenter.iview.QavView;
import com.evmeto.game.utils.GameUtil;
import com.evmeto.game.utils.LittleUtil;
import com.evmeto.game.utils.RxBusUtil;
import com.evmeto.game.utils.ToastUtil;
import com.evmeto.game.utils.Util;
import com.evmeto.game.views.BaseActivity;
import com.evmeto.game.widget.ChatFlowView;
import com.evmeto.game.widget.GameLittleEmojiView;
import com.evmeto.game.widget.GameWebView;
import com.evmeto.localbridge.DyInfoBridge;
import com.evmeto.qavsdk.AVManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LittleGameActivity extends BaseActivity implements ChatView, LittleGameView, LittleInviteView, MicView, QavView {

    /**
     * Log lines from this class carry its class name.
     */
    public static final String TAG = LittleGameActivity.class.getName();
    /**
     * Request code used by both startActivity and start; finish() sets RESULT_OK, so the caller's
     * onActivityResult sees that result paired with this code.
     */
    public static final int TAG_LITTLE_GAME = 2;
    /**
     * Keys of the inner bundle, which is stored under BUNDLE in the intent; initData reads the
     * same keys back.
     */
    public static final String LITTLE_GAME = "little_game";
    public static final String BUNDLE = "little_bundle";
    public static final String LITTLE_TOKEN = "little_token";
    public static final String LITTLE_IP = "little_ip";
    public static final String LITTLE_PORT = "little_port";

    /**
     * Opens the game room of the match stored in LittleDataManager (its game, server, port and
     * token); from an activity with request code TAG_LITTLE_GAME.
     */
    public static void startActivity(Context context) {
        // With no stored server bean the bundle stays empty, so initData falls back to an empty
        // LittleGameBean, null token and ip, and port 0 from getInt's default.
        LittleServerBean server = LittleDataManager.getInstance().getmLittleServerBean();
        Bundle bundle = new Bundle();
        if (server != null) {
            bundle.putSerializable(LITTLE_GAME, server.getLittleGameBean());
            bundle.putString(LITTLE_IP, server.getServer());
            bundle.putString(LITTLE_TOKEN, server.getToken());
            bundle.putInt(LITTLE_PORT, server.getPort());
        }
        Intent intent = new Intent(context, LittleGameActivity.class);
        intent.putExtra(BUNDLE, bundle);
        // Only an Activity can receive a result. Any other context starts the screen in a new
        // task, because the platform requires FLAG_ACTIVITY_NEW_TASK when starting an activity
        // from a non-activity context.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, TAG_LITTLE_GAME);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    public static final String UID = "uid";
    private GameWebView mGameWebView;
    private ImageView mBack;
    private ImageView mAddFriend;
    private CheckBox mSwitchMic;
    private CheckBox mVoice;
    private ImageView mIvHelp;
    private CheckBox mOnSpeakLeft;
    private CheckBox mOnSpeakRight;
    SimpleDraweeView mAvatarLeft;
    private SimpleDraweeView mAvatarRight;
    private ImageView mSexLeft;
    private ImageView mSexRight;
    private TextView mNameLeft;
    private TextView mNameRight;
    private ImageView mGift;
    private String mLittleToken;
    private String mLittleIp;
    private int mLittlePort;
    private AudioManager mAudioManager;
    private LittleGameBean mLittleGameBean;
    private LinearLayout mLlEmoji;
    LinearLayout mLlMsg;
    private ImageView mIvPk;
    private GameLittleEmojiView mEmojiView;
    private View mVAvatarFrameLeft;
    private View mVAvatarFrameright;
    private LinearLayout mLLBack;
    private RelativeLayout mRlBottom;
    private LittleRuleDialog mLittleRuleDialog;
    ChatPresenter mChatPresenter;
    private MicPresenter mMicPresenter;
    private LittleGameResultDialog mLittleResultDialog;
    private LittleGamePresenter mLittleGamePresenter;
    ChatFlowView mChatFlowView;
    private LittleInvitePresenter mLittleInvitePresenter;
    /**
     * The own player's model drives the left-hand views and the other player's model drives the
     * right-hand views; both come from LittleDataManager in initData.
     */
    private LittleUserViewModel mOwnLittleUserViewModel;
    private LittleUserViewModel mOtherLittleUserViewModel;
    /**
     * Reset to false by each loadUrl and set to true when the page calls finishLoad;
     * answerFightMsg uses it together with mCurrentUrl to decide whether to reload.
     */
    private boolean isLoadFinish = false;
    private String mCurrentUrl;
    private QavPresenter mQavPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because the platform rejects
        // feature requests once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_activity_little_game);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // initView must run first, since the other steps read the view fields. initData calls
        // setChecked before initListener attaches the checkbox listeners, so the initial state
        // sends no mic request.
        initView();
        initData();
        initListener();
        initPresenter();
        // Publishes this activity instance through RxBusUtil so subscribers elsewhere receive it
        // once the screen is set up.
        RxBusUtil.getInstance().post(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Each cast must match the widget type declared in the layout, or startup fails with a
        // ClassCastException.
        mRlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        mChatFlowView = (ChatFlowView) findViewById(R.id.view_flow);
        mGameWebView = (GameWebView) findViewById(R.id.wv_little_game);
        mBack = (ImageView) findViewById(R.id.iv_little_game_back);
        mAddFriend = (ImageView) findViewById(R.id.iv_little_game_add_friend);
        mSwitchMic = (CheckBox) findViewById(R.id.iv_little_game_speak);
        mVoice = (CheckBox) findViewById(R.id.iv_little_game_voice);
        mIvHelp = (ImageView) findViewById(R.id.iv_little_game_help);
        mOnSpeakLeft = (CheckBox) findViewById(R.id.iv_little_game_on_speak_left);
        mOnSpeakRight = (CheckBox) findViewById(R.id.iv_little_game_on_speak_right);
        mAvatarLeft = (SimpleDraweeView) findViewById(R.id.iv_little_game_avatar_left);
        mAvatarRight = (SimpleDraweeView) findViewById(R.id.iv_little_game_avatar_right);
        mSexLeft = (ImageView) findViewById(R.id.iv_little_game_sex_left);
        mSexRight = (ImageView) findViewById(R.id.iv_little_game_sex_right);
        mNameLeft = (TextView) findViewById(R.id.tv_little_game_name_left);
        mNameRight = (TextView) findViewById(R.id.tv_little_game_name_right);
        mGift = (ImageView) findViewById(R.id.iv_little_game_gift);
        mLlEmoji = (LinearLayout) findViewById(R.id.ll_emoji);
        mLlMsg = (LinearLayout) findViewById(R.id.ll_msg);
        mIvPk = (ImageView) findViewById(R.id.iv_pk);
        mEmojiView = (GameLittleEmojiView) findViewById(R.id.little_game_emoji);
        mVAvatarFrameLeft = findViewById(R.id.little_game_avatar_frame_left);
        mVAvatarFrameright = findViewById(R.id.little_game_avatar_frame_right);
        mLLBack = (LinearLayout) findViewById(R.id.ll_back);
    }

    /**
     * 响应按键事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed (true is returned) and always adjust the music stream, showing
        // the volume UI and playing a feedback sound. Every other key falls through to the default
        // handling.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * 监听事件
     */
    private void initListener() {
        // Tapping back opens the exit confirmation dialog instead of finishing directly;
        // onBackPressed does the same when the emoji panel is hidden.
        mLLBack.setOnClickListener(v -> {
            new LittleGameExitDialog(this).show();
        });
        mGift.setOnClickListener(v -> {
        });
        // Toggles the emoji picker between VISIBLE and GONE; an INVISIBLE state would be treated
        // as visible and hidden.
        mLlEmoji.setOnClickListener(v -> {
            if (mEmojiView.getVisibility() == View.GONE) {
                mEmojiView.setVisibility(View.VISIBLE);
            } else {
                mEmojiView.setVisibility(View.GONE);
            }
        });
        // A picked emoji animates from the own (left) avatar with the true flag; an opponent's
        // emoji uses the right avatar and false in sendEmotionMsg.
        mEmojiView.setEmojiListener(index -> {
            String emojiName = GameEmojiManager.getEmojiName(index);
            mChatFlowView.startAnimation(emojiName, mAvatarLeft, true);
        });

        // The input dialog gets the chat presenter; the opponent's chat lines arrive separately
        // through sendMessageMsg.
        mLlMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GameInputDialog(LittleGameActivity.this, mChatPresenter).show();
            }
        });

        mAddFriend.setOnClickListener(v -> {
            // Util.isRepeatClick filters rapid repeated taps, and the request targets the
            // opponent's uid from the other player's view model.
            if (!Util.isRepeatClick()) {
                Game.addFriend(this, mOtherLittleUserViewModel.getmUid(), 9, GameApplication.context.getString(R.string.game_add_friend_message));
            }
        });
        // A mic toggle sends the switch request to the server, records the state on the own view
        // model, turns the local mic on or off in AVManager and mirrors it on the left speaking
        // indicator. Calling setChecked with the current state does not re-fire this listener.
        mSwitchMic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 发包通知上麦
                if (mMicPresenter != null) {
                    mMicPresenter.switchMicReq(isChecked);
                }
                // 设置自身的LittleUserViewModel的ismicon的值
                mOwnLittleUserViewModel.setMicOn(isChecked);
                // 设置自身checkbox
                mSwitchMic.setChecked(isChecked);
                AVManager.getInstance().enableMic(isChecked);
                mOnSpeakLeft.setChecked(isChecked);
            }
        });
        // A speaker toggle stores the state on the own view model and switches speaker output in
        // AVManager.
        mVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 设置自身的littleUserViewModel的mIsspeakerOn的值
                mOwnLittleUserViewModel.setSpeakerOn(isChecked);
                // 设置扬声器开关
                AVManager.getInstance().enableSpeaker(isChecked);
                // 设置checkbox
                mVoice.setChecked(isChecked);

            }
        });
        mIvHelp.setOnClickListener(v -> {
            // The rule dialog is built once with the game's help URL and then reused. Keeping the
            // reference lets onDestroy destroy its web view and lets showLittleResult dismiss it.
            if (mLittleRuleDialog == null) {
                mLittleRuleDialog = new LittleRuleDialog(this, mLittleGameBean.getHelp_url());
            }
            mLittleRuleDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mLittleRuleDialog.show();
        });
        // Exposes the bridge to page scripts under the name LittleResult, so the page calls
        // LittleResult.showLittleResult(n) and LittleResult.finishLoad(n).
        mGameWebView.addJavascriptInterface(new LittleGameJSInterface(this), "LittleResult");

    }

    /**
     * 初始化数据
     */
    private void initData() {
        mGameWebView.setBackgroundColor(getResources().getColor(android.R.color.black));
        mOwnLittleUserViewModel = LittleDataManager.getInstance().getmOwnLittleUserViewModel();
        mOtherLittleUserViewModel = LittleDataManager.getInstance().getmOtherLittleUserViewModel();
        mOwnLittleUserViewModel = LittleDataManager.getInstance().getmOwnLittleUserViewModel();
        mOtherLittleUserViewModel = LittleDataManager.getInstance().getmOtherLittleUserViewModel();
        mAvatarLeft.setImageURI(mOwnLittleUserViewModel.getmUserAvatar());
        mAvatarRight.setImageURI(mOtherLittleUserViewModel.getmUserAvatar());
        setViewDrawable(mSexLeft, GameUtil.getSexDrawable(mOwnLittleUserViewModel.getmSex()));
        setViewDrawable(mSexRight, GameUtil.getSexDrawable(mOtherLittleUserViewModel.getmSex()));
        mNameLeft.setText(mOwnLittleUserViewModel.getmUserName());
        mNameRight.setText(mOtherLittleUserViewModel.getmUserName());
        // When a server bean is stored, the mic and speaker start disabled with greyed icons and
        // are enabled only when enterRoom reports result 0. Otherwise they are enabled at once
        // with the stored states.
        if (LittleDataManager.getInstance().getmLittleServerBean() != null) {
            mSwitchMic.setEnabled(false);
            mVoice.setEnabled(false);
            mSwitchMic.setBackground(getResources().getDrawable(R.drawable.game_versus_icon_mic_unable));
            mVoice.setBackground(getResources().getDrawable(R.drawable.game_versus_icon_sound_unable));
        } else {
            mSwitchMic.setBackground(LittleUtil.getMicDrawable());
            mVoice.setBackground(LittleUtil.getSpeakDrawable());
            mSwitchMic.setChecked(mOwnLittleUserViewModel.isMicOn());
            mVoice.setChecked(mOwnLittleUserViewModel.isSpeakerOn());
        }

        mOnSpeakLeft.setBackground(LittleUtil.getMicDrawable());
        mOnSpeakRight.setBackground(LittleUtil.getMicDrawable());

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(BUNDLE);
        // getBundleExtra would return null without the BUNDLE extra, but both startActivity and
        // start always put it.
        mLittleGameBean = (LittleGameBean) bundle.getSerializable(LITTLE_GAME);
        mLittleIp = bundle.getString(LITTLE_IP);
        mLittleToken = bundle.getString(LITTLE_TOKEN);
        mLittlePort = bundle.getInt(LITTLE_PORT);
        // An empty bean stands in for a missing one, so the later getUrl, getGame_id, getHelp_url
        // and getIf_show_emotion calls have an object to work on.
        if (mLittleGameBean == null) {
            mLittleGameBean = new LittleGameBean();
        }
        // For example, url g.html, token t, uid 5, ip s and port 8000 produce
        // g.html?token=t&uid=5&server=s&port=8000; the values are concatenated without URL
        // encoding.
        String url = mLittleGameBean.getUrl() + "?token=" + mLittleToken + "&uid=" + DyInfoBridge.getUid() + "&server=" + mLittleIp + "&port=" + mLittlePort;
        loadUrl(url);
        // A flag of 0 hides the bottom emoji and chat bar; any other value shows it.
        if (mLittleGameBean.getIf_show_emotion() == 0) {
            mRlBottom.setVisibility(View.GONE);
        } else {
            mRlBottom.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        // Each presenter is attached to this activity, which implements the matching view
        // interface for its callbacks; destroyPresenter reverses every attachment.
        mMicPresenter = new MicPresenter();
        mMicPresenter.attachActivity(this);
        mChatPresenter = new ChatPresenter();
        mChatPresenter.attachActivity(this);
        // The emoji picker receives the chat presenter here, so that presenter must exist before
        // the panel is used.
        mEmojiView.setmChatPresenter(mChatPresenter);
        mLittleGamePresenter = new LittleGamePresenter();
        mLittleGamePresenter.attachActivity(this);
        mLittleInvitePresenter = new LittleInvitePresenter();
        mLittleInvitePresenter.attachActivity(this);
        if (mQavPresenter == null) {
            mQavPresenter = new QavPresenter();
            mQavPresenter.attachActivity(this);
        }
    }

    /**
     * The URL is recorded and isLoadFinish cleared before loading, so a finishLoad from the new
     * page marks this exact URL as loaded.
     */
    public void loadUrl(String url) {
        DYLog.d(TAG, "url" + url);
        mCurrentUrl = url;
        isLoadFinish = false;
        mGameWebView.loadUrl(url);
    }

    /**
     * 清除webView的Cookie
     */
    public void clearWebViewCache() {
        // CookieSyncManager.createInstance prepares cookie syncing on older platform levels before
        // CookieManager is used. removeAllCookie clears every WebView cookie of the app, not only
        // this game's.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGameWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGameWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The rule dialog holds its own web view, which is destroyed here along with the game's.
        super.onDestroy();
        mGameWebView.onDestroy();
        if (mLittleRuleDialog != null) {
            mLittleRuleDialog.destroyWeb();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel with a slide-out animation; only a second press
        // reaches the exit dialog.
        if (mEmojiView.getVisibility() == View.VISIBLE) {
            mEmojiView.setAnimation(AnimationUtils.makeOutAnimation(this, true));
            mEmojiView.setVisibility(View.GONE);
        } else {
            new LittleGameExitDialog(this).show();
        }
    }

    @Override
    public void finish() {
        // The result is set before super.finish so it is delivered to the caller with request code
        // TAG_LITTLE_GAME.
        setResult(RESULT_OK);
        super.finish();
        // 退出小房间以后,处理是否有未执行的动画
        if (LittleDataManager.getInstance().getmLittleServerBean() != null) {
            GameLog.writeLog("退出动画效果");
            overridePendingTransition(R.anim.game_slide_right_in, R.anim.game_slide_left_out);
            LittleDataManager.getInstance().setmLittleServerBean(null);
        }
        // leaveGame must run before destroyPresenter, because it uses mLittleGamePresenter, which
        // destroyPresenter sets to null.
        leaveGame();
        destroyPresenter();
        clearWebViewCache();
    }

    /**
     * 启动小游戏页面
     *
     * @param activity
     * @param token
     * @param ip
     * @param littleGameBean
     * @param port
     */
    public static void start(Activity activity, String token, String ip, LittleGameBean littleGameBean, int port) {
        // Variant of startActivity that takes the match values directly instead of reading
        // LittleDataManager; it needs an Activity so the result can come back.
        Intent intent = new Intent(activity, LittleGameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(LITTLE_GAME, littleGameBean);
        bundle.putString(LITTLE_TOKEN, token);
        bundle.putString(LITTLE_IP, ip);
        bundle.putInt(LITTLE_PORT, port);
        intent.putExtra(BUNDLE, bundle);
        activity.startActivityForResult(intent, TAG_LITTLE_GAME);
    }

    /**
     * 销毁所有的presenter
     */
    private void destroyPresenter() {
        // Each presenter is destroyed, detached and nulled in turn; the null checks make a
        // repeated call do nothing.
        if (mMicPresenter != null) {
            mMicPresenter.destroy();
            mMicPresenter.detachActivity();
            mMicPresenter = null;
        }
        if (mChatPresenter != null) {
            mChatPresenter.destroy();
            mChatPresenter.detachActivity();
            mChatPresenter = null;
        }
        if (mLittleGamePresenter != null) {
            mLittleGamePresenter.destroy();
            mLittleGamePresenter.detachActivity();
            mLittleGamePresenter = null;
        }
        if (mLittleInvitePresenter != null) {
            mLittleInvitePresenter.destroy();
            mLittleInvitePresenter.detachActivity();
            mLittleInvitePresenter = null;
        }
        if (mQavPresenter != null) {
            mQavPresenter.destroy();
            mQavPresenter.detachActivity();
            mQavPresenter = null;
        }
    }

    @Override
    public void switchMicMsg(LittleGamePBProto.SwitchMicMsg data) {
        // The opponent's mic state updates the other player's model and the right-hand speaking
        // indicator.
        mOtherLittleUserViewModel.setMicOn(data.getOn());
        mOnSpeakRight.setChecked(data.getOn());
    }

    @Override
    public void sendEmotionMsg(LittleGamePBProto.SendEmoticonMsg data) {
        // The opponent's emoji is animated from the right avatar with the false flag, mirroring
        // the local emoji handler.
        String emojiName = GameEmojiManager.getEmojiName(data.getEmoticon());
        mChatFlowView.startAnimation(emojiName, mAvatarRight, false);
    }

    @Override
    public void sendMessageMsg(LittleGamePBProto.ChatMsg data) {
        // Empty or null chat words are ignored, so no empty bubble is animated.
        if (!TextUtils.isEmpty(data.getWords()))
            mChatFlowView.startMsgAnimation(mAvatarRight, false, data.getWords());
    }

    /**
     * 退出游戏
     */
    public void leaveGame() {
        mLittleGamePresenter.playerLeaveGameReq(true);
    }

    /**
     * 玩家退出的回调
     *
     * @param result
     */
    @Override
    public void playerLeaveGameMsg(boolean result) {
        // A toast appears only when the leave succeeded; a failure is silent.
        if (result) {
            ToastUtil.showGameMessage(getString(R.string.little_game_leave));
        }
    }

    /**
     * 邀请游戏成功返回
     *
     * @param data
     */
    @Override
    public void inviteFightAckSuccess(LittleGamePBProto.InviteGameAck data) {
        // The result dialog exists only after the page has reported a result; before that there is
        // no view to switch.
        if (mLittleResultDialog != null) {
            mLittleResultDialog.setInvitedView();
        }
    }

    /**
     * 邀请游戏失败
     *
     * @param result
     */
    @Override
    public void inviteFightAckFail(int result) {
        ToastUtil.showGameMessage(LittleUtil.getFailResult(result));
    }

    /**
     * 接收到对方邀请
     *
     * @param data
     */
    @Override
    public void inviteFightMsg(LittleGamePBProto.InviteGameMsg data) {
        // Invitations for a different game type are ignored; the type is compared with the current
        // game's id.
        if (data.getGametype() == mLittleGameBean.getGame_id()) {
            if (mLittleResultDialog != null) {
                mLittleResultDialog.setAnswerView();
            }
        }
    }

    /**
     * 响应邀请,接收
     *
     * @param data
     */
    @Override
    public void answerFightMsg(LittleGamePBProto.AnswerInviteGameMsg data) {
        // Accepting an invite closes the result dialog and builds the new game URL from the
        // message's token, server and port.
        if (mLittleResultDialog != null) {
            if (mLittleResultDialog.isShowing()) {
                mLittleResultDialog.dismiss();
            }
        }

        String url = mLittleGameBean.getUrl() + "?token=" + data.getToken() + "&uid=" + DyInfoBridge.getUid() + "&server=" + data.getServer() + "&port=" + data.getPort();
        // The page reloads unless it already finished loading this exact URL. For example, if the
        // same URL is still loading (isLoadFinish false), it is loaded again.
        if (!isLoadFinish || !url.equals(mCurrentUrl)) {
            loadUrl(url);
        }
    }

    /**
     * 应答的回调
     *
     * @param data
     */
    @Override
    public void answerFightAckSuccess(LittleGamePBProto.AnswerInviteGameAck data) {

    }

    /**
     * 应答失败回调
     *
     * @param result
     */
    @Override
    public void answerFightAckFail(int result) {
        ToastUtil.showGameMessage(LittleUtil.getFailResult(result));
    }

    /**
     * 再来一局的回调
     *
     * @param data
     */
    @Override
    public void goonAck(LittleGamePBProto.Goon1V1Ack data) {
        // The right-hand indicator is refreshed from the stored opponent state. While the result
        // dialog is showing, the first invite type in the ack that equals the current game id
        // switches it to the answer view.
        mOnSpeakRight.setChecked(mOtherLittleUserViewModel.isMicOn());
        if (mLittleResultDialog != null) {
            if (mLittleResultDialog.isShowing()) {
                List<Integer> is = data.getInivatetypeList();
                for (Integer i : is) {
                    if (i == mLittleGameBean.getGame_id()) {
                        mLittleResultDialog.setAnswerView();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void enterRoom(QavBean data) {
        // Only a result of 0 enables the mic and speaker controls; any other value leaves them
        // disabled as initData set them.
        if (data.getResult() == 0) {
            mSwitchMic.setEnabled(true);
            mVoice.setEnabled(true);
            mSwitchMic.setBackground(LittleUtil.getMicDrawable());
            mVoice.setBackground(LittleUtil.getSpeakDrawable());
            boolean isMicOn = LittleDataManager.getInstance().getmOwnLittleUserViewModel().isMicOn();
            boolean isSpeekerOn = LittleDataManager.getInstance().getmOwnLittleUserViewModel().isSpeakerOn();
            // The listeners are attached by now, so if the stored state differs from the checkbox,
            // setChecked fires them and sends the mic request and AVManager changes.
            mSwitchMic.setChecked(isMicOn);
            mVoice.setChecked(isSpeekerOn);
        }
    }

    @Override
    public void switchRoom(QavBean data) {

    }

    public class LittleGameJSInterface {

        /**
         * Holds the activity passed in initListener; it is used as the context for the result
         * dialog.
         */
        private Context mContext;

        public LittleGameJSInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void showLittleResult(final int result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameLog.writeLog("--------result--------\n"+result);
                    // An open rule dialog is closed first so the result dialog is not hidden
                    // behind it.
                    if (mLittleRuleDialog != null) {
                        if (mLittleRuleDialog.isShowing()) {
                            mLittleRuleDialog.dismiss();
                        }
                    }
                    // While Game.IS_KICKOFF is true, no result dialog is shown.
                    if (!Game.IS_KICKOFF) {
                        // A new dialog is built only when none is showing, so a second result
                        // arriving while one is displayed is dropped.
                        if (mLittleResultDialog == null || !mLittleResultDialog.isShowing()) {
                            mLittleResultDialog = new LittleGameResultDialog(mContext, result, mLittleGameBean.getGame_id(), mLittleInvitePresenter);
                            mLittleResultDialog.show();
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void finishLoad(int num) {
            // The argument is not used; only the flag matters, and answerFightMsg checks it to
            // avoid reloading a page that already finished.
            isLoadFinish = true;
        }
    }


}
