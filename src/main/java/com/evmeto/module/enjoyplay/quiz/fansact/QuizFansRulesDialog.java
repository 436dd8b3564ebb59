/*
 * Shows the rules image for the fans activity, taken from the mobile_rule_declaration URI in
 * QuizFansActManager's settings when the view is created. Close only dismisses the dialog. Back
 * dismisses it and then calls the listener's onBackClick, if a listener is set.
 */
package com.evmeto.module.enjoyplay.quiz.fansact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.module.enjoyplay.quiz.R;
import com.evmeto.module.enjoyplay.quiz.v1.dialog.QuizBaseDialog;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 点击展示规则，返回回到总入口
 */
public class QuizFansRulesDialog extends QuizBaseDialog implements View.OnClickListener {

    private View rootView;
    private SimpleDraweeView ruleImage;
    private ImageView backButton;
    private ImageView closeButton;


    private QuizFansRulesListener listener;

    public static QuizFansRulesDialog newInstance() {
        return new QuizFansRulesDialog();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initViews(rootView);
    }


    private void initViews(View rootView) {
        ruleImage = (SimpleDraweeView) rootView.findViewById(R.id.quiz_dialog_fans_rules_rl);
        backButton = (ImageView) rootView.findViewById(R.id.quiz_dialog_fans_rules_back);
        closeButton = (ImageView) rootView.findViewById(R.id.quiz_dialog_fans_rules_close);


        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The settings are read once, at view creation; later changes in the manager do not reload
        // the image while the dialog is open.
        loadRuleImage(QuizFansActManager.getInstance().getFansSetting());
    }

    /**
     * With no settings or no rule URI, the image view is left untouched.
     */
    private void loadRuleImage(QuizFansSetBean setBean) {
        if (setBean != null && setBean.getMobile_rule_declaration() != null) {
            ruleImage.setImageURI(setBean.getMobile_rule_declaration());
        }
    }


    @Override
    public int getLayoutId(boolean isLandscape) {
        return R.layout.quiz_dialog_fans_rules;
    }


    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog; only back notifies the listener, and only when one has
        // been set.
        int i = v.getId();
        if (i == R.id.quiz_dialog_fans_rules_close) {
            dismissDialog();

        } else if (i == R.id.quiz_dialog_fans_rules_back) {
            dismissDialog();
            if (listener != null) {
                listener.onBackClick();
            }

        }
    }


    public QuizFansRulesListener getListener() {
        return listener;
    }

    public void setListener(QuizFansRulesListener listener) {
        this.listener = listener;
    }

    public interface QuizFansRulesListener {
        void onBackClick();
    }
}
