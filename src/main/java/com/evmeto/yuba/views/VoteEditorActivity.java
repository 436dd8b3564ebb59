/*
 * Lets the user create or edit a poll (subject, options, choice limit and expiry) and returns it
 * to the calling activity as a result. onCreate reads any existing VoteInfo from the intent,
 * builds the views, and fills them either from that VoteInfo or from defaults. While the user
 * edits, the values are held in fields (mLastInput, mVoteType, mExpiredTime). getOptions copies
 * them into voteInfo only when the add button is pressed, and finishEdit then returns voteInfo.
 * The add button's enabled state is recomputed by checkAddStatus on each title change and on each
 * VoteEditTextChange posted on EventBus, so the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package com.evmeto.yuba.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.VoteInfo;
import com.evmeto.yuba.bean.event.VoteEditTextChange;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.widget.DialogOptionSelector;
import com.evmeto.yuba.widget.TimeSelectorDialog;
import com.evmeto.yuba.widget.VoteOptionsView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class VoteEditorActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * 标题最长字数
     */
    public static final int MAX_TITLE_LEN = 15;

    /**
     * Passed to setResult both when adding and when deleting, so the caller must compare the
     * result code against this value rather than RESULT_OK.
     */
    public static final int VOTE_EDITOR_RESULT_CODE = 100;

    /**
     * Intent extra key for both the incoming VoteInfo and the returned one; the returned value is
     * null when the user pressed delete.
     */
    public static final String VOTE_INFO = "vote_info";

    private TextView mTvBack;

    private TextView deleteOptionTV;

    private Button addBtn;

    private EditText mEdtPostTitle;

    /**
     * Last title text accepted by the watcher (at most MAX_TITLE_LEN chars). It becomes the saved
     * subject, gates the add button, and is restored when an over-long edit contains emoji.
     */
    private String mLastInput;

    // 投票数据
    private VoteInfo voteInfo;

    /**
     * Filled by hasHowManyOptions with the current option texts.
     */
    private ArrayList<String> mOptions;

    // 1为单选，大于1为最多可选的项数
    private int mVoteType = 1;
    /**
     * Expiry time as epoch milliseconds, shown through getYMDTime.
     */
    private long mExpiredTime;

    private TextView mTvVoteType, mTvVoteTime;
    private RelativeLayout mRlVoteType;
    private RelativeLayout mRlVoteTime;
    private DialogOptionSelector mOptionSelector;
    private TimeSelectorDialog mTimeSelector;

    private VoteOptionsView mVoteOptionsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLocalData();
        setContentView(R.layout.yb_activity_vote_editor);
        initView();
        // Listeners are attached before initViewData, so setting an existing subject fires the
        // watcher, which stores mLastInput and runs checkAddStatus.
        initListener();
        initViewData();
        // Registered last because onEvent touches addBtn, which initView must have found first.
        EventBus.getDefault().register(this);
    }

    private void getLocalData(){
        voteInfo = getIntent().getParcelableExtra(VOTE_INFO);
    }

    private void initView(){
        mTvBack = (TextView) findViewById(R.id.tv_left);
        mTvBack.setText(getResources().getString(R.string.yb_dynamic_post_nav_back));
        mTvBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvBack.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("添加投票");
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setVisibility(View.VISIBLE);
        // The add button starts unclickable, with selected=true used as its disabled look;
        // checkAddStatus flips both together.
        addBtn = (Button) findViewById(R.id.bt_right_head);
        addBtn.setText("添加");
        addBtn.setClickable(false);
        addBtn.setSelected(true);
        addBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        addBtn.setVisibility(View.VISIBLE);
        mEdtPostTitle = (EditText) findViewById(R.id.edt_post_title);
        mVoteOptionsView = (VoteOptionsView) findViewById(R.id.sdk_vote_options_view);
        mRlVoteType = (RelativeLayout) findViewById(R.id.rl_vote_type);
        mTvVoteType = (TextView) findViewById(R.id.tv_vote_post_type);
        mRlVoteTime = (RelativeLayout) findViewById(R.id.rl_vote_post_time);
        mTvVoteTime = (TextView) findViewById(R.id.tv_vote_post_time);
        deleteOptionTV =  (TextView) findViewById(R.id.btn_delete_vote_option);
    }

    private void initViewData(){
        if(voteInfo != null){
            if(!TextUtils.isEmpty(voteInfo.subject)){
                mEdtPostTitle.setText(voteInfo.subject);
            }

            if(voteInfo.voteOptions != null){
                // Passes a copy so the options view does not share voteInfo's list.
                mVoteOptionsView.updateOption(new ArrayList<>(voteInfo.voteOptions));
            }
            mVoteType = voteInfo.type;
            if(voteInfo.expireAt > 0){
                mExpiredTime = voteInfo.expireAt;
            } else {
                // Default expiry is one week ahead: 7*24*3600 = 604800 fits in an int, and
                // multiplying by 1000L gives 604,800,000 ms as a long.
                mExpiredTime = System.currentTimeMillis() + 7 * 24 * 3600 * 1000L;
            }

            // Delete is offered only when editing an existing poll.
            deleteOptionTV.setVisibility(View.VISIBLE);
        } else {
            mVoteOptionsView.initOptions(this);
            mVoteType = 1;
            mExpiredTime = System.currentTimeMillis() + 7 * 24 * 3600 * 1000L;
            deleteOptionTV.setVisibility(View.GONE);
        }
        // For example, mVoteType 3 shows "最多选3项", and 0 or 1 shows the single-choice label.
        mTvVoteType.setText(mVoteType <= 1 ? "单选" : String.format("最多选%s项",mVoteType));
        mTvVoteTime.setText(getYMDTime(mExpiredTime));
    }

    private void initListener(){
        mTvBack.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this restores the disabled state set in
        // initView.
        addBtn.setClickable(false);
        mEdtPostTitle.addTextChangedListener(new ETTextWatcher());
        mRlVoteType.setOnClickListener(this);
        mRlVoteTime.setOnClickListener(this);
        deleteOptionTV.setOnClickListener(this);
    }

    /**
     * context is cast to Activity, so passing any other Context throws ClassCastException.
     */
    public static void startActivityForResult(Context context, VoteInfo voteInfo, int requestCode){
        Intent intent = new Intent(context, VoteEditorActivity.class);
        intent.putExtra(VOTE_INFO, voteInfo);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_left) {
            // Finishes without setResult, so the caller receives the default canceled result and
            // keeps its poll unchanged.
            finish();
        }else if (i == R.id.bt_right_head) {
            // Copies the edited fields into voteInfo before it is put into the result intent.
            getOptions();
            finishEdit();
        }else if (i == R.id.rl_vote_type) {
            choiceOption();
        }else if (i == R.id.rl_vote_post_time) {
            choiceVoteTime();
        }else if (i == R.id.btn_delete_vote_option) {
            // Returning a null VoteInfo tells the caller the poll was removed.
            voteInfo = null;
            finishEdit();
        }
    }

    private void finishEdit(){
        Intent intent = new Intent();
        intent.putExtra(VOTE_INFO, voteInfo);
        setResult(VOTE_EDITOR_RESULT_CODE, intent);
        finish();
    }

    private void getOptions(){
        if(voteInfo == null){
            voteInfo = new VoteInfo();
        }
        // The subject comes from mLastInput, not straight from the EditText.
        voteInfo.subject = mLastInput;
        voteInfo.voteOptions = mVoteOptionsView.getOptions();
        voteInfo.type = mVoteType;
        voteInfo.expireAt = mExpiredTime;
    }

    private class ETTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Reads the EditText's live content rather than the callback argument, because it may
            // be replaced below.
            Editable editable = mEdtPostTitle.getText();
            int len = editable.length();
            // For example, typing a 16th plain char keeps the first 15; if the text has emoji, the
            // whole field reverts to mLastInput.
            if (len > MAX_TITLE_LEN) {
                showToast(getString(R.string.yuba_post_title_at_most_length, MAX_TITLE_LEN));
                // The cursor position is saved now because setText resets it.
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr;
                if (Util.includeEmoji(str)) {
                    newStr = mLastInput;
                } else {
                    newStr = str.substring(0, MAX_TITLE_LEN);
                }
                // setText re-enters this watcher; the shorter text goes through the else branch
                // and is stored as mLastInput.
                mEdtPostTitle.setText(newStr);
                editable = mEdtPostTitle.getText();
                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    // Clamps the old cursor position to the new, shorter text.
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
            } else {
                mLastInput = editable.toString();
            }
            // Runs on every change, including rejected ones, so the button reflects the final
            // text.
            checkAddStatus();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * EventBus收到选项文本改变的通知，刷新添加按钮状态
     * @param voteEditTextChange
     */
    public void onEvent(VoteEditTextChange voteEditTextChange) {
        // Option edits happen inside VoteOptionsView, and this event keeps the add button in sync
        // with them.
        checkAddStatus();
    }

    /**
     * Enabled only when the title is non-empty and no option is empty. An empty option list
     * passes, and whitespace-only options count as filled here, although hasHowManyOptions trims
     * them.
     */
    private void checkAddStatus(){
        if(!TextUtils.isEmpty(mLastInput)){
            ArrayList<String> options = mVoteOptionsView.getOptions();
            boolean optionalEnable = true;
            for(String option : options){
                if(TextUtils.isEmpty(option)){
                    optionalEnable = false;
                    break;
                }
            }
            if(optionalEnable){
                addBtn.setClickable(true);
                addBtn.setSelected(false);
            } else {
                addBtn.setClickable(false);
                addBtn.setSelected(true);
            }
        } else {
            addBtn.setClickable(false);
            addBtn.setSelected(true);
        }
    }

    /**
     * Tapping again while the dialog is showing closes it instead of opening a second one.
     */
    private void choiceOption() {
        if (mOptionSelector != null && mOptionSelector.isShowing()) {
            mOptionSelector.cancel();
        } else {
            mOptionSelector = new DialogOptionSelector(this, R.style.yb_setting_dialog);
            // Counts options with non-blank text, with a floor of 2; for example, 1 filled option
            // still offers 2.
            int number = hasHowManyOptions();
            if(number <2){
                number = 2;
            }
            mOptionSelector.setOptionNumber(number);
            mOptionSelector.setOnOptionChangeListener(new DialogOptionSelector.OnOptionChangeListener() {
                @Override
                public void onOptionChange(int optionNum, String text) {
                    // The chosen limit and its label replace the current ones; they are saved only
                    // on add.
                    mVoteType = optionNum;
                    mTvVoteType.setText(text);
                }
            });
            mOptionSelector.show();
        }
    }

    private void choiceVoteTime() {
        if (mTimeSelector != null && mTimeSelector.isShowing()) {
            mTimeSelector.cancel();
        } else {
            mTimeSelector = new TimeSelectorDialog(this, R.style.yb_setting_dialog);
            // Allows 6 * 30 = 180 days.
            mTimeSelector.setDayRange(6 * 30);
            mTimeSelector.setOnTimeSelectListener(new TimeSelectorDialog.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(long time) {
                    mExpiredTime = time;
                    mTvVoteTime.setText(getYMDTime(mExpiredTime));
                }
            });
            mTimeSelector.show();
        }
    }

    /**
     * Counts options whose trimmed text is non-empty, and caches the list in mOptions as a side
     * effect.
     */
    private int hasHowManyOptions(){
        int number = 0;
        mOptions = mVoteOptionsView.getOptions();
        for (int i = 0; i < mOptions.size(); i++) {
            if (!TextUtils.isEmpty(mOptions.get(i).trim())) {
                number++;
            }
        }
        return number;
    }

    private String getYMDTime(long time){
        // Uses the default time zone with year/month/day markers; Locale.US keeps the digits
        // ASCII. A new formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.US);
        return format.format(new Date(time));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
