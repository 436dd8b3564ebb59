/*
 * Dialog for placing a bet on one option of a room quiz. It reads the chosen option (1 or 2) and
 * the quiz card from its arguments, then shows the theme, odds, banker capacity and the user's
 * balance. The amount can be typed, dragged on the seek bar, set with preset chips, or set with
 * the min and max labels. All of these go through the seek bar progress and the text watcher,
 * which caps the amount at getMaxBet() and recomputes the expected earnings. setBetGuessListener
 * must be called before the view is created, or the balance reads as "0" and nothing is submitted.
 * applyBankerResult can later replace the limit, banker and odds.
 */
package com.evmeto.module.enjoyplay.quiz.v1.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.dputils.UIUtils.ResUtil;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.enjoyplay.quiz.R;
import com.evmeto.module.enjoyplay.quiz.data.BecomeBankerResult;
import com.evmeto.module.enjoyplay.quiz.data.QuizRequestBean;
import com.evmeto.module.enjoyplay.quiz.data.QuizSetting;
import com.evmeto.module.enjoyplay.quiz.data.RoomQuizBean;
import com.evmeto.module.enjoyplay.quiz.util.QuizIni;
import com.evmeto.module.enjoyplay.quiz.util.QuizNumInputFilter;
import com.evmeto.module.enjoyplay.quiz.util.QuizUtils;
import com.evmeto.module.enjoyplay.quiz.util.SpaceLevelDecoration;
import com.evmeto.module.enjoyplay.quiz.v1.adapter.QuizMoneyAdapter;
import com.orhanobut.logger.MasterLog;

import java.math.BigDecimal;

/**
 * 竞猜下注
 */

public class QuizUserCathecticDialog extends QuizBaseDialog implements View.OnClickListener {

    /**
     * 投注数量列表
     */
    private RecyclerView recycler;
    /**
     * Preset amount chips shown in a four-column grid; each tap adds the chip's value to the
     * current input.
     */
    private QuizMoneyAdapter adapter;
    /**
     * 提交按钮
     */
    private Button payButton;
    private ImageView clearView;
    /**
     * 关闭 Dialog 按钮
     */
    private ImageView closeButton;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 可投注数量
     */
    private TextView bankerMoneyView;
    /**
     * 赔率
     */
    private TextView centView;
    /**
     * 可获得币数
     */
    private TextView moneyView;
    /**
     * 所选选项
     */
    private TextView optionView;
    /**
     * 投注数量编辑栏
     */
    private EditText inputView;
    /**
     * 投注超过上限时,提示语
     */
    private TextView moreThanView;
    /**
     * mClickIndex  标识,  1:选择第一个选项  2:选择第二个选项
     */
    private int clickIndex;
    /**
     * 传递过来的投注卡片数据
     */
    private RoomQuizBean betData;
    /**
     * 进度条左端,点击归零
     */
    private TextView leftDateView;
    /**
     * 进度条右端,点击设为最大可投注额
     */
    private TextView rightDateView;
    /**
     * Shows the user's balance, read from betGuessListener when the view is built and again in
     * refreshBalance.
     */
    private TextView myCountView;
    /**
     * 最小投注额
     */

    private long minBet;
    /**
     * 要投注的币数
     */
    private long betAmount;
    /**
     * 只能投注的限定额度
     */
    private long maxCount;
    /**
     * 当前选择庄家的赔率
     */
    private float lossPerCent = 0;
    /**
     * 下注请求数据
     */
    private QuizRequestBean request = new QuizRequestBean();
    /**
     * 当前的余额
     */
    private String myBalance;
    /**
     * Its progress is the bet amount and its max is getMaxBet(), so setProgress caps any larger
     * value.
     */
    private SeekBar seekBar;
    /**
     * 成为庄家结果中返回的庄家ID
     */
    private String bankerIdOverride;
    /**
     * Supplies the balance and receives the finished request; without it the balance is "0" and
     * submitBet sends nothing.
     */
    private QuizUserStartGuessDialog.QuizBetGuessListener betGuessListener;


    /**
     * 投注数据参数 key
     */
    private static final String BET_DATA_KEY = "key_bet_data";

    /**
     * 选择的竞猜选项 1 代表选 Option 1, 2 代表选 Option 2
     */
    public static QuizUserCathecticDialog newInstance(int option, RoomQuizBean data) {
        // The option is stored under "mClickIndex", the key onViewCreated reads back.
        QuizUserCathecticDialog dialog = new QuizUserCathecticDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("mClickIndex", option);
        bundle.putSerializable(BET_DATA_KEY, data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(true);
        // 当前选择的选项
        clickIndex = getArguments().getInt("mClickIndex");
        // The rest of the dialog works on the object returned by copy() rather than on the
        // argument instance.
        betData = (RoomQuizBean) getArguments().getSerializable(BET_DATA_KEY);
        if (betData != null) {
            betData = betData.copy();
        }

        // initViews must run first, because populateBetInfo and bindListeners use the views and
        // the adapter it creates.
        initViews(view);
        populateBetInfo();
        bindListeners();
    }


    @Override
    public int getLayoutId(boolean isVertical) {
        return (isVertical ? R.layout.quiz_dialog_cachectic :
                R.layout.quiz_dialog_cachectic_horzontal);
    }

    private void bindListeners() {
        // On touch down the text field loses focusability so the keyboard does not stay on it. If
        // nothing can be bet, the over-limit hint is shown. Returning false lets the SeekBar still
        // handle the drag.
        seekBar.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            setInputFocusable(false);
                            showNoBetHint();
                        }
                        return false;
                    }
                });
        // Focus is enabled only once the user touches the field; returning false keeps the
        // EditText's normal touch handling.
        inputView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                setInputFocusable(true);
                return false;
            }
        });

        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On enter, done or next, the typed value goes through the seek bar, which caps it
                // at its max; the progress listener then writes the capped value back. When the
                // max is 0 the field is cleared. Returning false keeps the keyboard's default
                // action.
                if ((actionId == EditorInfo.IME_NULL) ||
                        (actionId == EditorInfo.IME_ACTION_DONE) ||
                        (actionId == EditorInfo.IME_ACTION_NEXT)) {
                    String inputData = v.getText().toString();
                    seekBar.setProgress(DYNumberUtils.toInt(inputData));
                    if (getMaxBet() == 0) {
                        inputView.setText("");
                    }
                }

                return false;
            }
        });

        adapter.setOnMoneyClickListener(new QuizMoneyAdapter.OnMoneyClickListener() {
            @Override
            public void onMoneyClick(String money) {
                QuizUtils.hideSoftInput(getActivity(), inputView);
                setInputFocusable(false);
                if (getMaxBet() == 0) {
                    showMoreThanHint();
                } else {
                    // Adds the chip to the current input with BigDecimal, treating empty input as
                    // 0. Example: input "200", chip "100", max 250 gives 300. The hint shows, and
                    // setProgress(300) is capped to 250, which the progress listener writes back.
                    String inputMoney = inputView.getText().toString();
                    if (TextUtils.isEmpty(inputMoney)) {
                        inputMoney = "0";
                    }
                    BigDecimal bigDecimal = new BigDecimal(inputMoney);
                    BigDecimal addMoney = bigDecimal.add(new BigDecimal(money));
                    long currSelectedMoney = addMoney.longValue();
                    if (currSelectedMoney > getMaxBet()) {
                        showMoreThanHint();
                    }
                    seekBar.setProgress((int) currSelectedMoney);
                }
            }
        });

        payButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        leftDateView.setOnClickListener(this);
        rightDateView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        inputView.addTextChangedListener(textWatcher);
    }

    /**
     * 具体业务数据
     */
    private void populateBetInfo() {
        String title;
        String optionName = "";
        long bankerMoneyCount = 0L;
        // Local copy shadows the field until the end of the method, where it is stored; an option
        // other than 1 or 2 leaves odds, capacity and name at their defaults.
        float lossPerCent = 0;

        if (betData != null) {
            title = betData.getQuizTheme();
            titleView.setText(title);
            if (this.clickIndex == 1) {
                // Rates arrive as percentages: "150" becomes odds of 1.5.
                lossPerCent = DYNumberUtils.toFloat(betData.getFirstOptionLossPerCent()) / 100f;
                bankerMoneyCount = DYNumberUtils.toLong(betData.getFirstBankerMoneyCount());
                optionName = betData.getFirstOptionName();
            } else if (this.clickIndex == 2) {
                lossPerCent = DYNumberUtils.toFloat(betData.getSecondOptionLossPerCent()) / 100f;
                bankerMoneyCount = DYNumberUtils.toLong(betData.getSecondBankerMoneyCount());
                optionName = betData.getSecondOptionName();
            }
            // maxCount keeps the banker's full capacity, while only the displayed figure is capped
            // below. If betData is null, maxCount stays 0 and getMaxBet() returns at most 0.
            maxCount = bankerMoneyCount;
            centView.setText(String.valueOf(lossPerCent));
            optionView.setText(getResources().getString(R.string.quiz_bet_select, optionName));
        }
        QuizSetting setting = QuizIni.getQuizSetting();
        if (setting != null) {
            minBet = setting.getMin_bet_gold();
            // The display cap is applied only when a QuizSetting exists; otherwise bankerMoneyView
            // keeps its layout text.
            if (bankerMoneyCount > QuizIni.getMaxBetLimit()) {
                bankerMoneyCount = QuizIni.getMaxBetLimit();
            }
            bankerMoneyView.setText(String.valueOf(bankerMoneyCount));
        }

        adapter.setType(1);
        myBalance = betGuessListener != null ? betGuessListener.getBalance() : "0";
        myCountView.setText(QuizUtils.formatCount(myBalance));
        seekBar.setMax((int) getMaxBet());
        this.lossPerCent = lossPerCent;
        setupSeekBar(DYNumberUtils.toDouble(myBalance));
    }

    private void initViews(View view) {
        centView = (TextView) view.findViewById(R.id.cathectic_tv_cent);
        moneyView = (TextView) view.findViewById(R.id.cathectic_tv_get_money);
        optionView = (TextView) view.findViewById(R.id.quiz_bet_tv_option);
        inputView = (EditText) view.findViewById(R.id.quiz_bet_et_input);
        moreThanView = (TextView) view.findViewById(R.id.quiz_bet_more_than);
        clearView = (ImageView) view.findViewById(R.id.quiz_iv_clear_input);
        // The input filter is built with the configured upper limit, the same limit that caps the
        // displayed banker capacity.
        InputFilter[] filter = {new QuizNumInputFilter(QuizIni.getMaxBetLimit())};
        inputView.setFilters(filter);
        setInputFocusable(false);
        recycler = (RecyclerView) view.findViewById(R.id.cathectic_recycler);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        recycler.addItemDecoration(new SpaceLevelDecoration(ResUtil.dp2px(getContext(), 10.0F)));
        recycler.setLayoutManager(manager);
        adapter = new QuizMoneyAdapter();
        recycler.setAdapter(adapter);
        payButton = (Button) view.findViewById(R.id.cathectic_btn_pay);
        closeButton = (ImageView) view.findViewById(R.id.bet_iv_close);
        titleView = (TextView) view.findViewById(R.id.quiz_bet_tv_title);
        bankerMoneyView = (TextView) view.findViewById(R.id.quiz_bet_tv_banker_money_count);
        myCountView = (TextView) view.findViewById(R.id.quiz_bet_tv_my_count);
        leftDateView = (TextView) view.findViewById(R.id.seekbar_left_date);
        rightDateView = (TextView) view.findViewById(R.id.seekbar_right_date);
        seekBar = (SeekBar) view.findViewById(R.id.cathectic_seekbar_progess);
    }

    private void submitBet() {
        // minBet stays 0 when no QuizSetting was available, so this check then passes any amount.
        if (betAmount < minBet) {
            ToastUtils.show((CharSequence) ("投注数量不能小于" + minBet));
            return;
        }
        if (betData != null) {
            String mPickNumber = "" + betAmount;
            // 当前竞猜ID
            String quizId = betData.getQuizId();
            // 根据选中的选项确定庄家ID
            String option = "1";
            String bankId = null;
            if (this.clickIndex == 1) {
                bankId = betData.getFirstBankerId();
                option = "1";
            } else if (this.clickIndex == 2) {
                bankId = betData.getSecondBankerId();
                option = "2";
            }
            // 成为庄家后返回的庄家ID优先
            if (!TextUtils.isEmpty(bankerIdOverride)) {
                bankId = bankerIdOverride;
            }

            MasterLog.debug(TAG, " quiz_id:" + quizId + " / banker_id" + bankId);

            // 投注数量,竞猜ID,选择的banker ID
            request.setLoss_per_cent(String.valueOf(lossPerCent));
            request.setQuiz_id(quizId);
            request.setBanker_id(bankId);
            request.setBet_amount(mPickNumber);
            request.setOption(option);

            if (betGuessListener != null) {
                betGuessListener.onGuess(request);
            }
        }
    }

    /**
     * 获取设置限定值
     */
    private long getMaxBet() {
        // Result is the smallest of the balance, the configured max_bet_gold and maxCount.
        // Example: balance 500, setting 1000, maxCount 300 gives 300. A missing setting makes the
        // setting term 0, so the result is at most 0.
        String myBalance = betGuessListener != null ? betGuessListener.getBalance() : "0";
        QuizSetting setting = QuizIni.getQuizSetting();
        long cmdMaxBet = 0;
        if (setting != null) {
            cmdMaxBet = setting.getMax_bet_gold();
        }
        long bet = Math.min(DYNumberUtils.toLong(myBalance), cmdMaxBet);
        // 余额和最大值中取最小值
        //取上面值与限定值中的最小值
        return Math.min(maxCount, bet);
    }

    /**
     * 获得盈利 = stake *（1-主播分成）*赔率
     */
    private void updateEarnings(long stake) {
        QuizSetting setting = QuizIni.getQuizSetting();
        int defaultRate = 90;
        if (setting != null) {
            // divided_rate is parsed with 90 passed as the default, clamped to 0..100, then turned
            // into the complement: 90 gives 10.
            defaultRate = DYNumberUtils.parseInt(setting.getDivided_rate(), 90);
        }
        defaultRate = 100 - Math.max(0, Math.min(100, defaultRate));
        int divideRate = defaultRate;
        if (betData != null) {
            // The card's anchor share is parsed with that complement as its default.
            divideRate = DYNumberUtils.parseInt(betData.getAnchorTakePer(), divideRate);
        }
        double takeRate = Math.max(0, Math.min(100, divideRate));
        // Example: take 10, stake 1000, odds 1.5 gives 0.9 × 1500 = 1350. The fraction is dropped
        // by the long cast.
        double benefits = (1 - takeRate / 100) * (stake * lossPerCent);
        moneyView.setText(String.valueOf((long) benefits));
    }

    public void applyBankerResult(BecomeBankerResult result) {
        // recycler is set only in initViews, so this skips the update when the view has not been
        // built yet.
        if (recycler == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (result == null) {
            return;
        }
        // The banker result replaces the limit, the banker ID and the odds; earnings for the
        // current amount are then recomputed with the new odds.
        maxCount = DYNumberUtils.parseLong(result.getMax_count());
        bankerIdOverride = result.getBanker_id();
        lossPerCent = DYNumberUtils.toFloat(result.getLoss_per_cent()) / 100f;
        centView.setText(String.valueOf(lossPerCent));
        String max = result.getMax_count();
        if (DYNumberUtils.parseLong(max) > QuizIni.getMaxBetLimit()) {
            max = String.valueOf(QuizIni.getMaxBetLimit());
        }
        bankerMoneyView.setText(max);
        setInputFocusable(false);
        updateEarnings(betAmount);
        seekBar.setMax((int) getMaxBet());
        // Setting the same text again runs the text watcher, which caps the amount at the new
        // getMaxBet() and updates betAmount.
        if (betAmount > getMaxBet()) {
            inputView.setText(inputView.getText().toString());
        }
    }

    public final void refreshBalance() {
        // The myCountView check skips the update before the view exists; the seek bar max follows
        // the new balance.
        if (myCountView != null && betGuessListener != null) {
            myCountView.setText(QuizUtils.formatCount(betGuessListener.getBalance()));
            seekBar.setMax((int) getMaxBet());
        }
    }

    private void setupSeekBar(double maxInput) {
        if (recycler == null) {
            return;
        }
        if (adapter == null) {
            return;
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Zero clears the field instead of showing "0"; either way the text watcher then
                // runs and updates the amount and earnings.
                if (progress == 0){
                    inputView.setText("");
                }else {
                    inputView.setText(progress + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String data = editable.toString();
            if (!TextUtils.isEmpty(data)) {
                clearView.setVisibility(View.VISIBLE);
            } else {
                clearView.setVisibility(View.GONE);
            }
            // Example: typing "800" with a max of 500 shows the hint and sets the text to "500".
            // That nested call passes the check and sets betAmount to 500, then this call finishes
            // with the same value.
            long currSelectedMoney = DYNumberUtils.parseLong(data);
            if (currSelectedMoney > getMaxBet()) {
                showMoreThanHint();
                currSelectedMoney = getMaxBet();
                inputView.setText(currSelectedMoney + "");
            }
            betAmount = currSelectedMoney;
            updateEarnings(currSelectedMoney);
        }
    };

    Runnable hideHintTask = new Runnable() {
        @Override
        public void run() {
            moreThanView.setVisibility(View.GONE);
        }
    };

    /**
     * Posts on the main looper so hideHintTask runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private void showMoreThanHint() {
        moreThanView.setVisibility(View.VISIBLE);
        // Removing the pending task first restarts the three-second window each time the hint is
        // triggered again.
        handler.removeCallbacks(hideHintTask);
        handler.postDelayed(hideHintTask, 3000);
    }

    private static final String TAG = "QuizUserCathecticDialog";

    private void setInputFocusable(boolean focusable) {
        if (inputView != null) {
            // Both flags are set so the field can take focus from touch as well as from keys.
            inputView.setFocusable(focusable);
            inputView.setFocusableInTouchMode(focusable);
        }
    }

    /**
     * Reuses the over-limit hint when the allowed maximum is 0, meaning nothing can be bet.
     */
    private void showNoBetHint() {
        if (getMaxBet() == 0) {
            showMoreThanHint();
        }
    }

    public void setBetGuessListener(QuizUserStartGuessDialog.QuizBetGuessListener mBetGuessListener) {
        this.betGuessListener = mBetGuessListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.seekbar_left_date) {
            inputView.setText("");
            seekBar.setProgress(0);
        } else if (id == R.id.seekbar_right_date) {
            showNoBetHint();
            setInputFocusable(false);
            // Sets the seek bar to the maximum; its listener then fills the field and the
            // earnings.
            seekBar.setProgress((int) getMaxBet());
        } else if (id == R.id.quiz_iv_clear_input) {
            inputView.setText("");
            clearView.setVisibility(View.GONE);
            seekBar.setProgress(0);
        } else if (id == R.id.bet_iv_close) {
            // Dismisses only while the hosting activity is still usable.
            if (!(QuizUtils.isContextInvalid(getActivity()))) {
                dismissDialog();
            }
        } else if (id == R.id.cathectic_btn_pay) {
            // isFastClick filters rapid repeat taps so one tap does not submit the bet twice.
            if (!QuizUtils.isFastClick()) {
                submitBet();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending hide task so it does not run against a destroyed view.
        handler.removeCallbacks(hideHintTask);
    }
}
