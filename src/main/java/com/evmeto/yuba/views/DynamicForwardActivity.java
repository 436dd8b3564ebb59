/*
 * Screen for reposting an existing feed with the user's own comment. Launch extras give the feed
 * id, the source post's title, text and cover, and an optional earlier reposter's name and text
 * that prefill the input. A text watcher keeps the publish button enabled only while the text fits
 * the length limit. The emoticon keyboard, toolbar and typed trigger characters insert emoticons
 * or open the topic and mention pickers, whose results come back through onActivityResult.
 * Publishing first checks the network, then looks up the location, and then posts the repost and
 * shows a progress dialog until the request finishes.
 */
package com.evmeto.yuba.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evmeto.localbridge.data.database.EmoticonMappingHelper;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.BaseCallback;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.location.LocationInfoBean;
import com.evmeto.yuba.util.location.LocationUtil;
import com.evmeto.yuba.widget.CustomEmoticonKeyboard;
import com.evmeto.yuba.widget.UploadProgressDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evtaria.content.display.EmotionSpan;
import com.evtaria.content.utils.SpannableParserHelper;
import com.evtaria.content.widget.SpannableEditText;

import java.util.HashMap;
import java.util.Map;

public class DynamicForwardActivity extends BaseFragmentActivity implements View.OnClickListener, CustomEmoticonKeyboard.OnEmoticonClickListener, CustomEmoticonKeyboard.OnToolBarClickListener {

    /**
     * Upper bound on emoticon spans in the input, checked against mCurEmoticonCount before each
     * keyboard insertion.
     */
    private static final int MAX_EMOJI_COUNT = 50;

    private Button mRightBtn;
    private SpannableEditText mEdtInput;
    private CustomEmoticonKeyboard mEmoticonKeyboard;
    private TextView mTvBack;

    /**
     * Emoticon count in the current text, recomputed on every text change so the insert check in
     * onClick(String, String) sees fresh numbers.
     */
    private int mCurEmoticonCount;
    /**
     * Maximum text length for the publish button to stay enabled; 500 characters pass and 501
     * disable it.
     */
    private static final int MAX_TITLE_LEN = 500;
    /**
     * Request codes that tell onActivityResult whether a result came from the topic picker or the
     * mention picker.
     */
    private static final int REQUEST_CODE_TOPIC = 10;
    private static final int REQUEST_CODE_MENTION = 11;
    private CheckBox mCbPushSwitch;

    /**
     * Whether the repost request carries push=1; set to true by default for anchors and afterwards
     * changed only by the checkbox listener while quota remains.
     */
    private boolean mInformFans;
    /**
     * True after the push quota check answers with a status other than 200; while set, the
     * checkbox rejects every change.
     */
    private boolean mPushUseUp;
    private boolean mIsAnchor;
    /**
     * Toast text shown when the push checkbox is blocked; starts as a local string and is replaced
     * by the server message when one is returned.
     */
    private String mPushTips;
    private String mFeedId;
    private String mForwardType;
    private String mFeedContent;
    /**
     * Location text from the last lookup with status 1000; stays null otherwise, so release leaves
     * the location parameter out.
     */
    private String mLocation;
    private String mSrcContent;
    private String mSrcCoverUrl;
    private String mSrcTitle;
    private Drawable mDisableCheckbox;
    private Drawable mNormalCheckbox;

    private UploadProgressDialog mUploadProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView because initView reads mIsAnchor, mFeedContent and the
        // source fields; initListener runs last so the initial setChecked and setContent calls
        // fire no listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_forward);
        initData();
        initView();
        initListener();
    }

    private void initData() {
        mFeedId = getIntent().getStringExtra("feed_id");
        String sourceUser = getIntent().getStringExtra("feed_user");
        mFeedContent = getIntent().getStringExtra("feed_content");
        // With an earlier reposter, the quoted chain is prefixed, e.g. user "abc" and content "hi"
        // give "//@abc:hi"; without one the content is used as is, and the shorter start overload
        // leaves it null.
        if (!TextUtils.isEmpty(sourceUser))
            mFeedContent = String.format("//@%s:", sourceUser) + mFeedContent;
        mSrcTitle = "@" + getIntent().getStringExtra("source_title");
        mSrcContent = getIntent().getStringExtra("source_content");
        mSrcCoverUrl = getIntent().getStringExtra("source_image");
        mForwardType = getIntent().getStringExtra("type");
        mIsAnchor = LoginUserManager.getInstance().isAnchor();
        mPushTips = getString(R.string.yb_tips_push_use_up);//默认用完提示文本
        // Only anchors can push to fans, so only they query the remaining push quota.
        if (mIsAnchor) {
            getPushCount();
        }

    }

    /**
     * Asks the server whether a fan push is still available and restyles the push checkbox to
     * match. The header map is built from the same endpoint path, parameter map and method as the
     * request. A failed call changes nothing, so mPushUseUp stays false and the box stays usable.
     */
    private void getPushCount() {
        HashMap<String, String> paramMap = new HashMap<>();
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("wb/v3/pushFeedCheck", paramMap, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).getPushCount(headerMap, paramMap).enqueue(new BaseCallback<HttpResult<Void>>() {
            @Override
            public void onResponses(HttpResult<Void> response) {
                // A status_code of 200 means quota remains; any other code marks it used up and
                // swaps in the disabled checkbox image.
                if (response.status_code == 200) {
                    mPushUseUp = false;
                    mCbPushSwitch.setCompoundDrawablesRelative(getNormalCheckbox(), null, null, null);
                } else {
                    mPushUseUp = true;
                    if (!TextUtils.isEmpty(response.message)) {
                        mPushTips = response.message;
                    }
                    mCbPushSwitch.setCompoundDrawablesRelative(getDisableCheckbox(), null, null, null);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Lazily loads the disabled checkbox image once and caches it. Bounds are set to the intrinsic
     * size because setCompoundDrawablesRelative draws a drawable within its own bounds, and
     * without them the image would not show.
     */
    @NonNull
    private Drawable getDisableCheckbox() {
        if (mDisableCheckbox == null) {
            mDisableCheckbox = getResources().getDrawable(R.drawable.yb_check_box_disable);
            mDisableCheckbox.setBounds(0, 0, mDisableCheckbox.getIntrinsicWidth(), mDisableCheckbox.getIntrinsicHeight());
        }
        return mDisableCheckbox;
    }

    /**
     * Same lazy caching as getDisableCheckbox, but for the normal selector image used while push
     * quota remains.
     */
    @NonNull
    private Drawable getNormalCheckbox() {
        if (mNormalCheckbox == null) {
            mNormalCheckbox = getResources().getDrawable(R.drawable.yb_selector_check_box);
            mNormalCheckbox.setBounds(0, 0, mNormalCheckbox.getIntrinsicWidth(), mNormalCheckbox.getIntrinsicHeight());
        }
        return mNormalCheckbox;
    }

    private void initView() {
        setupImmerse(this);
        mTvBack = (TextView) findViewById(R.id.tv_left);
        mTvBack.setText(this.getResources().getString(R.string.yb_dynamic_post_nav_back));
        mTvBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvBack.setVisibility(View.VISIBLE);

        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.yb_forward));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvTitle.setVisibility(View.VISIBLE);

        mRightBtn = (Button) findViewById(R.id.bt_right_head);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText(getString(R.string.yb_publish));
        mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mRightBtn.setTextColor(Color.parseColor("#ffffff"));
        mRightBtn.setClickable(true);

        mEdtInput = (SpannableEditText) findViewById(R.id.et_forward_content);

        mCbPushSwitch = (CheckBox) findViewById(R.id.yb_cb_fans_push_switch);
        View pushGroup = findViewById(R.id.yb_tv_fans_push_group);
        // The push group starts hidden; for anchors only the checkbox itself is made visible
        // below.
        pushGroup.setVisibility(View.GONE);
        if (mIsAnchor) {
            mInformFans = true;
            // Checked before initListener attaches its listener, so this default does not trigger
            // the quota toast.
            mCbPushSwitch.setChecked(true);//default to check
            mCbPushSwitch.setVisibility(View.VISIBLE);
        }
        // The watcher is not yet attached, so dealWordNumber is called by hand to apply the length
        // limit to the prefilled text.
        if (!TextUtils.isEmpty(mFeedContent)) {
            mEdtInput.setContent(mFeedContent);
            dealWordNumber(mEdtInput.getText());
        }
        mEdtInput.requestFocus();
        // Places the cursor at the start, ahead of any prefilled quoted chain.
        mEdtInput.setSelection(0);

        SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.iv_forward_cover);
        draweeView.setImageURI(Uri.parse(mSrcCoverUrl));
        TextView mTvTitle1 = (TextView) findViewById(R.id.tv_forward_title);
        mTvTitle1.setText(mSrcTitle);
        TextView tvContent = (TextView) findViewById(R.id.tv_forward_content);
        // The source post's text is run through SpannableParserHelper before display rather than
        // set as raw text.
        tvContent.setText(SpannableParserHelper.getInstance().parse(mSrcContent));
        mEmoticonKeyboard = (CustomEmoticonKeyboard) findViewById(R.id.kb_forward_emoticon);
        mEmoticonKeyboard.setInputEmotionVisible(true);
        mEmoticonKeyboard.setInputTopicVisible(true);
        mEmoticonKeyboard.setInputMentionVisible(true);
    }

    private void initListener() {
        mTvBack.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        mEmoticonKeyboard.setOnToolBarClickListener(this);
        mEmoticonKeyboard.setOnEmoticonClickListener(this);
        mEdtInput.setOnClickListener(this);
        mEdtInput.addTextChangedListener(mContentTextWatcher);
        mEdtInput.setOnInputChangedListener(mInputChanged);
        // While quota is used up, the box is flipped straight back from inside the listener;
        // CompoundButton does not re-notify during its own broadcast, so this does not recurse.
        // mInformFans keeps its last value, and one toast is shown per attempt.
        mCbPushSwitch.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mPushUseUp) {
                    showToast(mPushTips);
                    mCbPushSwitch.setChecked(!isChecked);
                } else {
                    mInformFans = isChecked;
                }
            }
        });
    }

    /**
     * Besides clearing focus, this makes the input unfocusable, so the next tap reaches onClick,
     * which makes it focusable again and opens the soft keyboard.
     */
    private void clearEditContentFocus() {
        mEdtInput.clearFocus();
        mEdtInput.setFocusable(false);
    }

    /**
     * Enables the publish button only while the text is at most MAX_TITLE_LEN long. Past the limit
     * the button turns #ffb06a, becomes unclickable and shows a toast. Because every text change
     * calls this, the toast repeats on each edit while over the limit.
     */
    private void dealWordNumber(Editable s) {
        boolean canPublish = true;
        int length = s.length();
        if (length > MAX_TITLE_LEN) {
            canPublish = false;
        }
        if (!canPublish) {
            showToast(String.format(getString(R.string.yb_format_input_limit), MAX_TITLE_LEN));
        }
        mRightBtn.setTextColor(Color.parseColor(canPublish ? "#ffffff" : "#ffb06a"));
        mRightBtn.setClickable(canPublish);

    }

    private TextWatcher mContentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recounts emoticons from the whole text, not just the changed range, so deletions
            // also lower the count.
            mCurEmoticonCount = mEdtInput.getEmoticonNumber(mEdtInput.getText());
            dealWordNumber(s);
        }

    };

    /**
     * Called when the input detects a trigger character: 0 opens the mention picker and 1 opens
     * the topic picker. mIsInputChar is set to true so that the returned choice is appended
     * knowing the trigger was typed.
     */
    private SpannableEditText.OnInputChangedListener mInputChanged = new SpannableEditText.OnInputChangedListener() {

        @Override
        public void onSpecialCharacters(int num) {
            switch (num) {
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
     * Returns early with a toast when there is no network. Otherwise it requests the location and
     * does all remaining work inside that callback, so the post waits for the lookup to finish.
     * The content is read only then, after the lookup completes.
     */
    private void onSend() {
        if (!SystemUtil.isNetworkConnected(DynamicForwardActivity.this)) {
            showToast(getString(R.string.yuba_no_connect_retry_after));
            return;
        }
        LocationUtil.getLocation(DynamicForwardActivity.this, new LocationUtil.OnLocation() {
            @Override
            public void getLocationBean(LocationInfoBean bean) {
                // Only status 1000 stores the location; on any other status mLocation keeps its
                // earlier value.
                if (bean.status == 1000) {
                    mLocation = bean.getLocation();
                }
                String putContent = mEdtInput.getContent();
                mUploadProgress = new UploadProgressDialog(DynamicForwardActivity.this);
                mUploadProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                mUploadProgress.show();
                mUploadProgress.isShowCancelButton(0);
                release(putContent);
            }
        });
    }


    /**
     * Sends the repost with content, feed id and type; location and push=1 are added only when
     * present or requested. On success it completes and dismisses the progress dialog, broadcasts
     * the feed id on the share action and closes the screen. On failure it only dismisses the
     * dialog, leaving the text in place for another try.
     */
    private void release(final String putContent) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("content", putContent);
        paramMap.put("feed_id", mFeedId);
        paramMap.put("type", mForwardType);
        if (!TextUtils.isEmpty(mLocation)) {
            paramMap.put("location", mLocation);
        }
        if (mInformFans) {
            paramMap.put("push", "1");
        }
        Map<String, String> headerMap = new HeaderHelper().getHeaderMap("wb/v3/repost", paramMap, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).rePostDynamic(headerMap, paramMap).enqueue(new DefaultCallback<String>() {

            @Override
            public void onResponse(String o) {
                mUploadProgress.setProgress(100.0);
                mUploadProgress.dismiss();
                showToast(getString(R.string.yb_publish_success));
                sendBroadcast(new Intent("com.evmeto.yuba.share").putExtra("feed_id", mFeedId));
                finish();
            }

            @Override
            public void onFailure() {
                mUploadProgress.dismiss();
            }
        });
    }
    /**
     * Whether the current picker was opened by a typed trigger character (true) or by the toolbar
     * (false); passed to appendTopic and appendMention.
     */
    private boolean mIsInputChar;

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing focus and hiding both keyboards when the screen leaves the foreground means
        // that returning from a picker starts with no keyboard open.
        clearEditContentFocus();
        mEmoticonKeyboard.hideSoftInput(mEdtInput);
        if (mEmoticonKeyboard.isCustomKeyboardShowing()) {
            mEmoticonKeyboard.hideCustomKeyboard();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the emoticon keyboard. Only when that keyboard is closed does it
        // either confirm discarding non-empty text or leave directly.
        if (mEmoticonKeyboard.isCustomKeyboardShowing()) {
            mEmoticonKeyboard.hideCustomKeyboard();
        } else {
            mEmoticonKeyboard.hideSoftInput(mEdtInput);
            if (mEdtInput.getText().length() > 0) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.yuba_post_draft_tip))
                        .setNegativeButton(getString(R.string.yuba_display_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton(getString(R.string.yuba_exit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Calls the base implementation directly, because calling this
                                // override again would show the dialog a second time.
                                DynamicForwardActivity.super.onBackPressed();
                            }
                        })
                        .show();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks flagged by the base class's isWindowRepeatClick check are ignored, so a double
        // tap cannot start two sends.
        if (isWindowRepeatClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_left) {
            onBackPressed();
        } else if (id == R.id.bt_right_head) {
            // Logs the send event, then closes the keyboard and drops focus before starting
            // onSend.
            Yuba.onEventStatistics("click_trend_forward_send|page_publish", new HashMap<String, String>());
            mEmoticonKeyboard.hideSoftInput(v);
            clearEditContentFocus();
            onSend();
        } else if (id == R.id.et_forward_content) {
            // Tapping the input swaps the emoticon keyboard for the soft keyboard and undoes
            // clearEditContentFocus when focus had been dropped.
            if (mEmoticonKeyboard.isCustomKeyboardShowing()) {
                mEmoticonKeyboard.hideCustomKeyboard();
            }
            if (!mEdtInput.isFocused()) {
                mEdtInput.setFocusable(true);
                mEdtInput.setFocusableInTouchMode(true);
                mEdtInput.requestFocus();
                mEmoticonKeyboard.showSoftInput(v);
            }
        }
    }

    /**
     * Toolbar buttons: index 1 opens mentions and index 2 opens topics. mIsInputChar is set to
     * false because no trigger character was typed.
     */
    @Override
    public void onClick(View v, int index) {
        switch (index) {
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

    /**
     * Handles emoticon keyboard presses only while the input has focus. The type "emoticon"
     * inserts a span; any other type acts as backspace.
     */
    @Override
    public void onClick(String type, String text) {
        if (mEdtInput.hasFocus()) {
            if (type.equals("emoticon")) {
                // Checked against the count from the last text change; e.g. with 50 emoticons
                // present, a further press only shows the toast.
                if (mCurEmoticonCount >= MAX_EMOJI_COUNT) {
                    showToast(getString(R.string.yuba_post_at_most_post_emoji_count, MAX_EMOJI_COUNT));
                } else {
                    String disPlayText = EmoticonMappingHelper.getInstance().getEmoticonDesc(text);
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    // The span covers the whole "[description]" text, so the visible placeholder
                    // and the emoticon code stay linked as one unit.
                    ssb.append("[").append(disPlayText).append("]");
                    ssb.setSpan(new EmotionSpan(DynamicForwardActivity.this, text), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int index = mEdtInput.getSelectionStart();
                    // getSelectionStart returns -1 when there is no selection, so the insert falls
                    // back to the start of the text.
                    if (index < 0) {
                        index = 0;
                    }
                    mEdtInput.getText().insert(index, ssb);
                }
            } else {
                // Sends a single DEL key-down to the input, so it deletes exactly as a backspace
                // key would, spans included.
                KeyEvent delEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                mEdtInput.dispatchKeyEvent(delEvent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are used only with the expected result code, non-null data and a non-empty name;
        // anything else, such as a cancelled picker, leaves the text unchanged.
        if (requestCode == REQUEST_CODE_TOPIC) {
            if (resultCode == Const.IConfig.RESULT_TOPIC_SELECTED) {
                if (data != null) {
                    String topic = data.getStringExtra("topic_name");
                    if (!TextUtils.isEmpty(topic)) {
                        mEdtInput.appendTopic(topic, mIsInputChar);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_MENTION) {
            if (resultCode == MentionActivity.RESULT_MENTION) {
                if (data != null) {
                    String metion = data.getStringExtra("nickname");
                    if (!TextUtils.isEmpty(metion)) {
                        mEdtInput.appendMention(metion, mIsInputChar);
                    }
                }
            }
        }
    }

    private void jmp2Topic() {
        TopicSearchActivity.startForResult(this, REQUEST_CODE_TOPIC);
    }

    private void jmp2Mention() {
        MentionActivity.startForResult(this, REQUEST_CODE_MENTION);
    }

    /**
     * Starts a repost with no earlier reposter, so the input opens empty.
     */
    public static void start(Context context, String feedId, String title, String content, String imgUrl, String type) {
        Intent intent = new Intent(context, DynamicForwardActivity.class);
        intent.putExtra("feed_id", feedId);
        intent.putExtra("source_title", title);
        intent.putExtra("source_content", content);
        intent.putExtra("source_image", imgUrl);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void start(Context context, String feedId, String sourceUser, String feedContent, String title, String content, String imgUrl, String type) {
        Intent intent = new Intent(context, DynamicForwardActivity.class);
        intent.putExtra("feed_id", feedId);
        intent.putExtra("feed_user", sourceUser);
        intent.putExtra("feed_content", feedContent);
        intent.putExtra("source_title", title);
        intent.putExtra("source_content", content);
        intent.putExtra("source_image", imgUrl);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
