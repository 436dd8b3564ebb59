/*
 * Edits the settings of a lucky draw and hands the resulting LuckyDrawInfo back to the caller. The
 * settings are prize options, draw time, minimum level, follow and fan-group requirements, and a
 * required action. onCreate loads the action labels and any incoming LuckyDrawInfo, builds the
 * views and dialogs, wires the listeners, then copies the incoming values (or defaults) into the
 * fields and labels. Dialogs and a text watcher update those fields as the user edits. On add,
 * getOptions copies them into luckyDrawInfo and finishEdit returns it with result code 100; delete
 * returns a null info. The add button is enabled only when every prize option has a name; this is
 * rechecked on each PrizeEditTextChange event from EventBus, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.evmeto.yuba.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.LuckyDrawInfo;
import com.evmeto.yuba.bean.PostPrizes;
import com.evmeto.yuba.bean.event.PrizeEditTextChange;
import com.evmeto.yuba.widget.ActionSelectorDialog;
import com.evmeto.yuba.widget.BooleanSelectorDialog;
import com.evmeto.yuba.widget.PrizeOptionsView;
import com.evmeto.yuba.widget.TimeSelectorDialog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @description : 抽奖编辑界面
 */

public class LuckDrawEditorActivity extends BaseFragmentActivity implements View.OnClickListener{

    private Button addBtn;
    /**
     * Action labels from the string array; mActionType is an index into this list.
     */
    private List<String> actionSelector;
    private TextView mTvBack;
    private PrizeOptionsView prizeOptionsView;

    private TextView mTvLotteryTime;
    private TextView mTvFollowLimit;
    private TextView mTvFansLimit;
    private TextView mTvActionLimit;
    private EditText mEdtLevelLimit;
    private TextView deleteOptionTV;

    /**
     * Created anew each time the time row is opened, not built with the other dialogs.
     */
    private TimeSelectorDialog mTimeSelector;
    private ActionSelectorDialog mActionSelector;
    /**
     * One yes/no dialog shared by the follow row and the fan-group row; mLimitType decides which
     * flag a selection changes.
     */
    private BooleanSelectorDialog mFollowSelector;

    private int mActionType;
    private long mLotteryDrawTime;
    /**
     * Starts at 1 and falls back to 1 when the level field cannot be parsed.
     */
    private int mLevelLimit = 1;
    /**
     * 0 when the follow row opened the yes/no dialog, 1 when the fan-group row did.
     */
    private int mLimitType = 0;
    private boolean mIsNeedFollow = true;

    private boolean mIsNeedFans;
    private static final int MAX_LEVEL_LIMIT = 120;
    /**
     * Incoming settings, or null for a new draw. The same object is filled and returned on add,
     * and set to null on delete.
     */
    private LuckyDrawInfo luckyDrawInfo;
    public static final String LUCK_DRAW_INFO = "luck_draw_info";
    public static final int LUCK_DRAW_EDITOR_RESULT_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView because buildPopupWindow needs the action label list.
        getLocalData();
        setContentView(R.layout.yb_activity_luck_draw_editor);
        initView();
        initListener();
        initViewData();
        // Registered so onEvent receives PrizeEditTextChange posts; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    private void getLocalData() {
        String[] actionStr = getResources().getStringArray(R.array.yb_lottery_action_list);
        actionSelector = Arrays.asList(actionStr);

        luckyDrawInfo = getIntent().getParcelableExtra(LUCK_DRAW_INFO);
    }

    private void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_left);
        mTvBack.setText(getResources().getString(R.string.yb_dynamic_post_nav_back));
        mTvBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvBack.setVisibility(View.VISIBLE);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("添加抽奖");
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvTitle.setVisibility(View.VISIBLE);

        addBtn = (Button) findViewById(R.id.bt_right_head);
        addBtn.setText("添加");
        // Being not clickable and selected together marks the disabled look of the add button;
        // checkAddStatus flips both.
        addBtn.setClickable(false);
        addBtn.setSelected(true);
        addBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        addBtn.setVisibility(View.VISIBLE);

        prizeOptionsView = (PrizeOptionsView) findViewById(R.id.pov_view);
        mTvLotteryTime = (TextView) findViewById(R.id.tv_post_lottery_draw_setting);
        mEdtLevelLimit = (EditText) findViewById(R.id.edit_post_lottery_rank_limit);

        mTvFollowLimit = (TextView) findViewById(R.id.tv_post_lottery_follow_limit);
        mTvFansLimit = (TextView) findViewById(R.id.tv_post_lottery_fans_limit);
        mTvActionLimit = (TextView) findViewById(R.id.tv_post_lottery_action_limit);
        deleteOptionTV = (TextView)findViewById(R.id.btn_delete_prize_option);

        // Needs actionSelector, so getLocalData has to run before initView.
        buildPopupWindow();
    }

    private void initViewData() {
        if(luckyDrawInfo != null){
            prizeOptionsView.setPrizeOptions(luckyDrawInfo.prizeOptions);
            // A nonpositive end time is ignored, leaving mLotteryDrawTime at 0.
            if (luckyDrawInfo.endTime > 0) {
                mLotteryDrawTime = luckyDrawInfo.endTime;
            }
            // A nonpositive level keeps the default of 1 and leaves the field empty.
            if (luckyDrawInfo.levelLimit > 0) {
                mLevelLimit = luckyDrawInfo.levelLimit;
                mEdtLevelLimit.setText(Integer.toString(mLevelLimit));
            }
            // Follow and fan-group are stored as 1 when required; any other value counts as not
            // required.
            mIsNeedFollow = luckyDrawInfo.isFollow == 1;
            mIsNeedFans = luckyDrawInfo.fansGroup == 1;
            mActionType = luckyDrawInfo.action;
            deleteOptionTV.setVisibility(View.VISIBLE);
            // An existing draw may already have every option named, so the button state is checked
            // now. A new draw keeps the button disabled until an option edit event arrives.
            checkAddStatus();
        } else {
            //默认时间是十分钟之后
            Calendar ca = Calendar.getInstance();
            // The default draw time for a new draw is the current time plus ten minutes.
            ca.add(Calendar.MINUTE, 10);
            mLotteryDrawTime = ca.getTimeInMillis();
            mIsNeedFollow = true;
            mIsNeedFans = false;
            mActionType = 0;
            deleteOptionTV.setVisibility(View.GONE);
        }

        mTvLotteryTime.setText(getYMDTime(mLotteryDrawTime));
        mTvFollowLimit.setText(mIsNeedFollow ? getString(R.string.yb_dynamic_post_follow_limit_yes) :
                getString(R.string.yb_dynamic_post_follow_limit_no));
        mTvFansLimit.setText(mIsNeedFans ? getString(R.string.yb_dynamic_post_follow_limit_yes) :
                getString(R.string.yb_dynamic_post_follow_limit_no));
        // mActionType must be a valid index into the action list, or this lookup throws.
        mTvActionLimit.setText(actionSelector.get(mActionType));
    }

    private void initListener() {
        mTvBack.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the disabled state is restored right after
        // the listener is set.
        addBtn.setClickable(false);
        mTvLotteryTime.setOnClickListener(this);
        mEdtLevelLimit.addTextChangedListener(mLevelLimitTextWatcher);
        mTvFollowLimit.setOnClickListener(this);
        mTvFansLimit.setOnClickListener(this);
        mTvActionLimit.setOnClickListener(this);
        deleteOptionTV.setOnClickListener(this);
    }


    private void buildPopupWindow() {
        mActionSelector = new ActionSelectorDialog(this, R.style.yb_setting_dialog, actionSelector);

        mFollowSelector = new BooleanSelectorDialog(this, R.style.yb_setting_dialog);
        mFollowSelector.setOnMenuSelectListener(new BooleanSelectorDialog.OnMenuSelectListener() {
            @Override
            public void onItemSelect(View view, int position) {
                // Position 0 means yes and 1 means no; any other position only closes the dialog.
                switch (position) {
                    case 0:
                        if (mLimitType == 0) {
                            mIsNeedFollow = true;
                            mTvFollowLimit.setText(getString(R.string.yb_dynamic_post_follow_limit_yes));
                        }else {
                            mIsNeedFans = true;
                            mTvFansLimit.setText(getString(R.string.yb_dynamic_post_follow_limit_yes));
                        }

                        if (mFollowSelector != null && mFollowSelector.isShowing()) {
                            mFollowSelector.cancel();
                        }
                        break;
                    case 1:
                        if (mLimitType == 0) {
                            mIsNeedFollow = false;
                            mTvFollowLimit.setText(getString(R.string.yb_dynamic_post_follow_limit_no));
                        }else {
                            mIsNeedFans = false;
                            mTvFansLimit.setText(getString(R.string.yb_dynamic_post_follow_limit_no));
                        }

                        if (mFollowSelector != null && mFollowSelector.isShowing()) {
                            mFollowSelector.cancel();
                        }
                        break;
                    case 2:
                        if (mFollowSelector != null && mFollowSelector.isShowing()) {
                            mFollowSelector.cancel();
                        }
                        break;
                    default:
                        if (mFollowSelector != null && mFollowSelector.isShowing()) {
                            mFollowSelector.cancel();
                        }
                        break;
                }
            }
        });

        mActionSelector.setOnMenuSelectListener(new ActionSelectorDialog.OnMenuSelectListener() {
            @Override
            public void onItemSelect(View view, int position, String item) {
                // An out-of-range position leaves the action unchanged; the dialog closes either
                // way.
                if (position < mActionSelector.getItemSize()) {
                    mActionType = position;
                    mTvActionLimit.setText(item);
                }

                mActionSelector.cancel();
            }
        });
    }

    /**
     * The context is cast to Activity, so it must be one.
     */
    public static void startActivityForResult(Context context,  LuckyDrawInfo info, int requestCode){
        Intent intent = new Intent(context, LuckDrawEditorActivity.class);
        intent.putExtra(LUCK_DRAW_INFO, info);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_left) {
            // Back finishes without setting a result here.
            finish();
        } else if (id == R.id.bt_right_head) {
            // getOptions has to run first so that finishEdit returns the current form values.
            getOptions();
            finishEdit();
        } else if (id == R.id.tv_post_lottery_draw_setting) {
            // Tapping the time row while its dialog is showing closes it. Otherwise a fresh dialog
            // is built, and its selection updates both the time and the label.
            if (mTimeSelector != null && mTimeSelector.isShowing()) {
                mTimeSelector.cancel();
            }else {
                mTimeSelector = new TimeSelectorDialog(LuckDrawEditorActivity.this,
                        R.style.yb_setting_dialog);
                mTimeSelector.setOnTimeSelectListener(new TimeSelectorDialog.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(long date) {
                        mLotteryDrawTime = date;
                        mTvLotteryTime.setText(getYMDTime(mLotteryDrawTime));
                    }
                });
                mTimeSelector.show();
            }
        } else if (id == R.id.tv_post_lottery_follow_limit) {
            mLimitType = 0;
            if (mFollowSelector != null && !mFollowSelector.isShowing()) {
                mFollowSelector.show();
            }
        } else if (id == R.id.tv_post_lottery_fans_limit) {
            mLimitType = 1;
            if (mFollowSelector != null && !mFollowSelector.isShowing()) {
                mFollowSelector.show();
            }
        } else if (id == R.id.tv_post_lottery_action_limit) {
            if (mActionSelector != null && !mActionSelector.isShowing()) {
                mActionSelector.show();
            }
        } else if (id == R.id.btn_delete_prize_option) {
            // Delete returns result code 100 with a null info, which is how the caller learns the
            // draw was removed.
            luckyDrawInfo = null;
            finishEdit();
        }
    }

    private String getYMDTime(long time) {
        // Renders the time in the device's default time zone on a 24-hour clock, with the year,
        // month and day characters between the numbers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.US);
        Date date = new Date(time);
        return sdf.format(date);
    }

    private void finishEdit(){
        Intent intent = new Intent();
        intent.putExtra(LUCK_DRAW_INFO, luckyDrawInfo);
        setResult(LUCK_DRAW_EDITOR_RESULT_CODE, intent);
        finish();
    }

    private void getOptions(){
        if(luckyDrawInfo == null){
            // A new draw has no incoming info, so one is created to hold the values.
            luckyDrawInfo = new LuckyDrawInfo();
        }
        luckyDrawInfo.prizeOptions = prizeOptionsView.getPrizeOptions();
        luckyDrawInfo.endTime = mLotteryDrawTime;
        luckyDrawInfo.levelLimit = mLevelLimit;
        luckyDrawInfo.isFollow = mIsNeedFollow ? 1 : 0;
        luckyDrawInfo.fansGroup = mIsNeedFans ? 1 : 0;
        luckyDrawInfo.action = mActionType;
    }

    public  void onEvent(PrizeEditTextChange change){
        checkAddStatus();
    }

    /**
     * Enables the add button only when no prize option has an empty name; an empty option list
     * leaves it enabled.
     */
    private void checkAddStatus(){
        List<PostPrizes> options = prizeOptionsView.getPrizeOptions();
        boolean  isAble = true;
        for(PostPrizes option : options){
            if(TextUtils.isEmpty(option.name)){
                isAble = false;
                break;
            }
        }
        //已经都填充了，激活添加按钮
        if(isAble){
            addBtn.setClickable(true);
            addBtn.setSelected(false);
        }else{
            addBtn.setClickable(false);
            addBtn.setSelected(true);
        }
    }

    private TextWatcher mLevelLimitTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(
                CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                int value = Integer.parseInt(s.toString());
                // Clearing the field re-enters this watcher with empty text, which fails to parse
                // and resets the limit to 1.
                if (value == 0) {
                    mEdtLevelLimit.setText("");
                }else if (value > MAX_LEVEL_LIMIT) {
                    showToast(getString(R.string.yb_dynamic_post_rank_limit_tip));
                    // Over-limit input restores the last accepted limit. Example: with a limit of
                    // 15, typing 0 makes 150, which is over 120, so the field reverts to 15 with
                    // the cursor at the end.
                    mEdtLevelLimit.setText(String.valueOf(mLevelLimit));
                    mEdtLevelLimit.setSelection(mEdtLevelLimit.getText().length());
                }else {
                    mLevelLimit = value;
                }
            } catch (Exception e) {
                // Empty or non-numeric text lands here and resets the limit to the default of 1.
                e.printStackTrace();
                mLevelLimit = 1;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
