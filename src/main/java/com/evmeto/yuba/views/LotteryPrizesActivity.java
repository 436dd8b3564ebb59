/*
 * Edits one lottery prize entry (its name and count) and reports the outcome to the caller as an
 * activity result. onCreate reads the incoming change type and position from the intent, and for
 * non-add types also the current name and count. It fills the form and only then attaches the
 * watchers, so the prefill does not pass through them. Two text watchers keep mCurPrizesName and
 * mCurPrizesCount in step with the fields and apply a limit of 30 to the name length and to the
 * count. Confirm, delete and back each build a result intent whose PRIZES_CHANG_TYPE extra tells
 * the caller what happened, and each finishes through finishWithResult.
 */
package com.evmeto.yuba.views;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.util.DisplayUtil;
import com.evmeto.yuba.util.Util;

/**
 * @description : 设置选项对应的中奖信息
 */

public class LotteryPrizesActivity extends BaseFragmentActivity implements
        View.OnClickListener, TextView.OnEditorActionListener{

    private TextView mTvBack;
    private EditText mEditName;
    private EditText mEditCount;
    private Button mBtnConfirm;
    private Button mBtnDel;

    /**
     * Values received from the caller; on confirm they are compared with the mCur fields to choose
     * between a modify result and an unchanged result.
     */
    private int mOriginalPrizesType;
    private int mOriginalPrizesOrder;
    private String mOriginalPrizesName;
    private int mOriginalPrizesCount;
    /**
     * Live form values, written by the watchers (or directly by initView during prefill) and read
     * by processConfirm; a count of 0 means there is no valid count.
     */
    private String mCurPrizesName;
    private int mCurPrizesCount;

    /**
     * Key used both for the incoming request type and for the outgoing result type.
     */
    public static final String PRIZES_CHANG_TYPE = "prizes_changed";
    public static final String PRIZES_NAME = "prizes_name";
    public static final String PRIZES_ORDER = "prizes_order";
    public static final String PRIZES_COUNT = "prizes_count";
    /**
     * Caps both the prize name length in characters and the numeric prize count.
     */
    private static final int MAX_SINGLE_PRIZES_COUNT = 30;

    /**
     * NORMAL means nothing changed and is also sent on cancel; the same codes serve as request
     * types and as result types.
     */
    public static final int CHANGE_TYPE_NORMAL = 0;
    public static final int CHANGE_TYPE_ADD = 1;
    public static final int CHANGE_TYPE_MODIFY = 2;
    public static final int CHANGE_TYPE_DELETE = 3;

    /**
     * Last name text that was within the length limit; it is restored when over-long input
     * contains emoji.
     */
    private String mLastInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_lottery_prizes);
        // initData must run first because initView reads the original values. initListener runs
        // last so the setText calls in initView do not fire the watchers.
        initData();
        initView();
        initListener();
    }

    private void initListener() {
        mTvBack.setOnClickListener(this);
        mEditName.addTextChangedListener(mNameWatcher);
        mEditName.setOnEditorActionListener(this);
        mEditCount.addTextChangedListener(mCountWatcher);
        mEditCount.setOnEditorActionListener(this);
        mBtnConfirm.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
    }

    private void initView() {
        setupImmerse(this);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.activity_lottery_prizes);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            linearLayout.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
        }
        mTvBack = (TextView) findViewById(R.id.tv_left);
        mTvBack.setText(getResources().getString(R.string.yb_dynamic_post_nav_back));
        mTvBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvBack.setVisibility(View.VISIBLE);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.yb_dynamic_post_prizes_setting));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvTitle.setVisibility(View.VISIBLE);
        TextView tvOrder = (TextView) findViewById(R.id.tv_lottery_prizes_order);
        // The order arrives zero-based and is shown one-based, so order 0 displays as 1.
        tvOrder.setText(String.format(getString(R.string.yb_prizes_order_format), String.valueOf((mOriginalPrizesOrder+1))));
        mEditName = (EditText) findViewById(R.id.edit_lottery_prizes_name);
        mEditCount = (EditText) findViewById(R.id.edit_lottery_prizes_count);
        // Prefill happens only when both a name and a nonzero count arrived; the watchers are not
        // attached yet, so the mCur fields are set inline here.
        if (!TextUtils.isEmpty(mOriginalPrizesName) && mOriginalPrizesCount != 0) {
            mEditName.setText(mCurPrizesName = mOriginalPrizesName);
            mEditName.setSelection(mOriginalPrizesName.length());
            mEditCount.setText(String.valueOf(mCurPrizesCount = mOriginalPrizesCount));
        }
        mBtnConfirm = (Button) findViewById(R.id.btn_lottery_prizes_confirm);
        mBtnDel = (Button) findViewById(R.id.btn_lottery_prizes_del);
        // Delete is offered only when editing an existing prize.
        mBtnDel.setVisibility(mOriginalPrizesType == CHANGE_TYPE_MODIFY ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        // A missing type defaults to add, in which case no name or count is read and the originals
        // stay null and 0.
        mOriginalPrizesType = getIntent().getIntExtra(PRIZES_CHANG_TYPE, CHANGE_TYPE_ADD);
        mOriginalPrizesOrder = getIntent().getIntExtra(PRIZES_ORDER, 0);
        if (mOriginalPrizesType != CHANGE_TYPE_ADD) {
            mOriginalPrizesName = getIntent().getStringExtra(PRIZES_NAME);
            mOriginalPrizesCount = getIntent().getIntExtra(PRIZES_COUNT, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_left) {
            processCancel();
        } else if (id == R.id.btn_lottery_prizes_confirm) {
            processConfirm();
        } else if (id == R.id.btn_lottery_prizes_del) {
            processDel();
        }
    }

    private void processDel() {
        Intent intent = new Intent();
        intent.putExtra(PRIZES_CHANG_TYPE, CHANGE_TYPE_DELETE);
        finishWithResult(intent);
    }

    private void processConfirm() {
        // Whitespace-only names count as empty. A count of 0 covers empty, unparsable or cleared
        // count input.
        if (TextUtils.isEmpty(mCurPrizesName) || TextUtils.isEmpty(mCurPrizesName.trim())) {
            showToast(getString(R.string.yb_post_prizes_name_null));
        }else if (mCurPrizesCount == 0) {
            showToast(getString(R.string.yb_post_prizes_count_null));
        }else {
            // Only add and modify requests produce a result here; any other incoming type leaves
            // the screen open.
            if (mOriginalPrizesType == CHANGE_TYPE_ADD) {
                Intent intent = new Intent();
                intent.putExtra(PRIZES_CHANG_TYPE, CHANGE_TYPE_ADD);
                intent.putExtra(PRIZES_NAME, mCurPrizesName);
                intent.putExtra(PRIZES_COUNT, mCurPrizesCount);
                finishWithResult(intent);
            } else if (mOriginalPrizesType == CHANGE_TYPE_MODIFY){
                // An unchanged name and count reports NORMAL with no payload, so the caller can
                // skip updating.
                boolean isChange = !(mOriginalPrizesCount == mCurPrizesCount &&
                        mOriginalPrizesName.equals(mCurPrizesName));

                Intent intent = new Intent();
                if (isChange) {
                    intent.putExtra(PRIZES_CHANG_TYPE, CHANGE_TYPE_MODIFY);
                    intent.putExtra(PRIZES_NAME, mCurPrizesName);
                    intent.putExtra(PRIZES_COUNT, mCurPrizesCount);
                }else {
                    intent.putExtra(PRIZES_CHANG_TYPE, CHANGE_TYPE_NORMAL);
                }
                finishWithResult(intent);
            }
        }
    }

    private void processCancel() {
        Intent intent = new Intent();
        intent.putExtra(PRIZES_CHANG_TYPE, CHANGE_TYPE_NORMAL);
        finishWithResult(intent);
    }

    private void finishWithResult(Intent intent) {
        // The result code is always 1; callers tell the outcomes apart by the PRIZES_CHANG_TYPE
        // extra.
        setResult(1, intent);
        onBackPressed();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Next moves from the name field to the count field and consumes the action. Done confirms
        // but returns false, so the default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            mEditCount.requestFocus();
            return true;
        }else if (actionId == EditorInfo.IME_ACTION_DONE) {
            processConfirm();
        }
        return false;
    }

    private TextWatcher mNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = mEditName.getText();
            int len = editable.length();
            // Example: pasting text that brings the name to 35 characters with no emoji cuts it to
            // the first 30. The setText below re-enters this watcher with 30 characters, takes the
            // else branch and records the new text as mLastInput.
            if (len > MAX_SINGLE_PRIZES_COUNT) {
                showToast(getString(R.string.yb_prizes_single_name_max_format, MAX_SINGLE_PRIZES_COUNT));

                // The cursor position is saved before the text is replaced and clamped afterwards,
                // because setText moves it.
                int selectionStart = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                // Text containing emoji is not cut at a fixed index; instead the whole edit is
                // rolled back to the last accepted input.
                if (Util.includeEmoji(str)) {
                    str = mLastInput;
                } else {
                    str = str.substring(0, MAX_SINGLE_PRIZES_COUNT);
                }

                mEditName.setText(str);
                editable = mEditName.getText();

                int newLen = editable.length();
                if (selectionStart > newLen) {
                    selectionStart = editable.length();
                }
                Selection.setSelection(editable, selectionStart);
                mCurPrizesName = editable.toString();
            }else {
                mLastInput = editable.toString();
                mCurPrizesName = mLastInput;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher mCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty or non-numeric text throws from parseInt and lands in the catch, which sets
            // the count to 0.
            try {
                int value = Integer.parseInt(s.toString());
                if (value == 0) {
                    // Clearing the field re-enters this watcher with empty text, which fails to
                    // parse and sets the count to 0.
                    mEditCount.setText("");
                }else if (value > MAX_SINGLE_PRIZES_COUNT) {
                    showToast(String.format(getString(R.string.yb_prizes_single_count_max_format),
                            MAX_SINGLE_PRIZES_COUNT));
                    // Over-limit input restores the previous valid count. Example: with a count of
                    // 12, typing 3 makes 123, which is over 30, so the field reverts to 12. If no
                    // valid count existed yet, this writes 0, and the nested watcher call then
                    // clears it.
                    mEditCount.setText(String.valueOf(mCurPrizesCount));
                    mEditCount.setSelection(mEditCount.getText().length());
                }else {
                    mCurPrizesCount = value;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mCurPrizesCount = 0;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
