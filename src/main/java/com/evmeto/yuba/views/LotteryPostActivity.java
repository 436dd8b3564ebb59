/*
 * Runs the screen for composing and publishing a lottery post: text with emoticons, topics and
 * mentions, up to 9 images, up to 5 prizes edited on a separate screen, plus follow, fans-group,
 * level, action and draw-time rules and an optional push to fans. checkCanSend decides whether the
 * publish button is clickable after each text, image or prize change. A publish tap shows an
 * UploadProgressDialog and starts a presenter chain. compressImage leads to onImageCompressFinish,
 * then uploadImage to onImageUploadFinish, then a location lookup, then release. release builds
 * the form map for startPublish, and onPublishSuccess broadcasts the new feed id and finishes with
 * a published result.
 */
package com.evmeto.yuba.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.localbridge.data.database.EmoticonMappingHelper;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.adapter.LotteryPrizesAdapter;
import com.evmeto.yuba.adapter.PostReleasePhotoAdapter;
import com.evmeto.yuba.bean.ImageItem;
import com.evmeto.yuba.bean.PostPrizes;
import com.evmeto.yuba.module.ImagePicker;
import com.evmeto.yuba.presenter.FeedPublishPresenter;
import com.evmeto.yuba.presenter.iview.FeedPublishView;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.DateUtil;
import com.evmeto.yuba.util.DyImageLoader;
import com.evmeto.yuba.util.location.LocationInfoBean;
import com.evmeto.yuba.util.location.LocationUtil;
import com.evmeto.yuba.widget.ActionSelectorDialog;
import com.evmeto.yuba.widget.BooleanSelectorDialog;
import com.evmeto.yuba.widget.CustomEmoticonKeyboard;
import com.evmeto.yuba.widget.TimeSelectorDialog;
import com.evmeto.yuba.widget.UploadProgressDialog;
import com.evtaria.content.display.EmotionSpan;
import com.evtaria.content.widget.SpannableEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 发抽奖Activity
 */
public class LotteryPostActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
        PostReleasePhotoAdapter.OnItemDeleteListener, FeedPublishView
        , CustomEmoticonKeyboard.OnEmoticonClickListener
        , CustomEmoticonKeyboard.OnToolBarClickListener {

    //图片选择标识
    private static final int IMAGE_PICKER = 18;
    /**
     * Request code for the preview-and-delete screen, whose result replaces the whole image list
     * rather than adding to it.
     */
    private static final int IMAGE_DELETE = 19;
    /**
     * Request codes for the topic and mention pickers; their results are appended to the content
     * field.
     */
    private static final int REQUEST_CODE_TOPIC = 20;
    private static final int REQUEST_CODE_MENTION = 21;
    //最多表情数量
    private static final int MAX_EMOJI_COUNT = 30;
    //最多选择9张图片
    private final int MAX_IMAGE_SIZE = 9;
    //标题最大长度
    private static final int MAX_TITLE_LEN = 500;

    /**
     * Number of EmotionSpan objects currently in the content field, recounted after every text
     * change and checked before another emoticon is inserted.
     */
    private int mEmoticonCount;
    /**
     * True when the topic or mention screen was opened because the user typed a special character,
     * false when it was opened from the toolbar; the value is passed to appendTopic or
     * appendMention when the result comes back.
     */
    private boolean mIsInputChar;

    //界面UI相关
    private TextView mTvBack;
    private Button mRightBtn;
    private ListView mLvPrizes;
    private TextView mTvFansLimit;

    //选择器
    private ActionSelectorDialog mActionSelector;
    private BooleanSelectorDialog mFollowSelector;
    private TimeSelectorDialog mTimeSelector;
    private TextView mTvFollowLimit, mTvActionLimit, mTvLotteryTime;

    //奖品设置
    private int mCurPrizesClickPos;  //当前点击的位置
    /**
     * The add-prize row; it is removed once 5 prizes exist and added back when a deletion drops
     * the count below 5.
     */
    private View mFooterView;
    private LotteryPrizesAdapter mPrizesAdapter;

    //图片选择器
    private GridView mGvImages;
    private PostReleasePhotoAdapter mPhotoAdapter;
    /**
     * Selected images; changed by the picker, preview and delete callbacks and handed to both the
     * photo adapter and the presenter.
     */
    private ArrayList<ImageItem> mImageList = new ArrayList<>();
    /**
     * Prizes in display order; each becomes one name/num entry of the prize_options array.
     */
    private ArrayList<PostPrizes> mPrizesList = new ArrayList<>();

    //输入框相关
    private SpannableEditText mEdtInput;
    private EditText mEdtLevelLimit;
    private CustomEmoticonKeyboard mEmoticonKeyboard;

    /**
     * Last accepted level limit, kept within 1 to 120 by the level watcher and reset to 1 whenever
     * the field text does not parse as a number.
     */
    private int mLevelLimit = 1; // 等级限制
    /**
     * Records which row opened the shared yes/no selector, so its callback knows whether to write
     * mIsNeedFollow or mIsNeedFans.
     */
    private int mLimitType = 0; // 用户设置的类型，0表示 关注，1表示 粉丝群
    /**
     * Sent as "1" or "0" in is_follow and fans_group; following is required by default and the
     * fans group is not.
     */
    private boolean mIsNeedFollow = true;
    private boolean mIsNeedFans;
    private FeedPublishPresenter mPresenter;

    /**
     * Time of the last accepted list or grid tap; 0 means no tap yet, so the first tap always
     * passes the 300 ms debounce.
     */
    private long mLastTapTime;
    // 点击间隔
    private static final int REPEAT_CLICK_TIME = 300;
    private static final int MAX_LEVEL_LIMIT = 120;
    /**
     * Intent extra telling the image picker how many images are already chosen.
     */
    public static final String SELECTED_PHOTO_COUNT = "selected_photo_no";
    //开奖时间
    private long mLotteryDrawTime;

    /**
     * Location string sent with the post; set only when the lookup reports status 1000, and left
     * out of the request while empty.
     */
    private String mLocation;
    private CheckBox mCbPushSwitch;   //告知粉丝
    /**
     * Created anew on every publish tap; every step of the publish chain updates or dismisses this
     * instance.
     */
    private UploadProgressDialog mProgressDialog;          //显示进度的dialog
    /**
     * Whether "push" is sent as "1"; initView sets it true, and it is forced false when the push
     * quota is reported used up.
     */
    private boolean mInformFans;

    /**
     * Set by onGetPushCount; while true, toggling the push checkbox is reverted and mPushTips is
     * shown instead.
     */
    private boolean mPushUseUp;
    private String mPushTips;

    private List<String> actionSelector;
    /**
     * Index of the chosen item in the action list, sent as "action"; 0 until the user picks
     * something.
     */
    private int mActionType;
    /**
     * Upper bound on prize entries, enforced both by hiding the footer and by a toast in
     * onItemClick.
     */
    private static final int MAX_PRIZES_COUNT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_lottery_post);
        // Order matters: initData loads the action list that buildPopupWindow needs, initView must
        // find the views before initListener wires them, and the push-count request goes last so
        // its callback finds the checkbox.
        initData();
        initView();
        initListener();
        loadServerData();
    }

    private void initData() {
        // Fixed-size list backing the action dialog; the position chosen in it becomes
        // mActionType.
        actionSelector = Arrays.asList(getResources().getStringArray(R.array.yb_lottery_action_list));
        initImagePicker();
        // The presenter is attached here and detached in onDestroy; it receives the image list it
        // later compresses and uploads.
        mPresenter = new FeedPublishPresenter();
        mPresenter.attachView(this);
        mPresenter.setItemList(mImageList);
    }

    /**
     * 初始化选择图片控件
     */
    private void initImagePicker() {
        // Configures the picker obtained through getInstance: camera shown, no crop, and a
        // selection limit of 9.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new DyImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                   //显示拍照按钮
        imagePicker.setCrop(false);                        //不进行裁剪
        imagePicker.setSelectLimit(MAX_IMAGE_SIZE);        //最多选择9张
    }

    private void initView() {
        // Button remains non-clickable after this setup until checkCanSend enables it.
        setupImmerse(this);
        mTvBack = (TextView) findViewById(R.id.tv_left);
        mTvBack.setText(getResources().getString(R.string.yb_dynamic_post_nav_back));
        mTvBack.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.yb_dynamic_post_nav_title_lottery));
        tvTitle.setVisibility(View.VISIBLE);
        mRightBtn = (Button) findViewById(R.id.bt_right_head);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(getResources().getString(R.string.yb_publish));
        mEdtInput = (SpannableEditText) findViewById(R.id.edit_post_lottery);
        mCbPushSwitch = (CheckBox) findViewById(R.id.yb_cb_fans_push_switch);
        mGvImages = (GridView) findViewById(R.id.grid_post_lottery);
        mLvPrizes = (ListView) findViewById(R.id.lv_post_prizes_setting);
        mEdtLevelLimit = (EditText) findViewById(R.id.edit_post_lottery_rank_limit);
        mTvFollowLimit = (TextView) findViewById(R.id.tv_post_lottery_follow_limit);
        mTvFansLimit = (TextView) findViewById(R.id.tv_post_lottery_fans_limit);
        mTvActionLimit = (TextView) findViewById(R.id.tv_post_lottery_action_limit);
        // mIsNeedFans is still false here, so the fans row starts with the "no" label.
        mTvFansLimit.setText(mIsNeedFans ? getString(R.string.yb_dynamic_post_follow_limit_yes) : getString(R.string.yb_dynamic_post_follow_limit_no));
        mTvLotteryTime = (TextView) findViewById(R.id.tv_post_lottery_draw_setting);
        mEmoticonKeyboard = (CustomEmoticonKeyboard) findViewById(R.id.kb_post_lottery_em);
        mEmoticonKeyboard.setInputEmotionVisible(true);
        mEmoticonKeyboard.setInputTopicVisible(true);
        mEmoticonKeyboard.setInputMentionVisible(true);
        mPhotoAdapter = new PostReleasePhotoAdapter(LotteryPostActivity.this, mImageList);
        mPhotoAdapter.setMaxSize(MAX_IMAGE_SIZE);
        mGvImages.setAdapter(mPhotoAdapter);
        mCbPushSwitch.setVisibility(View.VISIBLE);
        // The assignment inside the call sets mInformFans to true and ticks the box. It runs
        // before initListener registers the change listener, so no callback fires.
        mCbPushSwitch.setChecked(mInformFans = true);

        mPrizesAdapter = new LotteryPrizesAdapter(LotteryPostActivity.this, mPrizesList);
        // The footer is added before setAdapter, so its list position equals mPrizesList.size();
        // onItemClick relies on this to tell "add" taps from row taps.
        mFooterView = View.inflate(LotteryPostActivity.this, R.layout.yb_item_lottery_prizes_add, null);
        mLvPrizes.addFooterView(mFooterView);
        mLvPrizes.setAdapter(mPrizesAdapter);
        buildPopupWindow();
        // Right after setup the text and prize list are empty, so this leaves the publish button
        // disabled.
        checkCanSend();
    }

    private void buildPopupWindow() {
        // Both selector dialogs are built once and reused; only the time selector is rebuilt on
        // each open.
        mActionSelector = new ActionSelectorDialog(this, R.style.yb_setting_dialog, actionSelector);
        mFollowSelector = new BooleanSelectorDialog(this, R.style.yb_setting_dialog);
        //关注群设置的选择弹出框
        mFollowSelector.setOnMenuSelectListener(new BooleanSelectorDialog.OnMenuSelectListener() {
            @Override
            public void onItemSelect(View view, int listPos) {
                // Position 0 means yes and 1 means no, written to the flag chosen by mLimitType;
                // any other position only closes the dialog.
                switch (listPos) {
                    case 0:
                        if (mLimitType == 0) { //关注
                            mIsNeedFollow = true;
                            mTvFollowLimit.setText(getString(R.string.yb_dynamic_post_follow_limit_yes));
                        } else { //粉丝群
                            mIsNeedFans = true;
                            mTvFansLimit.setText(getString(R.string.yb_dynamic_post_follow_limit_yes));
                        }
                        if (mFollowSelector != null && mFollowSelector.isShowing())
                            mFollowSelector.cancel();
                        break;
                    case 1:
                        if (mLimitType == 0) { //关注
                            mIsNeedFollow = false;
                            mTvFollowLimit.setText(getString(R.string.yb_dynamic_post_follow_limit_no));
                        } else { //粉丝群
                            mIsNeedFans = false;
                            mTvFansLimit.setText(getString(R.string.yb_dynamic_post_follow_limit_no));
                        }
                        if (mFollowSelector != null && mFollowSelector.isShowing())
                            mFollowSelector.cancel();
                        break;
                    case 2:
                        if (mFollowSelector != null && mFollowSelector.isShowing())
                            mFollowSelector.cancel();
                        break;
                    default:
                        if (mFollowSelector != null && mFollowSelector.isShowing())
                            mFollowSelector.cancel();
                        break;
                }
            }
        });
        mActionSelector.setOnMenuSelectListener(new ActionSelectorDialog.OnMenuSelectListener() {

            @Override
            public void onItemSelect(View view, int position, String valStr) {
                // Positions at or beyond the dialog's item count leave mActionType and its label
                // unchanged, but the dialog is still cancelled.
                if (position < mActionSelector.getItemSize()) {
                    mActionType = position;
                    mTvActionLimit.setText(valStr);
                }
                mActionSelector.cancel();
            }
        });
    }

    private void initListener() {
        mTvBack.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the button is made non-clickable again
        // after it; checkCanSend turns it back on once the form is valid.
        mRightBtn.setClickable(false);
        mGvImages.setOnItemClickListener(this);
        mLvPrizes.setOnItemClickListener(this);
        mPhotoAdapter.setOnItemDeleteListener(this);
        mTvFollowLimit.setOnClickListener(this);
        mTvFansLimit.setOnClickListener(this);
        mTvActionLimit.setOnClickListener(this);
        mTvLotteryTime.setOnClickListener(this);
        mEmoticonKeyboard.setOnToolBarClickListener(this);
        mEmoticonKeyboard.setOnEmoticonClickListener(this);
        // Caps the content field at MAX_EMOJI_COUNT, the same limit the emoticon click handler
        // checks through mEmoticonCount.
        mEdtInput.setMaxCount(MAX_EMOJI_COUNT);
        mEdtInput.setOnClickListener(this);
        mEdtInput.addTextChangedListener(mContentTextWatcher);
        mEdtInput.setOnFocusChangeListener(mOnContentFocusChangeListener);
        mEdtInput.setOnInputChangedListener(mInputChanged);
        mEdtLevelLimit.setOnClickListener(this);
        mEdtLevelLimit.setOnEditorActionListener(this);
        mEdtLevelLimit.addTextChangedListener(mLevelLimitTextWatcher);
        mEdtLevelLimit.setOnFocusChangeListener(mOnLevelFocusChangeListener);
        // While mPushUseUp is true, a toggle is undone and the tip shown, and mInformFans keeps
        // the false value set by onGetPushCount.
        mCbPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (mPushUseUp) {
                    showToast(mPushTips);
                    mCbPushSwitch.setChecked(!isChecked);
                } else {
                    mInformFans = isChecked;
                }
            }
        });
    }

    private void loadServerData() {
        // Only server request made at startup; its answer arrives in onGetPushCount and sets the
        // checkbox state.
        mPresenter.getPushCount();
    }

    private Drawable mNormalCheckbox;
    private Drawable mDisableCheckbox;

    @NonNull
    private Drawable getDisableCheckbox() {
        // Loaded lazily and given explicit bounds, because setCompoundDrawablesRelative draws a
        // drawable at its own bounds and one without bounds would not appear.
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
     * Clear focus of editing content
     */
    private void clearEditContentFocus() {
        mEdtInput.clearFocus();
        // Making the field unfocusable stops stray taps from grabbing focus; onClick sets
        // focusable and focusableInTouchMode again before requestFocus.
        mEdtInput.setFocusable(false);
    }

    /**
     * Clear focus of editing level
     */
    private void clearEditLevelFocus() {
        mEdtLevelLimit.clearFocus();
        mEdtLevelLimit.setFocusable(false);
    }

    /**
     * 等级监听，范围(1~120)
     */
    private TextWatcher mLevelLimitTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Trace: "150" is over 120, so a toast is shown and the text reset to the last good
            // value, e.g. "12". That setText re-enters this method with a valid number. "0" clears
            // the field, and the empty re-entry fails to parse, so mLevelLimit becomes 1.
            try {
                int input = Integer.parseInt(s.toString());
                if (input == 0) {
                    mEdtLevelLimit.setText("");
                } else if (input > MAX_LEVEL_LIMIT) {
                    showToast(getString(R.string.yb_dynamic_post_rank_limit_tip));
                    mEdtLevelLimit.setText(String.valueOf(mLevelLimit));
                    // Puts the cursor after the restored digits so further typing appends.
                    mEdtLevelLimit.setSelection(mEdtLevelLimit.getText().length());
                } else {
                    mLevelLimit = input;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mLevelLimit = 1;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * content文本变化监听
     */
    private TextWatcher mContentTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts spans over the whole text, so deletions and pastes are reflected too, not
            // only inserted emoticons.
            EmotionSpan[] emotionSpans = mEdtInput.getText().getSpans(0, mEdtInput.length(), EmotionSpan.class);
            mEmoticonCount = emotionSpans.length;
            // Every content edit re-runs the publish check, which also shows the length toast
            // while the text exceeds 500 characters.
            checkCanSend();
        }
    };

    /**
     * 输入框的焦点监听
     */
    private View.OnFocusChangeListener mOnContentFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // The content field shows the emoticon toolbar, while the level field hides it,
                // since emoticons only go into the content.
                mEmoticonKeyboard.setEmoticonToolbarVisible(true);
            } else {
                clearEditContentFocus();
            }
        }
    };

    /**
     * 输入框的焦点监听
     */
    private View.OnFocusChangeListener mOnLevelFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mEmoticonKeyboard.setEmoticonToolbarVisible(false);
            } else {
                clearEditLevelFocus();
            }
        }
    };

    /**
     * 判断提交按钮是否可点击
     */
    public void checkCanSend() {

        // Called after content edits, image deletions and every activity result, so the button
        // state follows the current text, images and prizes.
        String content = mEdtInput.getText().toString();
        boolean lengthShow = content.length() > MAX_TITLE_LEN;
        if (lengthShow) {
            showToast(String.format(getString(R.string.yb_format_input_limit), MAX_TITLE_LEN));
        }
        // This reads as (text within 500 chars) AND (non-blank text OR at least one image). With
        // one or more images, blank text still counts as valid, but too long text never does.
        boolean isTextValid = !lengthShow && (!TextUtils.isEmpty(content.trim()) || !mImageList.isEmpty());
        // Even valid text or images are not enough without at least one prize.
        boolean isEnable = isTextValid && !mPrizesList.isEmpty();
        // Selected state is the inverse of enabled: the button is marked selected while publishing
        // is not allowed.
        mRightBtn.setClickable(isEnable);
        mRightBtn.setSelected(!isEnable);
    }

    /**
     * 获取奖品设置
     */
    private JSONArray getPrizesOption() {

        // Each prize becomes {"name": name, "num": count as a string}; a JSONException skips only
        // that prize and keeps the rest.
        int size = mPrizesList.size();
        JSONArray array = new JSONArray();
        for (int i = 0; i < size; i++) {
            try {
                JSONObject prize = new JSONObject();
                prize.put("name", mPrizesList.get(i).name);
                prize.put("num", String.valueOf(mPrizesList.get(i).count));
                array.put(prize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }


    /**
     * 抽奖设置的JSON字符串
     */
    private String getPrize() {

        // Values are strings. Booleans become "1" or "0", and the draw time goes from milliseconds
        // to seconds, e.g. 90500 becomes "90". With no time chosen, end_time is "0". A failing put
        // leaves the keys written so far.
        JSONObject obj = new JSONObject();
        try {
            obj.put("prize_options", getPrizesOption()); //JSONArray
            obj.put("level_limit", String.valueOf(mLevelLimit));
            obj.put("fans_group", String.valueOf(mIsNeedFans?1:0));
            obj.put("is_follow", String.valueOf(mIsNeedFollow?1:0));
            obj.put("end_time", String.valueOf(mLotteryDrawTime/1000));
            obj.put("action", String.valueOf(mActionType));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    private void release() {
        // Runs only from the location callback after a successful upload, so it reads the text and
        // the presenter's image info as they are at that moment.
        String content = mEdtInput.getText().toString();
        String imgListInfo = mPresenter.getImageContent();

        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        if (!TextUtils.isEmpty(imgListInfo))
            map.put("imglist", imgListInfo);
        // The form field prize_options holds the whole settings object as a string, and that
        // object nests the prize array under its own prize_options key.
        map.put("prize_options", getPrize());
        if (!TextUtils.isEmpty(mLocation)) {
            map.put("location", mLocation);
        }

        if (mInformFans) {
            map.put("push", "1");
        }

        // Progress, success and failure of this request come back through onPublishProgress,
        // onPublishSuccess and onPublishFailure.
        mPresenter.startPublish(map);
    }

    @Override
    protected void onPause() {
        // Leaving the screen drops focus from both fields and closes both the system keyboard and
        // the emoticon keyboard.
        super.onPause();
        // 清除焦点
        clearEditContentFocus();
        clearEditLevelFocus();
        // 隐藏软键盘或是表情键盘
        mEmoticonKeyboard.hideSoftInput(mEdtInput);
        if (mEmoticonKeyboard.isCustomKeyboardShowing()) {
            mEmoticonKeyboard.hideCustomKeyboard();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaching first stops presenter callbacks from reaching this activity while it is
        // destroyed.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // 优先隐藏处理键盘
        if (mEmoticonKeyboard.isCustomKeyboardShowing()) {
            mEmoticonKeyboard.hideCustomKeyboard();
        } else {
            if (mEdtInput.getText().length() > 0 || mImageList.size() > 0) {
                // 确定不发帖退出
                new AlertDialog.Builder(this).setMessage(getString(R.string.yuba_post_draft_tip))
                        .setNegativeButton(getString(R.string.yuba_display_cancel), null)
                        .setPositiveButton(getString(R.string.yuba_exit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(false);
                                LotteryPostActivity.super.onBackPressed();
                            }
                        }).show();
            } else {
                setResult(false);
                super.onBackPressed();
            }
            setResult(false);
        }
    }

    /**
     * Result code is always 1; callers tell outcomes apart only by the boolean "published" extra.
     */
    private void setResult(boolean published) {
        setResult(1, new Intent().putExtra("published", published));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches that return early (null image list, empty topic or nickname) skip the
        // checkCanSend at the end.
        if (requestCode == IMAGE_PICKER) {
            // Picker results are accepted only with result code 2004 and data, and the chosen
            // images are appended to those already present.
            if (resultCode == 2004 && data != null) {
                ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_result_items");
                if (images == null) return;
                mImageList.addAll(images);
                mPhotoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == IMAGE_DELETE) {
            if (resultCode == ImagePickerPreviewDelActivity.RESULT_EDITED && data != null) {
                ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_image_items");
                if (images == null) return;
                mImageList.clear();
                mImageList.addAll(images);
                mPhotoAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 1003) {
            // prizes_changed matches what onItemClick sent: 1 adds a prize, 2 rewrites the entry
            // at mCurPrizesClickPos, and 3 removes it.
            if (resultCode == 1 && data != null) {
                mLvPrizes.setSelection(mCurPrizesClickPos);
                PostPrizes bean = null;
                switch (data.getIntExtra("prizes_changed", 0)) {
                    case 1:
                        bean = new PostPrizes();
                        bean.name = data.getStringExtra("prizes_name");
                        bean.count = data.getIntExtra("prizes_count", 0);
                        mPrizesList.add(bean);
                        mPrizesAdapter.notifyDataSetChanged();
                        // Example: adding the fifth prize brings the size to 5 and removes the
                        // footer; deleting one leaves 4 and adds the footer back.
                        if (mPrizesList.size() >= MAX_PRIZES_COUNT && mLvPrizes.getFooterViewsCount() == 1){
                            mLvPrizes.removeFooterView(mFooterView);
                        }
                        break;
                    case 2:
                        bean = mPrizesList.get(mCurPrizesClickPos);
                        bean.name = data.getStringExtra("prizes_name");
                        bean.count = data.getIntExtra("prizes_count", 0);
                        mPrizesAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        mPrizesList.remove(mCurPrizesClickPos);
                        mPrizesAdapter.notifyDataSetChanged();
                        if (mPrizesList.size() < MAX_PRIZES_COUNT && mLvPrizes.getFooterViewsCount() == 0){
                            mLvPrizes.addFooterView(mFooterView);
                        }
                        break;
                }
            }
        } else if (requestCode == REQUEST_CODE_TOPIC) {
            // A returned topic name is appended to the content field, using mIsInputChar to tell
            // appendTopic how the picker was opened.
            if (resultCode == Const.IConfig.RESULT_TOPIC_SELECTED && data != null) {
                String topicName = data.getStringExtra("topic_name");
                if (TextUtils.isEmpty(topicName)) {
                    return;
                }
                mEdtInput.appendTopic(topicName, mIsInputChar);
            }
        } else if (requestCode == REQUEST_CODE_MENTION) {
            if (resultCode == MentionActivity.RESULT_MENTION && data != null) {
                String nickName = data.getStringExtra("nickname");
                if (TextUtils.isEmpty(nickName)) {
                    return;
                }
                mEdtInput.appendMention(nickName, mIsInputChar);
            }
        }
        checkCanSend();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_left) {
            onBackPressed();
        } else if (id == R.id.bt_right_head) {
            // The statistics event is logged on every tap, before the network check can abort.
            Yuba.onEventStatistics("click_lottery_publish|page_publish", new HashMap<String, String>());
            if (!isNetConnected()) {
                showToast(getString(R.string.yuba_no_connect_retry_after));
                return;
            }
            mEmoticonKeyboard.hideSoftInput(view);
            clearEditContentFocus();
            clearEditLevelFocus();
            mProgressDialog = new UploadProgressDialog(this);
            // Any dismiss of the dialog, including those in the compress, upload and publish
            // callbacks, calls mPresenter.cancel().
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mPresenter.cancel();
                }
            });
            mProgressDialog.show();
            // Starts the publish chain; the next step is onImageCompressFinish.
            mPresenter.compressImage();
        } else if (id == R.id.edit_post_lottery) {
            // 隐藏表情键盘并显示软键盘
            if (mEmoticonKeyboard.isCustomKeyboardShowing())
                mEmoticonKeyboard.hideCustomKeyboard();
            // Focus is requested only when the field lacks it, so repeated taps do not reopen the
            // keyboard.
            if (!mEdtInput.isFocused()) {
                mEdtInput.setFocusable(true);
                mEdtInput.setFocusableInTouchMode(true);
                mEdtInput.requestFocus();
                mEmoticonKeyboard.showSoftInput(view);
            }
        } else if (id == R.id.edit_post_lottery_rank_limit) {// 等级限制输入框获取焦点
            if (!mEdtLevelLimit.isFocused()) {
                mEdtLevelLimit.setFocusable(true);
                mEdtLevelLimit.setFocusableInTouchMode(true);
                mEdtLevelLimit.requestFocus();
                mEmoticonKeyboard.showSoftInput(view);
            }
        } else if (id == R.id.tv_post_lottery_follow_limit) {
            mEmoticonKeyboard.hideSoftInput(view);
            clearEditContentFocus();
            clearEditLevelFocus();
            // The follow and fans rows share one selector; mLimitType tells its callback which
            // flag to set.
            mLimitType = 0;
            if (mFollowSelector != null && !mFollowSelector.isShowing()) {
                mFollowSelector.show();
            }
        } else if (id == R.id.tv_post_lottery_fans_limit) {
            mEmoticonKeyboard.hideSoftInput(view);
            clearEditContentFocus();
            clearEditLevelFocus();
            mLimitType = 1;
            if (mFollowSelector != null && !mFollowSelector.isShowing()) {
                mFollowSelector.show();
            }
        } else if (id == R.id.tv_post_lottery_draw_setting) {
            mEmoticonKeyboard.hideSoftInput(view);
            clearEditContentFocus();
            clearEditLevelFocus();
            // A tap while the time dialog is showing closes it; otherwise a new dialog is built
            // whose selection sets mLotteryDrawTime and the formatted label.
            if (mTimeSelector != null && mTimeSelector.isShowing()) {
                mTimeSelector.cancel();
            } else {
                mTimeSelector = new TimeSelectorDialog(
                        this,
                        R.style.yb_setting_dialog);
                mTimeSelector
                        .setOnTimeSelectListener(new TimeSelectorDialog.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(long time) {
                                mLotteryDrawTime = time;
                                logger.d("mLotteryDrawTime = " + mLotteryDrawTime);
                                mTvLotteryTime.setText(DateUtil.
                                        getLongFormat(mLotteryDrawTime));
                            }
                        });
                mTimeSelector.show();
            }
        } else if (id == R.id.tv_post_lottery_action_limit) {
            mEmoticonKeyboard.hideSoftInput(view);
            clearEditContentFocus();
            clearEditLevelFocus();
            // The action dialog opens only if it is not already showing, so repeat taps do
            // nothing.
            if (mActionSelector != null && !mActionSelector.isShowing()) {
                mActionSelector.show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Debounce: with taps at 1000 ms and 1200 ms, the second is 200 ms later, under 300, and
        // is ignored.
        if (mLastTapTime == 0 || System.currentTimeMillis() - mLastTapTime >= REPEAT_CLICK_TIME) {
            mLastTapTime = System.currentTimeMillis();
            int parentId = parent.getId();
            if (parentId == R.id.lv_post_prizes_setting) {
                mCurPrizesClickPos = position;
                // The footer sits at position mPrizesList.size(), so this branch is the add-prize
                // row.
                if (position == mPrizesList.size()) {
                    if (mPrizesList.size()>=MAX_PRIZES_COUNT){
                        showToast(String.format(getString(R.string.yb_prizes_kind_max_format), MAX_PRIZES_COUNT));
                    } else {
                        Intent intent = new Intent(this, LotteryPrizesActivity.class);
                        intent.putExtra("prizes_changed", 1);
                        // New prizes get the next order index, the current count; edits pass the
                        // row's own index along with its current name and count.
                        intent.putExtra("prizes_order", mPrizesList.size());
                        startActivityForResult(intent, 1003);
                    }
                } else {
                    Intent intent = new Intent(this, LotteryPrizesActivity.class);
                    intent.putExtra("prizes_changed", 2);
                    intent.putExtra("prizes_order", mCurPrizesClickPos);
                    intent.putExtra("prizes_name", mPrizesList.get(position).name);
                    intent.putExtra("prizes_count", mPrizesList.get(position).count);
                    startActivityForResult(intent, 1003);
                }
            } else if (parentId == R.id.grid_post_lottery) {
                // View type 0 is an existing image and opens the preview-and-delete screen; type 1
                // is the add cell and opens the picker with the current image count.
                if (mPhotoAdapter.getItemViewType(position) == 0) {
                    Intent imagePreview = new Intent(this, ImagePickerPreviewDelActivity.class);
                    imagePreview.putExtra("extra_image_items", mImageList);
                    imagePreview.putExtra("selected_image_position", position);
                    startActivityForResult(imagePreview, IMAGE_DELETE);

                } else if (mPhotoAdapter.getItemViewType(position) == 1) {
                    Intent intentPhoto = new Intent(this, ImagePickerActivity.class);
                    intentPhoto.putExtra(SELECTED_PHOTO_COUNT, mImageList.size());
                    startActivityForResult(intentPhoto, IMAGE_PICKER);
                }
            }
        }
    }


    @Override
    public void onItemDelete(int pos) {
        // Removal happens in place, then the publish check runs because images can be what makes
        // blank text valid.
        mImageList.remove(pos);
        mPhotoAdapter.notifyDataSetChanged();
        checkCanSend();
    }

    @Override
    public void onSensitiveCheck(boolean isSensitive) {

    }

    @Override
    public void onGetPushCount(boolean success, String msg) {
        // Success re-enables the normal checkbox look. Failure marks pushes used up, stores the
        // server message or a default tip, and turns off mInformFans.
        if (success) {
            mPushUseUp = false;
            mCbPushSwitch.setCompoundDrawablesRelative(getNormalCheckbox(), null, null, null);
        } else {
            mPushUseUp = true;
            mPushTips = TextUtils.isEmpty(msg) ? getString(R.string.yb_tips_push_use_up) : msg;
            mInformFans = false;
            mCbPushSwitch.setCompoundDrawablesRelative(getDisableCheckbox(), null, null, null);
        }
    }

    @Override
    public void onImageCompressFinish(boolean compressSuccess) {
        // After compression, the cancel button is set with argument 0 and the upload begins; a
        // compression failure just closes the dialog, with no toast.
        if (compressSuccess) {
            mProgressDialog.isShowCancelButton(0);
            mPresenter.uploadImage();
        } else {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onImageUploadFinish(boolean uploadSuccess) {
        if (uploadSuccess) {
            // release runs whatever status the lookup returns; only status 1000 updates mLocation
            // first.
            LocationUtil.getLocation(this, new LocationUtil.OnLocation() {
                @Override
                public void getLocationBean(LocationInfoBean locationInfoBean) {
                    if (locationInfoBean.status == 1000) {
                        mLocation = locationInfoBean.getLocation();
                    }
                    release();
                }
            });

        } else {
            mProgressDialog.dismiss();
            showToast(R.string.yuba_post_upload_failed_please_try_again);
        }
    }

    @Override
    public void onPublishProgress(double progress) {
        mProgressDialog.setProgress(progress);
    }

    @Override
    public void onPublishSuccess(String feedId) {
        // Broadcasts the new feed id, returns published=true to the caller and closes the screen.
        mProgressDialog.dismiss();
        showToast(getString(R.string.yb_publish_success));
        sendBroadcast(new Intent("com.evmeto.yuba.publish").putExtra("feed_id", feedId));
        setResult(true);
        finish();
    }

    @Override
    public void onPublishFailure(int errorCode) {
        mProgressDialog.dismiss();
    }

    @Override
    public void onClick(View v, int action) {
        // Toolbar codes: 1 opens mentions and 2 opens topics; mIsInputChar is false because no
        // character was typed.
        switch (action) {
            case 1:
                mIsInputChar = false;
                jmp2Mention();
                break;
            case 2:
                mIsInputChar = false;
                jmp2Topic();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Returning false leaves the level field's editor actions to the default handling.
        return false;
    }

    @Override
    public void onClick(String action, String value) {
        // Emoticon keyboard input reaches only the focused content field. "emoticon" inserts the
        // given value, and any other action sends a delete key.
        if (mEdtInput.hasFocus()) {
            if (action.equals("emoticon")) {
                // 插入表情
                if (mEmoticonCount >= MAX_EMOJI_COUNT)
                    showToast(getString(R.string.yuba_post_at_most_post_emoji_count, MAX_EMOJI_COUNT));
                else {
                    String desc = EmoticonMappingHelper.getInstance().getEmoticonDesc(value);
                    // 添加图文混排效果
                    SpannableStringBuilder emoticon = new SpannableStringBuilder();
                    emoticon.append("[").append(desc).append("]");
                    // The whole "[desc]" text carries one EmotionSpan, so it displays as a single
                    // emoticon image and is counted once by the content watcher.
                    emoticon.setSpan(new EmotionSpan(this, value), 0, emoticon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // getSelectionStart is negative when there is no cursor; the insert then goes
                    // to the start of the text.
                    int index = mEdtInput.getSelectionStart();
                    if (index < 0) {
                        index = 0;
                    }
                    mEdtInput.getText().insert(index, emoticon);
                }
            } else {
                // 删除表情
                KeyEvent event = new KeyEvent(0, KeyEvent.KEYCODE_DEL);
                mEdtInput.dispatchKeyEvent(event);
            }
        }

    }

    // 前往话题界面
    private void jmp2Topic() {
        TopicSearchActivity.startForResult(this, REQUEST_CODE_TOPIC);
    }

    // 前往艾特界面
    private void jmp2Mention() {
        MentionActivity.startForResult(this, REQUEST_CODE_MENTION);
    }

    // 输入@或#时跳转到艾特或话题界面
    private SpannableEditText.OnInputChangedListener mInputChanged = new SpannableEditText.OnInputChangedListener() {

        @Override
        public void onSpecialCharacters(int action) {
            // These codes differ from the toolbar's: here 0 means mention and 1 means topic, and
            // mIsInputChar is true because the user typed the trigger character.
            switch (action) {
                case 0:
                    mIsInputChar = true;
                    jmp2Mention();
                    break;
                case 1:
                    mIsInputChar = true;
                    jmp2Topic();
                    break;
            }
        }
    };

    /**
     * The context is cast to Activity to start for a result, so it must be an Activity or the cast
     * throws ClassCastException.
     */
    public static void startActivityForResult(Context activity, int requestCode) {
        Intent intent = new Intent(activity, LotteryPostActivity.class);
        ((Activity) activity).startActivityForResult(intent, requestCode);
    }
}
