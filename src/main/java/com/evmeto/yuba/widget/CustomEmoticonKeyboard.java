/*
 * Builds a composite input panel: a toolbar of entry buttons, forward and fan-push switches with a
 * word-count indicator, and two custom panels (a paged emoticon grid and a grid of function icons)
 * that take turns with the system soft keyboard. Toolbar clicks and switch changes are turned into
 * integer codes and passed to listeners the host registers. Emoticon taps come back from the pager
 * adapter through keyClickedIndex and keyDeleteContent. Changing between soft keyboard and panels
 * goes through switchKeyboard, which can post a delayed ShowKeyboardTask on a shared Handler and
 * cancels any earlier pending task first.
 */
package com.evmeto.yuba.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.localbridge.data.database.EmoticonMappingHelper;
import com.evmeto.yuba.R;
import com.evmeto.yuba.adapter.EmoticonsAdapter;
import com.evmeto.yuba.adapter.EmoticonsPagerAdapter;
import com.evmeto.yuba.util.DisplayUtil;
import com.evmeto.yuba.util.StringUtil;

import java.util.ArrayList;

public class CustomEmoticonKeyboard extends LinearLayout implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, EmoticonsAdapter.KeyClickListener {

    /**
     * Action strings sent to OnEmoticonClickListener: ACTION_EMOTICON carries a key from the
     * adapter, ACTION_DELETE carries "-1".
     */
    public static final String ACTION_EMOTICON = "emoticon";
    public static final String ACTION_DELETE = "delete";

    /**
     * Type codes passed to OnCheckBoxChangeListener, so the host can tell the forward switch from
     * the push switch without comparing view ids.
     */
    public static final int CB_TYPE_FORWARD = 1;
    public static final int CB_TYPE_PUSH = 2;

    /**
     * Milliseconds, passed to postDelayed, between hiding the soft input and showing a custom
     * panel.
     */
    private static final long DELAY_SHOW_BOARD = 250;

    private CheckBox mCbForward;
    private TextView mTvGroup;
    private CheckBox mCbPush;
    private ImageView mIvInputEmoji;
    private View mForwardToolbar;
    private View mPushToolbar;
    private FrameLayout mViewInputEmoji;
    private WordInputIndicator mTvInputIndicator;
    private LinearLayout mEmoticonToolbar;
    private FrameLayout mViewInputImage;
    private ImageView mIvInputImage;
    private FrameLayout mViewInputMention;
    private FrameLayout mViewInputTopic;
    private FrameLayout mViewInputExpand;
    private ImageView mIvInputExpand;
    private ImageView mIvInputVideo;
    private ImageView mIvInputVote;
    private ImageView mIvInputLuckyDraw;
    private ImageView mIvInputPost;

    private Drawable mNormalCheckbox;
    private Drawable mDisableCheckbox;
    private ViewPager mViewPager;

    private Context mContext;
    private LinearLayout mPopupView;
    private LinearLayout mExpandView;

    private OnEmoticonClickListener mOnEmoticonClickListener;  // 使用监听器监听点击
    private OnToolBarClickListener mOnToolBarClickListener;
    private OnCheckBoxChangeListener mOnCheckBoxChangeListener;

    /**
     * Last posted show task, kept so a later switch can remove it from the handler before it runs.
     */
    private ShowKeyboardTask mTask;
    private InputMethodManager mInputMethodManager;
    /**
     * Created on the constructing thread's looper, so posted tasks run on the thread that built
     * the view.
     */
    private Handler mUIHandler = new Handler();

    /**
     * Emoticon count from the mapping helper; it drives both the list of keys and the number of
     * page dots.
     */
    private int mEmoticonNum;

    private LinearLayout mLlPoint;

    /**
     * Page count as a Double, compared directly against int loop counters here and in the page
     * listener.
     */
    private Double mTotalPage;

    /**
     * Side length in pixels for each function icon, so four icons share the width left after a
     * fixed margin.
     */
    private int mSingleImageWH;

    /**
     * 类的构造函数
     */
    public CustomEmoticonKeyboard(Context context) {
        // Both constructors keep this order: initLocalData fills the count and icon size that
        // initView reads, and initListener needs the views that initView finds.
        super(context);
        initLocalData(context);
        initView();
        initListener();
    }

    public CustomEmoticonKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLocalData(context);
        initView();
        initListener();
    }

    private void initLocalData(Context context) {
        mContext = context;
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mEmoticonNum = EmoticonMappingHelper.getInstance().getEmoticonCount();
        // For example, if getScreenWidth gives 1080 and dip2px(135) gives 405, the result is (1080
        // - 405) / 4 = 168, using integer division.
        mSingleImageWH = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 135)) / 4;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Inflated without attaching, so every lookup below runs on the detached tree; the tree is
        // added to this layout only at the end of initView.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.yb_view_keyboard, this, false);

        mForwardToolbar = contentView.findViewById(R.id.yb_layout_input_toolbar_sub);
        mCbForward = (CheckBox) contentView.findViewById(R.id.yb_cb_input_forward);  // 转发开关
        mTvInputIndicator = (WordInputIndicator) contentView.findViewById(R.id.tv_input_word_indicator);
        mPushToolbar = contentView.findViewById(R.id.yb_layout_fans_push);  // 粉丝推送
        mCbPush = (CheckBox) contentView.findViewById(R.id.yb_cb_fans_push_switch);
        mTvGroup = (TextView) contentView.findViewById(R.id.yb_tv_fans_push_group);  // 目标圈子

        //输入工具栏
        mEmoticonToolbar = (LinearLayout) contentView.findViewById(R.id.ll_input_toolbar);
        mViewInputImage = (FrameLayout) contentView.findViewById(R.id.fl_input_image);
        mIvInputImage = (ImageView) contentView.findViewById(R.id.iv_input_image);
        mViewInputEmoji = (FrameLayout) contentView.findViewById(R.id.fl_input_emoji);
        mIvInputEmoji = (ImageView) contentView.findViewById(R.id.iv_input_emoji);
        mViewInputMention = (FrameLayout) contentView.findViewById(R.id.fl_input_mention);
        mViewInputTopic = (FrameLayout) contentView.findViewById(R.id.fl_input_topic);
        mViewInputExpand = (FrameLayout) contentView.findViewById(R.id.fl_input_expand);
        mIvInputExpand = (ImageView) contentView.findViewById(R.id.iv_input_expand);
        //功能切换键盘
        mExpandView = (LinearLayout) contentView.findViewById(R.id.yb_ll_func_switch);
        mIvInputVideo = (ImageView) mExpandView.findViewById(R.id.yb_iv_func_video);
        mIvInputVote = (ImageView) mExpandView.findViewById(R.id.yb_iv_func_vote);
        mIvInputLuckyDraw = (ImageView) mExpandView.findViewById(R.id.yb_iv_func_lucky_draw);
        mIvInputPost = (ImageView) mExpandView.findViewById(R.id.yb_iv_func_post);
        // These four icons depend on mSingleImageWH, so initLocalData must already have run.
        adjustViewWH(mIvInputVideo);
        adjustViewWH(mIvInputVote);
        adjustViewWH(mIvInputLuckyDraw);
        adjustViewWH(mIvInputPost);
        //表情键盘
        mPopupView = (LinearLayout) contentView.findViewById(R.id.ll_popupwindow);
        mViewPager = (ViewPager) contentView.findViewById(R.id.emoticons_pager);
        mLlPoint = (LinearLayout) contentView.findViewById(R.id.ll_point);
        // Needs mViewPager and mLlPoint, which are looked up just above.
        enablePopupView();
        initPointView();
        addView(contentView);
    }

    private void initPointView() {
        // Counts one page per 21 emoticons, rounding up: 50 emoticons give 50 / 21.0 = 2.38, so 3
        // pages; a count of 0 gives no dots.
        mTotalPage = Math.ceil(mEmoticonNum / 21.0);
        for (int i = 0; i < mTotalPage; i++) {
            ImageView pointImage = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Left margin in raw pixels, not dp.
            params.setMargins(20, 0, 0, 0);
            pointImage.setLayoutParams(params);
            // The first dot starts highlighted, matching the pager's initial page 0.
            if (i == 0) {
                pointImage.setImageResource(R.drawable.yb_orange_point);
            } else {
                pointImage.setImageResource(R.drawable.yb_gray_point);
            }
            mLlPoint.addView(pointImage);
        }
    }

    /**
     * 填充表情弹窗
     */
    private void enablePopupView() {
        // 初始化弹出式窗口的内容
        ArrayList<String> emoticons = new ArrayList<>();
        // Keys run from 1 to mEmoticonNum inclusive, each formatted by StringUtil.formatEmoji.
        for (short i = 1; i <= mEmoticonNum; i++) {
            emoticons.add(StringUtil.formatEmoji(i));
        }

        // Passes this keyboard as the key listener, so taps in the grid reach keyClickedIndex and
        // keyDeleteContent.
        EmoticonsPagerAdapter pagerAdapter = new EmoticonsPagerAdapter(mContext, emoticons, this);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new GuidePageChangeListener());
    }

    /**
     * Relies on the layout params assigned during inflation and makes the view a square of
     * mSingleImageWH.
     */
    private void adjustViewWH(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = mSingleImageWH;
        params.height = mSingleImageWH;
        view.setLayoutParams(params);
    }

    /**
     * 面板中各组件的监听器
     */
    private void initListener() {
        // Both switches share one handler; onCheckedChanged tells them apart by view id.
        mCbForward.setOnCheckedChangeListener(this);
        mCbPush.setOnCheckedChangeListener(this);

        // Every clickable item routes to onClick, which dispatches on view id.
        mTvGroup.setOnClickListener(this);
        mViewInputEmoji.setOnClickListener(this);
        mViewInputExpand.setOnClickListener(this);
        mViewInputImage.setOnClickListener(this);
        mViewInputMention.setOnClickListener(this);
        mViewInputTopic.setOnClickListener(this);
        mIvInputVideo.setOnClickListener(this);
        mIvInputVote.setOnClickListener(this);
        mIvInputLuckyDraw.setOnClickListener(this);
        mIvInputPost.setOnClickListener(this);
    }

    /**
     * 设置键盘状态
     */
    public void setForwardToolbarVisible(boolean visible) {
        mForwardToolbar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPushToolbarVisible(boolean visible) {
        mPushToolbar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEmoticonToolbarVisible(boolean visible) {
        mEmoticonToolbar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setForwardSwitchVisible(boolean visible) {
        mCbForward.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setInputIndicatorVisible(boolean visible) {
        mTvInputIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMaxInput(int limit) {
        mTvInputIndicator.setMaxWord(limit);
    }

    public void setCurrentInput(int currentNum) {
        mTvInputIndicator.setCurrentWord(currentNum);
    }

    public void setPushSwitchVisible(boolean visible) {
        mCbPush.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Only swaps the drawn start drawable; the switch's clickable and checked state are left as
     * they are.
     */
    public void setPushSwitchClickable(boolean clickable) {
        mCbPush.setCompoundDrawablesRelative(
                clickable ? getNormalCheckbox() : getDisableCheckbox(),
                null, null, null);
    }

    @NonNull
    private Drawable getDisableCheckbox() {
        if (mDisableCheckbox == null) {
            mDisableCheckbox = getResources().getDrawable(R.drawable.yb_check_box_disable);
            mDisableCheckbox.setBounds(0, 0, mDisableCheckbox.getIntrinsicWidth(), mDisableCheckbox.getIntrinsicHeight());
        }
        return mDisableCheckbox;
    }

    @NonNull
    private Drawable getNormalCheckbox() {
        if (mNormalCheckbox == null) {
            mNormalCheckbox = getResources().getDrawable(R.drawable.yb_selector_check_box);
            mNormalCheckbox.setBounds(0, 0, mNormalCheckbox.getIntrinsicWidth(), mNormalCheckbox.getIntrinsicHeight());
        }
        return mNormalCheckbox;
    }

    /**
     * setChecked fires onCheckedChanged when the state actually changes, so the host's listener
     * also hears about changes made in code.
     */
    public void setPushSwitchChecked(boolean checked) {
        mCbPush.setChecked(checked);
    }

    public void setGroupVisible(boolean visible) {
        mTvGroup.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Loads a fresh drawable on each call and places it on the right side with 4.5 dp padding;
     * hiding removes every compound drawable from the text view.
     */
    public void setGroupArrowVisible(boolean visible) {
        if (visible) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.yb_arrow_group_enter);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTvGroup.setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 4.5f));
            mTvGroup.setCompoundDrawables(null, null, drawable, null);
        } else
            mTvGroup.setCompoundDrawables(null, null, null, null);

    }

    public void setGroupClickable(boolean clickable) {
        mTvGroup.setClickable(clickable);
    }

    public void setGroupName(String name) {
        mTvGroup.setText(name);
    }


    public void setInputImageVisible(boolean visible) {
        mViewInputImage.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * When disabled, the background becomes a plain colour instead of the selector drawable.
     */
    public void setInputImageClickable(boolean clickable) {
        mViewInputImage.setClickable(clickable);
        mIvInputImage.setBackground(ContextCompat.getDrawable(mContext,
                clickable ? R.drawable.yb_selector_em_keyboard_bg : R.color.yb_em_keyboard_un_clickable));
    }

    public void setInputEmotionVisible(boolean visible) {
        mViewInputEmoji.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setInputEmotionClickable(boolean clickable) {
        mViewInputEmoji.setClickable(clickable);
        mIvInputEmoji.setBackground(ContextCompat.getDrawable(mContext,
                clickable ? R.drawable.yb_selector_em_keyboard_bg : R.color.yb_em_keyboard_un_clickable));
    }

    public void setInputMentionVisible(boolean visible) {
        mViewInputMention.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setInputTopicVisible(boolean visible) {
        mViewInputTopic.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setItemExpandVisible(boolean visible) {
        mViewInputExpand.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The selected flag is always the inverse of clickable, so each disabled icon sits in the
     * selected state.
     */
    public void setInputVideoClickable(boolean clickable) {
        mIvInputVideo.setClickable(clickable);
        mIvInputVideo.setSelected(!clickable);
    }

    public void setInputVoteClickable(boolean clickable) {
        mIvInputVote.setClickable(clickable);
        mIvInputVote.setSelected(!clickable);
    }

    public void setInputLuckyDrawClickable(boolean clickable) {
        mIvInputLuckyDraw.setClickable(clickable);
        mIvInputLuckyDraw.setSelected(!clickable);
    }

    public void setInputPostClickable(boolean clickable) {
        mIvInputPost.setClickable(clickable);
        mIvInputPost.setSelected(!clickable);
    }

    /**
     * 打开软键盘
     *
     * @param mEditText 输入框
     */
    public void showSoftInput(View mEditText) {
        // A null view, such as an activity with no focused view, is ignored.
        if (mEditText != null) {
            mInputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 关闭软键盘
     *
     * @param mEditText 输入框
     */
    public void hideSoftInput(View mEditText) {
        if (mEditText != null) {
            mInputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * 显示自定义键盘
     *
     * @param type {@link #KEYBOARD_TYPE_EMOTICON} or {@link #KEYBOARD_TYPE_EXPAND}
     */
    public void showCustomKeyboard(int type) {
        hideCustomKeyboard();
        if (type == KEYBOARD_TYPE_EMOTICON)
            showPopUpView();
        else if (type == KEYBOARD_TYPE_EXPAND)
            showExpandView();
    }

    /**
     * 隐藏自定义键盘
     */
    public void hideCustomKeyboard() {
        // Hides at most one panel. This is enough because showCustomKeyboard always hides before
        // it shows.
        if (isEmoticonShowing())
            hidePopupView();
        else if (isExpandShowing())
            hideExpandView();
    }

    /**
     * 判断自定义键盘是否显示
     */
    public boolean isCustomKeyboardShowing() {
        return isEmoticonShowing() || isExpandShowing();
    }

    /**
     * 判断表情面板是否展示
     */
    private boolean isEmoticonShowing() {
        return mPopupView.getVisibility() == VISIBLE;
    }

    /**
     * 判断功能键面板是否展示
     */
    private boolean isExpandShowing() {
        return mExpandView.getVisibility() == VISIBLE;
    }

    /**
     * 打开或关闭软键盘
     *
     * @param type {@link #KEYBOARD_TYPE_EMOTICON} or {@link #KEYBOARD_TYPE_EXPAND}
     */
    private void switchKeyboard(int type) {
        if (mTask != null) {
            // Drops a show task that is still pending, so rapid taps cannot bring up a panel that
            // is out of date.
            mUIHandler.removeCallbacks(mTask);
        }

        if (!isCustomKeyboardShowing()) { //如果面板都没显示，则显示自定义面板
            hideSoftInput(((Activity) mContext).getCurrentFocus());
            mTask = new ShowKeyboardTask(type);
            mUIHandler.postDelayed(mTask, DELAY_SHOW_BOARD);
        } else if ((isEmoticonShowing() && type == KEYBOARD_TYPE_EMOTICON) || (isExpandShowing() && type == KEYBOARD_TYPE_EXPAND)) {    //如果面板显示，切同级面板打开，则切至软键盘
            hideCustomKeyboard();
            showSoftInput(((Activity) mContext).getCurrentFocus());
        } else {
            mTask = new ShowKeyboardTask(type);
            mUIHandler.postDelayed(mTask, DELAY_SHOW_BOARD);
        }
    }


    /**
     * 隐藏表情面板
     */
    private void hidePopupView() {
        mPopupView.setVisibility(View.GONE);
        // The emoji button's image is swapped to the keyboard drawable while the panel is open,
        // and swapped back here.
        mIvInputEmoji.setImageResource(R.drawable.yb_icon_emoji_transparent);
    }

    /**
     * 显示emoji软键盘
     */
    private void showPopUpView() {
        mPopupView.setVisibility(View.VISIBLE);
        mIvInputEmoji.setImageResource(R.drawable.yb_icon_keyboard_transparent);
    }


    /**
     * 隐藏功能键面板
     */
    private void hideExpandView() {
        mExpandView.setVisibility(View.GONE);
        mIvInputExpand.setImageResource(R.drawable.yb_icon_expand_transparent);
    }

    /**
     * 显示功能键面板
     */
    private void showExpandView() {
        mExpandView.setVisibility(View.VISIBLE);
        mIvInputExpand.setImageResource(R.drawable.yb_icon_keyboard_transparent);
    }

    @Override
    public void onClick(View v) {
        // The listener is notified before any switch. The emoji and expand buttons both report
        // INDEX_KEYBOARD, so only the view tells them apart. Ids that match no branch are ignored.
        int i = v.getId();
        if (i == R.id.fl_input_emoji) {
            notifyToolbarClick(v, INDEX_KEYBOARD);
            switchKeyboard(KEYBOARD_TYPE_EMOTICON);
        } else if (i == R.id.fl_input_expand) {
            notifyToolbarClick(v, INDEX_KEYBOARD);
            switchKeyboard(KEYBOARD_TYPE_EXPAND);
        } else if (i == R.id.yb_tv_fans_push_group) {
            notifyToolbarClick(v, INDEX_PUBLISH_GROUP);
        } else if (i == R.id.fl_input_mention) {
            notifyToolbarClick(v, INDEX_MENTION);
        } else if (i == R.id.fl_input_topic) {
            notifyToolbarClick(v, INDEX_TOPIC);
        } else if (i == R.id.fl_input_image) {
            notifyToolbarClick(v, INDEX_IMAGE);
        } else if (i == R.id.yb_iv_func_video) {
            notifyToolbarClick(v, INDEX_VIDEO);
        } else if (i == R.id.yb_iv_func_vote) {
            notifyToolbarClick(v, INDEX_VOTE_POST);
        } else if (i == R.id.yb_iv_func_lucky_draw) {
            notifyToolbarClick(v, INDEX_LUCKY_DRAW);
        } else if (i == R.id.yb_iv_func_post) {
            notifyToolbarClick(v, INDEX_THEME_POST);
        }
    }

    private void notifyToolbarClick(View view, int index) {
        if (mOnToolBarClickListener != null) {
            mOnToolBarClickListener.onClick(view, index);
        }
    }

    @Override
    public void keyClickedIndex(String index) {
        if (mOnEmoticonClickListener != null) {
            mOnEmoticonClickListener.onClick(ACTION_EMOTICON, index);
        }
    }

    @Override
    public void keyDeleteContent() {
        if (mOnEmoticonClickListener != null) {
            mOnEmoticonClickListener.onClick(ACTION_DELETE, "-1");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mOnCheckBoxChangeListener != null) {
            int i = buttonView.getId();
            if (i == R.id.yb_cb_input_forward)
                mOnCheckBoxChangeListener.onCheckedChanged(buttonView, isChecked, CB_TYPE_FORWARD);
            else if (i == R.id.yb_cb_fans_push_switch)
                mOnCheckBoxChangeListener.onCheckedChanged(buttonView, isChecked, CB_TYPE_PUSH);
        }
    }

    public void setOnCheckBoxChangeListener(OnCheckBoxChangeListener onCheckBoxChangeListener) {
        mOnCheckBoxChangeListener = onCheckBoxChangeListener;
    }

    public void setOnToolBarClickListener(OnToolBarClickListener onClickListener) {
        mOnToolBarClickListener = onClickListener;
    }

    public void setOnEmoticonClickListener(OnEmoticonClickListener onEmoticonClickListener) {
        this.mOnEmoticonClickListener = onEmoticonClickListener;
    }


    /**
     * Receives the clicked view and one of the INDEX_* codes.
     */
    public interface OnToolBarClickListener {
        void onClick(View itemView, int index);
    }

    /**
     * Receives ACTION_EMOTICON with a key, or ACTION_DELETE with "-1".
     */
    public interface OnEmoticonClickListener {
        void onClick(String action, String key);
    }

    /**
     * Receives the switch, its new state and CB_TYPE_FORWARD or CB_TYPE_PUSH.
     */
    public interface OnCheckBoxChangeListener {
        void onCheckedChanged(View compoundButton, boolean isChecked, int type);
    }

    /**
     * 指引页面改监听器
     */
    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Repaints every dot and relies on mLlPoint holding one ImageView per page, as
            // initPointView builds it.
            for (int i = 0; i < mTotalPage; i++) {
                if (i == arg0) {
                    ((ImageView) mLlPoint.getChildAt(i)).setImageResource(R.drawable.yb_orange_point);
                } else {
                    ((ImageView) mLlPoint.getChildAt(i)).setImageResource(R.drawable.yb_gray_point);
                }
            }

        }
    }

    /**
     * 显示弹出键盘
     */
    class ShowKeyboardTask implements Runnable {
        private int type;

        ShowKeyboardTask(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            showCustomKeyboard(type);
        }
    }

    /**
     * 类宏定义
     */
    public static final int KEYBOARD_TYPE_EMOTICON = 0;
    /**
     * Panel types accepted by showCustomKeyboard and switchKeyboard.
     */
    public static final int KEYBOARD_TYPE_EXPAND = 1;

    /**
     * Codes sent to OnToolBarClickListener; INDEX_KEYBOARD is shared by the emoji and expand
     * buttons.
     */
    public static final int INDEX_KEYBOARD = 0;
    public static final int INDEX_MENTION = 1;
    public static final int INDEX_TOPIC = 2;
    public static final int INDEX_IMAGE = 3;
    public static final int INDEX_PUBLISH_GROUP = 4;
    public static final int INDEX_THEME_POST = 5;
    public static final int INDEX_VIDEO = 6;
    public static final int INDEX_VOTE_POST = 7;
    public static final int INDEX_LUCKY_DRAW = 8;
}
