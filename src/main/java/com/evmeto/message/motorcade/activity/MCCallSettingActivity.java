/*
 * Lets the user enter a danmu text of at most 30 characters and choose a yuwan amount that starts
 * at a minimum and rises in steps of 1000, then hands both back to the app. The balance,
 * preselected amount, minimum and last text come from the launching Intent in onCreate, and
 * bindView fills the views from them. From then on, the text watcher and the seek bar listener
 * keep the character counter, the confirm button state and the shown amount in step with the
 * fields mDanmuStr and mProgress. Confirming posts an MCCallSettingInfo through RxBusUtil and
 * finishes the activity.
 */
package com.evmeto.message.motorcade.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.message.R;
import com.evmeto.message.bean.MCCallSettingInfo;
import com.evmeto.message.utils.KeyboardUtils;
import com.evmeto.message.utils.RxBusUtil;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.utils.Util;
import com.evmeto.message.widget.dialog.McYuwanRewardDialog;

import java.text.DecimalFormat;

/**
 * @desction:设置弹幕和鱼丸打赏
 */
public class MCCallSettingActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

    //    控件
    private EditText mDanmuEt;
    private TextView mDanmuNumTv;
    private TextView mYuwanNum;
    private ImageView mCloseIv;
    private LinearLayout mReward;
    private TextView mCallInfoTv;
    private TextView mMyAccountNotEnough;
    private TextView mMyAccountNum;
    private TextView mAddThousand;
    private TextView mAddTenThounsand;
    private TextView mAddHundredThousand;
    private TextView mAddMillion;
    private Button mSureBt;
    private View mBlank;


    //数据
    private int mAccountYuwan = 0;//账户余额
    private int mMinYuwan = 0;//入队时的鱼丸
    private int mSelectedNum = 0;//选中的鱼丸数
    /**
     * Equals balance minus minimum, so it is negative when the balance is below the minimum, and
     * in that case bindView and the text watcher keep the confirm button disabled.
     */
    private int seekBarMax = 0;//当前能被设置的鱼丸最大值
    private String mDanmuStr = "";//上一次输入的弹幕内容
    //    自定义seekbar
    private SeekBar mYuwanSeekbar;
    private TextView mYuwanMinNum;
    /**
     * Mirrors the seek bar progress, where one unit is 1000 yuwan; onProgressChanged and the add
     * buttons both update it.
     */
    private int mProgress = 0;
    //横竖屏
    private boolean isVertical = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is read once here and chooses the layout, the window flags and every enter
        // and exit animation below.
        isVertical = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // requestWindowFeature only takes effect before setContentView, so the full-screen setup
        // has to come before the layout is set.
        if (!isVertical) {
            // 隐藏标题
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            //隐藏状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            overridePendingTransition(R.anim.im_slide_right_in, 0);
        } else {
            overridePendingTransition(R.anim.im_slide_bottom_in, 0);
        }

        setContentView(isVertical ? R.layout.im_activity_mc_call_setting_v : R.layout.im_activity_mc_call_setting_h);

        if (getIntent() != null) {
            this.mAccountYuwan = getIntent().getIntExtra("account_yuwan", 0);
            this.mSelectedNum = getIntent().getIntExtra("select_yuwan", 0);
            this.mMinYuwan = getIntent().getIntExtra("min_yuwan", 0);
            this.mDanmuStr = getIntent().getStringExtra("last_danmu");
            // Example: a balance of 25000 and a minimum of 5000 give 20000, which later becomes a
            // seek bar max of 20 steps.
            seekBarMax = mAccountYuwan - mMinYuwan;
        } else {
            ToastUtil.showMessage("出错了");
        }
        // bindView reads the views that initView looks up, so the two calls must stay in this
        // order.
        initView();
        bindView();
    }

    private void initView() {
        mCloseIv = (ImageView) findViewById(R.id.iv_mc_call_setting_close);
        mDanmuEt = (EditText) findViewById(R.id.et_mc_call_danmu);
        mDanmuNumTv = (TextView) findViewById(R.id.tv_mc_call_danmu_num);
        mYuwanNum = (TextView) findViewById(R.id.tv_mc_call_yuwan);
        mReward = (LinearLayout) findViewById(R.id.ll_yuwan_reward);
        mMyAccountNotEnough = (TextView) findViewById(R.id.tv_account_not_enough);
        mCallInfoTv = (TextView) findViewById(R.id.tv_call_info);
        mYuwanSeekbar = (SeekBar) findViewById(R.id.seekbar_yuwan);
        mYuwanMinNum = (TextView) findViewById(R.id.tv_yuwan_min);
        mMyAccountNum = (TextView) findViewById(R.id.tv_yuwan_yue);
        mAddThousand = (TextView) findViewById(R.id.tv_add_thousand);
        mAddTenThounsand = (TextView) findViewById(R.id.tv_add_ten_thousand);
        mAddHundredThousand = (TextView) findViewById(R.id.tv_add_hundred_thousand);
        mAddMillion = (TextView) findViewById(R.id.tv_add_million);
        mSureBt = (Button) findViewById(R.id.bt_sure);
        mBlank = findViewById(R.id.view_blank);

        mCloseIv.setOnClickListener(this);
        mReward.setOnClickListener(this);
        mAddThousand.setOnClickListener(this);
        mAddTenThounsand.setOnClickListener(this);
        mAddHundredThousand.setOnClickListener(this);
        mAddMillion.setOnClickListener(this);
        mSureBt.setOnClickListener(this);
        mBlank.setOnClickListener(this);

        // The watcher is attached before bindView calls setText, so restoring the last text also
        // updates the counter and the button state.
        mDanmuEt.addTextChangedListener(new SettingTextWatcher());
        mYuwanSeekbar.setOnSeekBarChangeListener(this);
    }

    private void bindView() {
        if (!TextUtils.isEmpty(mDanmuStr)) {
            mDanmuEt.setText(mDanmuStr);
            // Puts the cursor after the restored text.
            mDanmuEt.setSelection(mDanmuEt.length());
        }
        if (TextUtils.isEmpty(mDanmuStr) || seekBarMax < 0) {
            mSureBt.setBackgroundResource(isVertical ? R.drawable.im_shape_mc_call_setting_sure_forbid : R.color.im_gray_DDDDDD);
            mSureBt.setClickable(false);
        } else {
            mSureBt.setBackgroundResource(isVertical ? R.drawable.im_shape_mc_call_setting_sure_normal : R.color.picker_orange_f70);
            mSureBt.setClickable(true);
        }
        // Exactly one of the info label and the not-enough label is visible, depending on whether
        // the balance covers the minimum.
        mCallInfoTv.setVisibility(mAccountYuwan >= mMinYuwan ? View.VISIBLE : View.GONE);
        mMyAccountNotEnough.setVisibility(mAccountYuwan >= mMinYuwan ? View.GONE : View.VISIBLE);
        mMyAccountNum.setText("余额：" + this.formatYunwanNum(mAccountYuwan + ""));
        formatYuwanNumAndShow(mMinYuwan + "", mYuwanMinNum);
        //若当前能设置的鱼丸不大于0
        if (seekBarMax <= 0) {
            // When nothing can be added above the minimum, the bar is pinned at zero and mProgress
            // keeps its initial 0.
            mYuwanSeekbar.setMax(0);
            mYuwanSeekbar.setProgress(0);
        } else {
            // Integer division drops any remainder. For example, a seekBarMax of 20500 gives 20
            // steps, and a selection of 12000 with a minimum of 5000 gives progress 7; SeekBar
            // clamps the progress into the range 0 to max.
            mYuwanSeekbar.setMax(seekBarMax / 1000);
            mYuwanSeekbar.setProgress((mSelectedNum - mMinYuwan) / 1000);
            // mProgress is read back from the bar so that it holds the clamped value.
            mProgress = mYuwanSeekbar.getProgress();
        }
        //如果余额不足
        if (mAccountYuwan < mMinYuwan) {
            // With too small a balance, the amount line shows the balance itself instead of an
            // amount.
            formatYuwanNumAndShow(mAccountYuwan + "", mYuwanNum);
        } else {
            //            如果余额足
            formatYuwanNumAndShow((mYuwanSeekbar.getProgress() * 1000 + mMinYuwan) + "", mYuwanNum);
        }

    }

    @Override
    public void onBackPressed() {
        // The parent finishes the activity; the exit animation then slides out the same way the
        // screen came in.
        super.onBackPressed();
        if (isVertical) {
            overridePendingTransition(0, R.anim.im_slide_bottom_out);
        } else {
            overridePendingTransition(0, R.anim.im_slide_right_out);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_mc_call_setting_close) {
//            关闭界面
            KeyboardUtils.closeKeybord(mDanmuEt, this);
            finish();
            if (isVertical) {
                overridePendingTransition(0, R.anim.im_slide_bottom_out);
            } else {
                overridePendingTransition(0, R.anim.im_slide_right_out);
            }
        } else if (v.getId() == R.id.view_blank) {
            //            点击空白处关闭界面
            KeyboardUtils.closeKeybord(mDanmuEt, this);
            finish();
            if (isVertical) {
                overridePendingTransition(0, R.anim.im_slide_bottom_out);
            } else {
                overridePendingTransition(0, R.anim.im_slide_right_out);
            }
        } else if (v.getId() == R.id.ll_yuwan_reward) {
//            进入打赏弹窗
            new McYuwanRewardDialog(this).show();
        } else if (v.getId() == R.id.tv_add_thousand) {//+1000
            // Adds one step only if the bar is below its max, some amount above the minimum
            // exists, and the balance minus the current steps times 1000 leaves at least 1000;
            // otherwise it shows a toast.
            if (mProgress < mYuwanSeekbar.getMax() && seekBarMax > 0 && mAccountYuwan - mProgress * 1000 >= 1000) {
                mYuwanSeekbar.setProgress(++mProgress);
            } else {
                ToastUtil.showMessage("鱼丸余额不足");
            }

        } else if (v.getId() == R.id.tv_add_ten_thousand) {//+1w
            if (mProgress < mYuwanSeekbar.getMax() && seekBarMax > 0 && mAccountYuwan - mProgress * 1000 >= 10000) {
                // Jumps 10 steps at once; when the bar's progress changes, onProgressChanged
                // writes the resulting value back into mProgress.
                mProgress += 10;
                mYuwanSeekbar.setProgress(mProgress);
            } else {
                ToastUtil.showMessage("鱼丸余额不足");
            }
        } else if (v.getId() == R.id.tv_add_hundred_thousand) {//+10w
            if (mProgress < mYuwanSeekbar.getMax() && seekBarMax > 0 && mAccountYuwan - mProgress * 1000 >= 100000) {
                mProgress += 100;
                mYuwanSeekbar.setProgress(mProgress);
            } else {
                ToastUtil.showMessage("鱼丸余额不足");
            }
        } else if (v.getId() == R.id.tv_add_million) {//+100w
            if (mProgress < mYuwanSeekbar.getMax() && seekBarMax > 0 && mAccountYuwan - mProgress * 1000 >= 1000000) {
                mProgress += 1000;
                mYuwanSeekbar.setProgress(mProgress);
            } else {
                ToastUtil.showMessage("鱼丸余额不足");
            }
        } else if (v.getId() == R.id.bt_sure) {
            // This rechecks the 1 to 30 character rule even though the watcher already disables
            // the button outside that range.
            if (!TextUtils.isEmpty(mDanmuEt.getText().toString()) && mDanmuEt.getText().length() <= 30) {
//            发送设置的值
                sure();

            }
        }
    }

    //   设置完毕
    private void sure() {
        // The amount sent is progress times 1000 plus the minimum; for example, progress 3 with a
        // minimum of 5000 sends 8000.
        RxBusUtil.getInstance().post(new MCCallSettingInfo(mDanmuEt.getText().toString(), mYuwanSeekbar.getProgress() * 1000 + mMinYuwan));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard tied to the text field when the activity is torn down.
        KeyboardUtils.closeKeybord(mDanmuEt, this);

    }

    /**
     * Numbers with five or more digits are shown in units of 万 (10000), keeping one decimal and
     * dropping a trailing .0. Examples: 12345 gives 1.2345, then "1.23", then "1.2万"; 20000 gives
     * "2.00", then "2.0万", then "2万". The input must parse as an int.
     */
    private String formatYunwanNum(String yuwan) {
        String resYuwan = yuwan;
        //大于等于五位加字母万，并保留小数点后一位
        if (yuwan.length() >= 5) {
            DecimalFormat format = new DecimalFormat("#0.00");
            resYuwan = format.format(Integer.valueOf(yuwan) / 10000.0);
            resYuwan = resYuwan.substring(0, resYuwan.length() - 1) + "万";
            //去除末尾多余零
            if (resYuwan.contains(".0")) {
                resYuwan = resYuwan.replace(".0", "");
            }
        }
        return resYuwan;
    }

    //    设置鱼丸数值，并加已存在的控件，如果是tv_mc_call_yuwan要设置样式
    private String formatYuwanNumAndShow(String yuwan, TextView textView) {
        String resYuwan = formatYunwanNum(yuwan);
        if (textView.getId() == R.id.tv_mc_call_yuwan) {
            Spannable spanText = new SpannableString(resYuwan);
            float number = 22.0F;
            int width = (int) Util.dip2px(this, number);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(width);
            spanText.setSpan(sizeSpan, 0, Integer.valueOf(yuwan) < 10000 ? spanText.length(
            ) : spanText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spanText);
        } else {
            textView.setText(resYuwan);
        }
        return resYuwan;
    }


    /**
     * 发送消息编辑框的TextWatcher
     */
    private class SettingTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                      final int after) {
            // Here s is still the old text, but afterTextChanged runs later with the new text, so
            // the final state always reflects the edited text.
            bindDanmuView(s.toString());
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                                  final int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            bindDanmuView(s.toString());
        }

        private void bindDanmuView(String s) {
            mDanmuStr = s.toString();
            // The count of characters left out of 30 goes negative when the text is too long; for
            // example, 31 characters show -1 in red.
            int num = 30 - s.length();
            if (num >= 0) {
//                nomal
                mDanmuNumTv.setTextColor(getResources().getColor(R.color.im_gray_999999));
            } else {
//                warning
                mDanmuNumTv.setTextColor(getResources().getColor(R.color.im_red_e05a54));
            }
            mDanmuNumTv.setText(num + "");
            // num >= 30 only when the text is empty. The button is also disabled for over-long
            // text or when the balance is below the minimum.
            if (TextUtils.isEmpty(mDanmuStr) || num >= 30 || num < 0 || seekBarMax < 0) {
//                消息空或者超出最大长度不可点击
                mSureBt.setBackgroundResource(isVertical ? R.drawable.im_shape_mc_call_setting_sure_forbid : R.color.im_gray_DDDDDD);
                mSureBt.setClickable(false);
            } else {
                mSureBt.setBackgroundResource(isVertical ? R.drawable.im_shape_mc_call_setting_sure_normal : R.color.picker_orange_f70);
                mSureBt.setClickable(true);
            }
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for both user drags and programmatic setProgress calls, so the shown amount and
        // mProgress follow every change while there is room above the minimum.
        if (seekBarMax > 0) {
            formatYuwanNumAndShow((progress * 1000 + mMinYuwan) + "", mYuwanNum);
            mProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the bar snaps it back to 0 when nothing can be set. When less than 1000 is
        // available, the max is already 0 (for example, 800 / 1000 = 0), so only a toast explains
        // why it cannot move.
        if (seekBarMax <= 0) {
            seekBar.setProgress(0);
        } else if (seekBarMax < 1000) {
            ToastUtil.showMessage("最少增加1000鱼丸哦～");
        }
    }

}
