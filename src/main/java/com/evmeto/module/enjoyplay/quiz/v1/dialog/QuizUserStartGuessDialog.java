/*
 * Lets a viewer open a guess on one option of a two-option room quiz by choosing an option, a rate
 * and a stake, then hands the filled request to a listener. The quiz arrives through the fragment
 * arguments, and onViewCreated looks up views, wires listeners and fills initial data, in that
 * order. Rate changes and stake changes both feed updateMaxGain, which reuses the last clamped
 * stake held in currentAmount. The stake is capped at the smaller of the listener's balance and
 * the configured maximum. Pressing start validates the input and may show a rules notice before
 * the request is built.
 */
package com.evmeto.module.enjoyplay.quiz.v1.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dputils.UIUtils.ResUtil;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.enjoyplay.quiz.R;
import com.evmeto.module.enjoyplay.quiz.data.QuizRequestBean;
import com.evmeto.module.enjoyplay.quiz.data.QuizSetting;
import com.evmeto.module.enjoyplay.quiz.data.RoomQuizBean;
import com.evmeto.module.enjoyplay.quiz.util.NumRangeInputFilter;
import com.evmeto.module.enjoyplay.quiz.util.QuizIni;
import com.evmeto.module.enjoyplay.quiz.util.QuizNumInputFilter;
import com.evmeto.module.enjoyplay.quiz.util.QuizUtils;
import com.evmeto.module.enjoyplay.quiz.util.SpaceLevelDecoration;
import com.evmeto.module.enjoyplay.quiz.v1.adapter.QuizMoneyAdapter;
import com.evmeto.module.enjoyplay.quiz.v1.adapter.QuizSubscribeBannerAdapter;
import com.evmeto.module.enjoyplay.quiz.view.QuizVerticalBannerView;
import com.orhanobut.logger.MasterLog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.douyu.misc.helper.SpHelper;

/**
 * 用户玩家开启竞猜界面Dialog
 */
public class QuizUserStartGuessDialog extends QuizBaseDialog {
    String TAG = "QuizUserStartGuessDialog";
    /**
     * Only STATE_ACTIVE is tested in setGuessState; any other value, including STATE_NORMAL,
     * restores the idle look.
     */
    private static final int STATE_NORMAL = 2; //正常
    private static final int STATE_ACTIVE = 1; //活动
    /**
     * Bounds for the prefilled rate and for the plus and minus steppers; checkInput itself only
     * rejects a rate at or below zero.
     */
    private static final float MIN_RATE = 0.1f;
    private static final float MAX_RATE = 9.9f;
    /**
     * Argument key under which newInstance stores the quiz and onViewCreated reads it back.
     */
    private static final String START_GUESS_DATA_KEY = "key_start_guess_data";

    private RoomQuizBean quizData;
    /**
     * 0 until an option button is pressed, then 1 or 2; checkInput refuses to submit while it is
     * 0, and submitGuess sends it as the option string.
     */
    private int selectedOption;


    /**
     * Read from QuizIni in fillData and left at 0 when no setting is available, so the minimum
     * check then passes any stake and the cap clamps every stake to 0.
     */
    private long minBaseGold;
    private long maxBaseGold;
    /**
     * Last stake after clamping in amountWatcher; rate changes reuse it so the gain line stays in
     * step with the stake without re-reading the stake text.
     */
    private long currentAmount;

    private RelativeLayout rootLayout;
    private LinearLayout titleLayout;
    private LinearLayout titleLeftLayout;
    private LinearLayout broadLayout;
    private LinearLayout detailLayout;
    private QuizVerticalBannerView broadBanner;
    private QuizSubscribeBannerAdapter bannerAdapter;
    private QuizSpecialNoticeDialog specialNoticeDialog;

    private RecyclerView recyclerView;
    private QuizMoneyAdapter moneyAdapter;

    private EditText rateEdit;
    private Button firstOptionButton;
    private Button secondOptionButton;
    private ImageView reduceButton;
    private ImageView addButton;
    private Button startButton;
    private ImageView closeButton;
    private TextView titleText;
    private TextView redTipText;
    private TextView maxGainText;
    private TextView myCountText;
    private TextView moreThanText;


    private EditText amountEdit;
    private ImageView clearButton;

    /**
     * Supplies the balance that is shown and used as the stake cap, and receives the request;
     * fillData reads the balance once, showing 0 while this is still null, and refreshMyCount
     * re-reads it later.
     */
    private QuizBetGuessListener betGuessListener;

    /**
     * One request object is reused and overwritten on each submission.
     */
    private QuizRequestBean requestBean = new QuizRequestBean();

    /**
     * Fixed tip lines cycled by the banner while the header is collapsed.
     */
    private List<String> tipList = new ArrayList<>();

    /**
     * Holds the flag that decides whether the rules notice is shown before submitting.
     */
    private SpHelper spHelper = new SpHelper();

    /**
     * The quiz travels as a Serializable argument so onViewCreated can read it back from the
     * arguments rather than from a field.
     */
    public static QuizUserStartGuessDialog newInstance(RoomQuizBean quizBean) {
        QuizUserStartGuessDialog dialog = new QuizUserStartGuessDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(START_GUESS_DATA_KEY, quizBean);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        // Relies on the arguments set by newInstance; creating the dialog directly leaves them
        // null.
        quizData = (RoomQuizBean) getArguments().getSerializable(START_GUESS_DATA_KEY);
        // initViews must come first: bindListeners attaches to the notice dialog and money adapter
        // it creates, and fillData writes into its views.
        initViews(v);
        bindListeners();
        fillData();
    }

    private void fillData() {
        if (quizData != null) {
            titleText.setText(quizData.getQuizTheme());
            firstOptionButton.setText(quizData.getFirstOptionName());
            secondOptionButton.setText(quizData.getSecondOptionName());

        }

        QuizSetting quizSetting = QuizIni.getQuizSetting();
        if (quizSetting != null) {
            minBaseGold = quizSetting.getMin_base_gold();     // 最小底金
            maxBaseGold = quizSetting.getMax_base_gold();     // 最大底金
        }
        moneyAdapter.setType(2);

        // Without a listener the balance reads as "0".
        String userGold = betGuessListener != null ? betGuessListener.getBalance() : "0";
        myCountText.setText(QuizUtils.formatCount(userGold));

        // With a zero stake the gain comes out as 0 whatever the rate, so the line is drawn before
        // any input.
        updateMaxGain(0);
    }

    private void initViews(View v) {
        rateEdit = (EditText) v.findViewById(R.id.quiz_guess_et_cent_input);
        // The rate field starts unfocusable, so the keyboard only opens after a touch switches it
        // to the active state.
        rateEdit.setFilters(new InputFilter[]{new NumRangeInputFilter()});
        rateEdit.setFocusable(false);

        firstOptionButton = (Button) v.findViewById(R.id.quiz_guess_btn_one);
        secondOptionButton = (Button) v.findViewById(R.id.quiz_guess_btn_two);
        reduceButton = (ImageView) v.findViewById(R.id.guess_iv_reduce);
        addButton = (ImageView) v.findViewById(R.id.guess_iv_add);
        startButton = (Button) v.findViewById(R.id.guess_btn_start);
        closeButton = (ImageView) v.findViewById(R.id.guess_iv_close);
        titleText = (TextView) v.findViewById(R.id.quiz_guess_tv_title);
        redTipText = (TextView) v.findViewById(R.id.quiz_guess_tv_red_tip);
        maxGainText = (TextView) v.findViewById(R.id.quiz_guess_tv_get_money);
        myCountText = (TextView) v.findViewById(R.id.quiz_guess_tv_my_count);
        moreThanText = (TextView) v.findViewById(R.id.quiz_money_more_than);

        amountEdit = (EditText) v.findViewById(R.id.quiz_money_et_input);
        clearButton = (ImageView) v.findViewById(R.id.quiz_money_iv_clear);

        // The stake field likewise starts unfocusable in touch mode; its touch listener turns
        // focus on and the money chips turn it off again.
        amountEdit.setFilters(new InputFilter[]{new QuizNumInputFilter(QuizIni.getInputLimit())});
        amountEdit.setFocusableInTouchMode(false);


        tipList.add("开猜后, 您的底金会被其他用户购买");
        tipList.add("猜对即可获得其他用户购买您的开猜所投注的鱼丸");
        tipList.add("赔率设得越高, 开猜越容易被其他用户买");
        tipList.add("若开猜没有被购买, 这部分鱼丸会返还给您");

        rootLayout = (RelativeLayout) v.findViewById(R.id.quiz_dialog_all);
        titleLayout = (LinearLayout) v.findViewById(R.id.quiz_dialog_title);
        titleLeftLayout = (LinearLayout) v.findViewById(R.id.quiz_guess_title_left);

        broadLayout = (LinearLayout) v.findViewById(R.id.quiz_guess_broad);
        detailLayout = (LinearLayout) v.findViewById(R.id.quiz_guess_detail);
        broadBanner = (QuizVerticalBannerView) v.findViewById(R.id.quiz_guess_broad_banner);

        bannerAdapter = new QuizSubscribeBannerAdapter(tipList);
        broadBanner.setAdapter(bannerAdapter);
        broadBanner.start();

        // The header starts collapsed, showing the banner instead of the detail list.
        broadLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.GONE);

        /**
         * 动画关闭
         */
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler);
        recyclerView.getItemAnimator().setChangeDuration(0);
        // Four columns, matching the four-per-row count used when showExpandedList sizes the list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        int distance = (int) getActivity().getResources().getDimension(R.dimen.quiz_bet_recycler_item_distance);
        recyclerView.addItemDecoration(new SpaceLevelDecoration(distance));
        moneyAdapter = new QuizMoneyAdapter();
        recyclerView.setAdapter(moneyAdapter);
        // Created here, not on demand, because bindListeners registers its confirm callback
        // straight away.
        specialNoticeDialog = QuizSpecialNoticeDialog.newInstance();

    }

    /**
     * Re-reads the balance after it changes; does nothing before the views exist or without a
     * listener.
     */
    public void refreshMyCount() {
        if (myCountText != null) {
            if (betGuessListener != null) {
                myCountText.setText(QuizUtils.formatCount(betGuessListener.getBalance()));
            }
        }
    }

    public void setBetGuessListener(QuizBetGuessListener betGuessListener) {
        this.betGuessListener = betGuessListener;
    }

    @Override
    public int getLayoutId(boolean isVerticalVideo) {
        // The lookups in initViews expect every id to exist in both the vertical and the
        // horizontal layout.
        return isVerticalVideo ? R.layout.quiz_dialog_user_start_guess_vertical : R.layout.quiz_dialog_user_start_guess_horizontal;
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        firstOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the rate edit state hides the keyboard, and the prefilled rate below
                // then replaces whatever was typed.
                setGuessState(STATE_NORMAL);
                //选中第一个
                firstOptionButton.setSelected(true);
                secondOptionButton.setSelected(false);
                selectedOption = 1;
                redTipText.setVisibility(View.VISIBLE);

                if (quizData != null) {
                    // The prefilled rate comes from the other option's loss percent: "150" gives
                    // 1.5 + 0.1 = 1.6, while "1000" gives 10.1 and is capped at 9.9.
                    float rate = DYNumberUtils.parseFloat(quizData.getSecondOptionLossPerCent()) / 100.0f + MIN_RATE;
                    // US symbols keep the decimal separator a dot, so the steppers can read the
                    // text back with parseFloat.
                    DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                    if (rate > MAX_RATE) {
                        rate = MAX_RATE;
                    }
                    rateEdit.setText(df.format(rate));
                    redTipText.setText(getResources().getString(R.string.quiz_guess_red_tip, quizData.getFirstOptionName()));
                }

            }
        });

        secondOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGuessState(STATE_NORMAL);
                //选中第二个
                firstOptionButton.setSelected(false);
                secondOptionButton.setSelected(true);
                selectedOption = 2;
                redTipText.setVisibility(View.VISIBLE);

                if (quizData != null) {
                    // Mirror of the first option, using the first option's loss percent and naming
                    // the second option in the tip.
                    float rate = DYNumberUtils.parseFloat(quizData.getFirstOptionLossPerCent()) / 100.0f + MIN_RATE;
                    DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                    if (rate > MAX_RATE) {
                        rate = MAX_RATE;
                    }
                    rateEdit.setText(df.format(rate));
                    redTipText.setText(getResources().getString(R.string.quiz_guess_red_tip, quizData.getSecondOptionName()));

                }
            }
        });

        rateEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press switches to the active state, which empties the field for fresh
                // typing; returning false lets the EditText still handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setGuessState(STATE_ACTIVE);
                }
                return false;
            }
        });

        rateEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed rates re-run the gain with the stake already held, since the stake text is
                // not read here.
                updateMaxGain(currentAmount);
            }
        });

        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseRate();
                updateMaxGain(currentAmount);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseRate();
                updateMaxGain(currentAmount);
            }
        });

        // Confirming the notice submits without re-running checkInput; the start button only shows
        // the notice after the check has passed.
        specialNoticeDialog.setOnConfirmGuessListener(new QuizSpecialNoticeDialog.OnConfirmGuessListener() {
            @Override
            public void onConfirmGuess() {
                submitGuess();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果键盘弹起, 收起键盘
                setGuessState(STATE_NORMAL);

                if (!checkInput()) return;
                // Any stored value other than "1", including a missing one, routes through the
                // rules notice instead of submitting at once.
                String rule_checkbox_state = spHelper.getString("rule_checkbox_state");
                if (!TextUtils.equals(rule_checkbox_state, "1")) {
                    specialNoticeDialog.showDialog(getContext(), QuizSpecialNoticeDialog.class.getSimpleName());
                } else {
                    submitGuess();
                }

            }
        });

        moneyAdapter.setOnMoneyClickListener(new QuizMoneyAdapter.OnMoneyClickListener() {
            @Override
            public void onMoneyClick(String money) {
                // 收起键盘
                QuizUtils.hideSoftInput(getActivity(), amountEdit);
                // Focus is dropped so the keyboard stays down after a chip tap until the field is
                // touched again.
                amountEdit.setFocusable(false);
                amountEdit.setFocusableInTouchMode(false);

                String text = amountEdit.getText().toString();
                String betAmount = TextUtils.isEmpty(text) ? "0" : text;
                // Chips add to the current stake rather than replace it: "100" plus a "500" chip
                // gives 600. Setting the text fires amountWatcher, which may clamp the sum.
                long total = new BigDecimal(betAmount).add(new BigDecimal(money)).longValue();
                amountEdit.setText(String.valueOf(total));
            }
        });

        titleLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title expands the list only when it is collapsed; tapping the detail
                // area collapses it again.
                if (detailLayout.getVisibility() != View.VISIBLE) {
                    broadLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                    showExpandedList();
                }
            }
        });
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailLayout.setVisibility(View.GONE);
                broadLayout.setVisibility(View.VISIBLE);
                showCollapsedList();
            }
        });
        amountEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch re-enables focus that a money chip may have turned off; returning
                // false keeps the normal cursor and keyboard handling.
                amountEdit.setFocusable(true);
                amountEdit.setFocusableInTouchMode(true);
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountEdit.setText("");
            }
        });
        amountEdit.addTextChangedListener(amountWatcher);


    }

    /**
     * Keeps the clear button, the stake cap and the gain line in step with the stake text.
     */
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String amountStr = s.toString();

            if (!TextUtils.isEmpty(amountStr)) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }

            // Example: a balance of 800 with a maximum stake of 5000 gives a cap of 800, so typing
            // 1000 resets the text to "800" and shows the over-limit tip.
            long amount = DYNumberUtils.toLong(amountStr);
            long fEditMaxMoney = getMaxAmount();
            if (amount > fEditMaxMoney) {
                // showExceedTip rewrites the text to the cap, which re-enters this watcher with
                // the amount equal to the cap, so the clamp does not repeat.
                showExceedTip(fEditMaxMoney);
                amount = fEditMaxMoney;
            }
            currentAmount = amount;
            updateMaxGain(amount);
        }
    };

    /**
     * The stake cap is the smaller of the listener's balance and the configured maximum, and 0
     * when there is no listener.
     */
    private long getMaxAmount() {

        long userMaxAmount = 0;
        if (betGuessListener != null) {
            userMaxAmount = DYNumberUtils.toLong(betGuessListener.getBalance());
        }
        return Math.min(userMaxAmount, maxBaseGold);
    }

    /**
     * Checks run in a fixed order and only the first failure is toasted: option chosen, rate above
     * zero, then stake at least the minimum. The stake is read from the text, not from
     * currentAmount.
     */
    private boolean checkInput() {
        boolean flag = false;
        String inputAmountStr = amountEdit.getText().toString();
        long amount = DYNumberUtils.parseLong(inputAmountStr);
        if (selectedOption == 0) {
            ToastUtils.show((CharSequence) "请选择猜胜方");
        } else if (DYNumberUtils.parseDouble(rateEdit.getText().toString()) <= 0) {
            ToastUtils.show((CharSequence) "请修改赔率，范围0.1-9.9");
        } else if (amount < minBaseGold) {
            ToastUtils.show((CharSequence) ("底金不得少于" + minBaseGold));
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * 提交开启竞猜
     */
    private void submitGuess() {
        // Texts are sent as shown, e.g. a rate of "1.6" and the stake after any clamp; nothing is
        // sent when the quiz data or the listener is missing.
        String amount = amountEdit.getText().toString();
        if (quizData != null) {
            String quiz_id = quizData.getQuizId();
            String option = selectedOption + "";
            MasterLog.debug(TAG, "amount:" + amount);
            String loss_per_cent = rateEdit.getText().toString();
            requestBean.setQuiz_id(quiz_id);
            requestBean.setOption(option);
            requestBean.setLoss_per_cent(loss_per_cent);
            requestBean.setAmount(amount);
            if (betGuessListener != null) {
                betGuessListener.onGuess(requestBean);
            }
        }
    }


    /**
     * 减少赔率
     */
    private void decreaseRate() {
        String text = rateEdit.getText().toString();
        // An empty field or a bare "0." cannot be stepped down.
        if (TextUtils.isEmpty(text) || text.equals("0.")) {
            return;
        }
        float value = Float.parseFloat(text) - 0.1f;
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        // Comparing the value rounded to one place keeps float error from slipping past the floor:
        // 0.2 − 0.1 formats to "0.1" and is kept, while 0.1 − 0.1 gives "0.0" and is refused, so
        // the text stays at 0.1.
        if (Float.parseFloat(df.format(value)) < MIN_RATE) {
            return;
        }
        rateEdit.setText(df.format(value));
        // Leaves the active state so the field stops looking editable and the keyboard hides.
        setGuessState(STATE_NORMAL);

    }

    /**
     * 增加赔率
     */
    private void increaseRate() {
        String text = rateEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            // An empty field starts at the minimum, "0.1".
            rateEdit.setText(MIN_RATE + "");
        } else {
            // A bare "0." counts as zero, so one press gives 0.1; a result that would round above
            // 9.9 is refused.
            float currentValue = Float.parseFloat(text.equals("0.") ? "0" : text);
            float value = currentValue + 0.1f;
            DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            if (Float.parseFloat(df.format(value)) > MAX_RATE) {
                return;
            }
            rateEdit.setText(df.format(value));
            setGuessState(STATE_NORMAL);
        }
    }


    /**
     * Hides the over-limit tip when showExceedTip's delay runs out.
     */
    Runnable hideMoreTipTask = new Runnable() {
        @Override
        public void run() {
            moreThanText.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Bound to the main looper so the hide task runs on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private void showExceedTip(long maxMoney) {
        moreThanText.setVisibility(View.VISIBLE);
        amountEdit.setText(String.valueOf(maxMoney));
        // Removing before posting restarts the three-second window, so repeated overruns keep the
        // tip up until three seconds after the last one.
        uiHandler.removeCallbacks(hideMoreTipTask);
        uiHandler.postDelayed(hideMoreTipTask, 3000);
    }

    /**
     * 设置输入赔率框选中状态或未选中状态
     *
     * @param state
     */
    private void setGuessState(int state) {
        TextPaint tp = rateEdit.getPaint();
        if (state == STATE_ACTIVE) {
            rateEdit.setBackgroundResource(R.drawable.quiz_btn_start_guess_pressed);
            rateEdit.setTextColor(Color.parseColor("#ff7700"));
            rateEdit.setFocusable(true);
            rateEdit.setFocusableInTouchMode(true);
            // Clearing the text fires the rate watcher, so the gain is recomputed against the
            // empty rate.
            rateEdit.setText("");
            rateEdit.setHint("");
            tp.setFakeBoldText(true);
        } else {
            rateEdit.setBackgroundResource(R.drawable.quiz_guess_et_bg);
            rateEdit.setTextColor(Color.parseColor("#333333"));
            rateEdit.setFocusable(false);
            // Fake bold is set on the field's paint, so it has to be switched back here for the
            // idle look.
            tp.setFakeBoldText(false);
            // Hiding the keyboard here is why the option buttons, the steppers and the start
            // button all pass through this state.
            QuizUtils.hideSoftInput(getActivity(), rateEdit);
        }


    }


    /**
     * 更新最大收益
     */
    private void updateMaxGain(long userAmount) {
        QuizSetting quizSetting = QuizIni.getQuizSetting();
        // The anchor share starts from the setting's divided rate (90 if absent), is clamped to
        // 0–100 and turned into its complement; a quiz-level anchorTakePer that parses overrides
        // it.
        double rate = DYNumberUtils.parseDouble(rateEdit.getText().toString());

        int anchorMaxPer = 90;
        if (quizSetting != null) {
            anchorMaxPer = DYNumberUtils.parseInt(quizSetting.getDivided_rate(), 90);
        }
        anchorMaxPer = 100 - Math.max(0, Math.min(100, anchorMaxPer));
        if (quizData != null) {
            anchorMaxPer = DYNumberUtils.parseInt(quizData.getAnchorTakePer(), anchorMaxPer);
            anchorMaxPer = Math.max(0, Math.min(100, anchorMaxPer));
        }

        // Example: a divided rate of 90 gives an anchor share of 10 and a factor of 0.9, so a
        // stake of 1000 at rate 2.0 gives 1000 × 0.9 / 2 = 450.
        double subtraction = 1 - (anchorMaxPer) / 100.0;
        long maxGain = (long) (userAmount * subtraction / rate);
        // The quotient is taken in double first; a zero or negative rate then replaces it with 0,
        // so an infinite quotient is not shown.
        if (rate <= 0) {
            maxGain = 0;
        }
        String gainStr = getResources().getString(R.string.cathectic_get_max_money, maxGain);
        maxGainText.setText(Html.fromHtml(gainStr));
    }

    /**
     * 竞猜接口
     */
    public interface QuizBetGuessListener {
        /**
         * Balance as a numeric string; it is both displayed and parsed as the stake cap.
         */
        String getBalance();

        /**
         * Receives the filled request when the user submits.
         */
        void onGuess(QuizRequestBean requestBean);
    }

    /**
     * Grows the dialog to show the full money list. In the vertical layout the root gets a fixed
     * 420dp; in the horizontal layout it fills the parent and the list is sized to its rows.
     */
    public void showExpandedList() {
        ViewGroup.LayoutParams titleParams = titleLayout.getLayoutParams();
        titleParams.height = ResUtil.dp2px(getContext(), 23);
        titleLayout.setLayoutParams(titleParams);

        if (isVertical()) {
            ViewGroup.LayoutParams rootParams = rootLayout.getLayoutParams();
            rootParams.height = ResUtil.dp2px(getContext(), 420);
            rootLayout.setLayoutParams(rootParams);
        } else {
            ViewGroup.LayoutParams rootParams = rootLayout.getLayoutParams();
            rootParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootLayout.setLayoutParams(rootParams);

            ViewGroup.LayoutParams recyclerParams = recyclerView.getLayoutParams();
            int itemCount = moneyAdapter.getItemCount();
            // Rows are counted at four items each and sized at 60dp per row. Example: 7 items
            // give 2 rows, so 120dp.
            int line = itemCount % 4 == 0 ? (itemCount / 4) : (itemCount / 4) + 1;
            recyclerParams.height = ResUtil.dp2px(getContext(), 60 * line);
            recyclerView.setLayoutParams(recyclerParams);
        }


    }

    /**
     * Restores the collapsed sizes, a 44dp title and a 310dp root, and returns the horizontal list
     * to wrapping its content.
     */
    public void showCollapsedList() {
        ViewGroup.LayoutParams titleParams = titleLayout.getLayoutParams();
        titleParams.height = ResUtil.dp2px(getContext(), 44);
        titleLayout.setLayoutParams(titleParams);

        ViewGroup.LayoutParams rootParams = rootLayout.getLayoutParams();
        rootParams.height = ResUtil.dp2px(getContext(), 310);
        rootLayout.setLayoutParams(rootParams);

        if (!isVertical()) {
            ViewGroup.LayoutParams recyclerParams = recyclerView.getLayoutParams();
            recyclerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutParams(recyclerParams);
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending hide task so it does not touch the tip view after the view is
        // destroyed.
        uiHandler.removeCallbacks(hideMoreTipTask);

    }

}
