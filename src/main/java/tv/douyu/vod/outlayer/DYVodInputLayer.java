/*
 * Acts as a player overlay holding a danmu text field and send button, which slides above the soft
 * keyboard and moves partly or fully off the bottom edge depending on orientation and list scroll.
 * Player events reach onEvent, which routes them to handlers that move the layer, set the length
 * limit, toggle the mute look, or clear the text after a successful send. The shared state is the
 * layout's bottomMargin together with savedBottomMargin, heightBeforeKeyboard, inputLifted and
 * keyboardShowing: the scroll handler sets the margin and inputLifted, and the keyboard callback
 * saves the margin on show and rebuilds it on hide. setInputBgView must run before the keyboard
 * callback fires, since that callback changes the background view's visibility.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.dreamtobe.kpswitch.IPanelHeightTarget;

import com.evmeto.dot.PointManager;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.view.view.videoplay.VideoPlayerDanmuInput;
import tv.douyu.vod.VodKeyboardUtil;
import tv.douyu.vod.event.VodActionSendDanmuEvent;
import tv.douyu.vod.event.VodDanmuLengthEvent;
import tv.douyu.vod.event.VodDanmuSendResultEvent;
import tv.douyu.vod.event.VodDelMuteEvent;
import tv.douyu.vod.event.VodMuteEvent;
import tv.douyu.vod.event.VodOnScreenClickEvent;
import tv.douyu.vod.event.VodShowInputEvent;
import tv.douyu.vod.event.VodViewScrollEvent;

public class DYVodInputLayer extends DYVodAbsLayer implements View.OnClickListener, VideoPlayerDanmuInput.VideoDanmuInputListener {

    /**
     * Built once on the first attach and reused by every later attach.
     */
    private VodKeyboardUtil.OnKeyboardShowingListener keyboardShowingListener = null;

    /**
     * Kept from the last attach so a later attach or detach can remove it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * -1 means no margin is saved; the show branch saves only when it is -1, so repeated "shown"
     * callbacks keep the margin from before the keyboard instead of the keyboard height.
     */
    int savedBottomMargin = -1;

    private VideoPlayerDanmuInput danmuInput = null;
    private Button sendButton = null;

    /**
     * Height when the keyboard appeared, used on hide to offset any growth while typing.
     */
    private int heightBeforeKeyboard;
    private View inputBgView;
    private IPanelHeightTarget panelRoot;

    boolean keyboardShowing = false;
    /**
     * True when the scroll handler left the layer at any margin other than fully hidden.
     */
    private boolean inputLifted;

    private boolean fullScreen;
    /**
     * Set from a show-input event's mode or to 0 on a field tap; only stored in this layer.
     */
    private int sendAction = 0;

    public DYVodInputLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_vod_input, this);

        danmuInput = (VideoPlayerDanmuInput) findViewById(R.id.danma_input_et);
        sendButton = (Button) findViewById(R.id.send_danma);
        panelRoot = (IPanelHeightTarget) findViewById(R.id.vod_input_panel_root);

        danmuInput.setOnClickListener(this);
        danmuInput.setListener(this);
        danmuInput.addTextChangedListener(getTextChangedListener());
        sendButton.setOnClickListener(this);

    }

    public void setSendAction(int sendAction) {
        this.sendAction = sendAction;
    }


    /**
     * Removes the previous layout listener first so repeated calls do not stack listeners.
     */
    public void attachKeyboardListener(Activity activity) {
        if (keyboardLayoutListener != null) {
            VodKeyboardUtil.detach(activity, keyboardLayoutListener);
        }

        if (keyboardShowingListener == null) {
            keyboardShowingListener = new VodKeyboardUtil.OnKeyboardShowingListener() {

                @Override
                public void onKeyboardShowing(boolean shown) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                    int keyH = VodKeyboardUtil.getKeyboardHeight(getContext());
                    if (shown) {
                        keyboardShowing = true;
                        heightBeforeKeyboard = getMeasuredHeight();
                        inputBgView.setVisibility(VISIBLE);
                        // Only the first "shown" after a reset saves; handleShowInput may already
                        // have stored the scrolled margin here.
                        if (savedBottomMargin == -1) {
                            savedBottomMargin = layoutParams.bottomMargin;
                        }
                        layoutParams.bottomMargin = keyH;
                    } else {
                        keyboardShowing = false;
                        inputBgView.setVisibility(GONE);
                        if (inputLifted) {//上移布局
                            // Keeps the top edge where it was before typing: saved margin -20,
                            // height 40 before and 60 now gives -20 - 20 = -40.
                            layoutParams.bottomMargin = savedBottomMargin - (getMeasuredHeight() - heightBeforeKeyboard);
                        } else {
                            if (fullScreen || DeviceUtils.isLandscape()) {
                                // A margin of minus the full height pushes the whole layer below
                                // the parent's bottom edge.
                                layoutParams.bottomMargin = -getMeasuredHeight();
                            } else {
                                layoutParams.bottomMargin = 0;
                            }
                        }
                        // Cleared so the next keyboard show saves a fresh margin.
                        savedBottomMargin = -1;
                    }
                    requestLayout();
                }
            };
        }

        keyboardLayoutListener = VodKeyboardUtil.attach(activity, panelRoot, keyboardShowingListener);
    }

    public void setInputBgView(final View bgView) {

        this.inputBgView = bgView;
        // Returns true for every action, so touches on the background never reach views behind it;
        // only ACTION_UP closes the keyboard and hides the layer.
        bgView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        VodKeyboardUtil.hideKeyboard(danmuInput);
                        updateBottomMargin(true);
                        bgView.setVisibility(GONE);
                        break;
                    default:
                        break;
                }

                return true;
            }
        });

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onOrientationChange(boolean fullScreen) {
        super.onOrientationChange(fullScreen);
        // Stores the new mode before updateBottomMargin, whose posted task reads this field.
        this.fullScreen = fullScreen;
        updateBottomMargin(fullScreen);
        // Restores a fixed limit of 63, resets any mute look and forgets the lifted position,
        // because earlier margins belong to the old orientation.
        danmuInput.setMaxLength(63);
        danmuInput.cancelMute();
        savedBottomMargin = -1;
        inputLifted = false;
    }


    /**
     * The parameter shadows the field: true means hide (off-screen in fullscreen or landscape, 0
     * otherwise), false means show at 0 and make visible.
     */
    public void updateBottomMargin(boolean fullScreen) {

        // measure(0, 0) uses unspecified specs, giving the layer's natural height; it is read now
        // and used inside the posted task.
        measure(0, 0);
        final int measuredHeight = getMeasuredHeight();
        post(new Runnable() {
            @Override
            public void run() {

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                if (fullScreen) {

                    // Reads the field rather than the parameter, so hiding depends on the current
                    // mode.
                    if (DYVodInputLayer.this.fullScreen || DeviceUtils.isLandscape()) {
                        layoutParams.bottomMargin = -measuredHeight;
                    } else {
                        layoutParams.bottomMargin = 0;
                    }
                } else {
                    layoutParams.bottomMargin = 0;
                    if (getVisibility() != VISIBLE) {
                        setVisibility(VISIBLE);
                    }
                }
                requestLayout();
            }
        });
    }


    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof VodViewScrollEvent) {
            handleViewScroll((VodViewScrollEvent) event);
        } else if (event instanceof VodShowInputEvent) {
            handleShowInput((VodShowInputEvent) event);
        } else if (event instanceof VodOnScreenClickEvent) {
            VodKeyboardUtil.hideKeyboard(danmuInput);
            updateBottomMargin(true);
        } else if (event instanceof VodDanmuLengthEvent) {
            handleDanmuLength((VodDanmuLengthEvent) event);
        } else if (event instanceof VodDanmuSendResultEvent) {
            handleSendResult((VodDanmuSendResultEvent) event);
        } else if (event instanceof VodMuteEvent) {
            handleMuteEvent((VodMuteEvent) event);
        }else if(event instanceof VodDelMuteEvent){
            resetSendButton();
        }
    }

    private void resetSendButton() {
        danmuInput.cancelMute();
        sendButton.setBackgroundResource(R.drawable.selector_video_danma_input_btn);
        sendButton.setTextColor(ContextCompat.getColor(getContext(), R.color.selector_video_danma_input_txt_color));
        sendButton.setEnabled(!TextUtils.isEmpty(danmuInput.getText()));
        // This second call decides the state, so text of only spaces leaves the button disabled.
        sendButton.setEnabled(!TextUtils.isEmpty(danmuInput.getText().toString().trim()));
    }

    /**
     * The button stays disabled until a VodDelMuteEvent or orientation change calls cancelMute.
     */
    private void handleMuteEvent(VodMuteEvent event) {
        danmuInput.showMute(event.getMuteTip(), event.getMuteTime());
        sendButton.setBackgroundResource(R.drawable.selector_video_danma_input_btn_mute);
        sendButton.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.white));
        sendButton.setEnabled(false);
    }

    private void handleSendResult(VodDanmuSendResultEvent event) {
        // A failed send keeps the text and keyboard as they are.
        if (event.isSuccess()) {
            danmuInput.setText("");
            VodKeyboardUtil.hideKeyboard(danmuInput);
            ToastUtils.show(com.evmeto.bridge.R.string.send_success);
        }
    }

    private void handleShowInput(VodShowInputEvent event) {
        setSendAction(event.getMode());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // Saves the scrolled margin so the keyboard callback, which saves only at -1, restores the
        // scrolled position on hide.
        if(inputLifted) {
            savedBottomMargin = layoutParams.bottomMargin;
        }
        VodKeyboardUtil.showKeyboard(danmuInput);
        updateBottomMargin(false);
    }

    private void handleViewScroll(VodViewScrollEvent event) {

        // Scrolling moves the layer only in fullscreen with the keyboard closed.
        if (!fullScreen || keyboardShowing) {
            return;
        }

        measure(0, 0);
        int measuredHeight = getMeasuredHeight();
        //点击评论时，layout还没显示
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }


        int top = event.getScrollOffset();
        if (top < 0) {//顶部不可见
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // With height 48: top 100 gives margin 0; top 20 gives -28, partly below the edge; top 0
        // gives -48, fully hidden.
        if (top - measuredHeight > 0) {//完全可见
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.bottomMargin = top - measuredHeight;
        }

        // The margin equals minus the height only when top is 0, the one case treated as not
        // lifted.
        if (layoutParams.bottomMargin == -measuredHeight) {
            inputLifted = false;
        } else {
            inputLifted = true;
        }
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.danma_input_et:
                setSendAction(0);
                break;
            case R.id.send_danma:

                // Checks the text field's enabled state, not the button's.
                if (danmuInput.isEnabled()) {
                    // A logged-out user gets a tracking dot and the login dialog; a logged-in one
                    // gets a dot with the screen type, and the trimmed text is sent as a player
                    // event.
                    if (!UserInfoManger.getInstance().isLogin()) {
                        PointManager.getInstance().dot("click_video_comment_send|page_studio_v");
                        LoginDialogManager.getInstance().showLoginDialog(getPlayer().getActivity(), getPlayer().getActivity().getClass().getName(), "click_video_comment_send");
                    } else {
                        PointManager.getInstance().dot("click_video_comment_send|page_studio_v", DotUtil.toJsonPairs(new String[]{"s_type", getPlayer().getScreenType()}));
                        sendPlayerEvent(new VodActionSendDanmuEvent(danmuInput.getText().toString().trim()));
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void sendDanmu(String content) {
        if (!UserInfoManger.getInstance().isLogin()) {
            PointManager.getInstance().dot("click_video_comment_send|page_studio_v");
            LoginDialogManager.getInstance().showLoginDialog(getPlayer().getActivity(), getPlayer().getActivity().getClass().getName(), "click_video_comment_send");
        } else {
            PointManager.getInstance().dot("click_video_comment_send|page_studio_v", DotUtil.toJsonPairs(new String[]{"s_type", getPlayer().getScreenType()}));
            sendPlayerEvent(new VodActionSendDanmuEvent(danmuInput.getText().toString().trim()));
        }
    }

    @Override
    public void onInputShown() {

    }

    @Override
    public void onInputHidden() {

    }

    @Override
    public void onKeyboardOpened() {

    }

    @Override
    public void onKeyboardClosed() {

    }

    private void handleDanmuLength(VodDanmuLengthEvent event) {
        danmuInput.setMaxLength(event.getLength());
    }

    /**
     * Adds or subtracts the navigation bar height from the current right padding, so calls must
     * alternate between true and false or the padding drifts.
     */
    public void adjustPaddingForPlayer(boolean fullScreen){
        if(fullScreen){
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + getPlayer().getNavigationHeight(), getPaddingBottom());
        }else {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() - getPlayer().getNavigationHeight(), getPaddingBottom());
        }
    }

    /**
     * Empty text disables the button; any other text, even only spaces, mirrors the field's
     * enabled state.
     */
    private TextWatcher getTextChangedListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(danmuInput.isEnabled());
                }

            }
        };
    }

    /**
     * Does nothing if attach never ran; the field is not cleared afterwards.
     */
    public void detachKeyboardListener(Activity activity) {
        if (keyboardLayoutListener != null) {
            VodKeyboardUtil.detach(activity, keyboardLayoutListener);
        }
    }
}
