/*
 * Shows the same kind of fixed-width invite notice, plus an HTML-formatted reward line and a tip
 * link that opens the account detail screen. The view is built and a show event is reported when
 * the dialog is constructed.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYViewUtils;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.AccountDetailActivity;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * Description：新用户注册提示对话框
 */

public class InviteRewardDilaog extends Dialog implements View.OnClickListener {
    public InviteRewardDilaog(@NonNull Context context) {
        super(context, R.style.FillInUserInfoDialog);
        initView();
    }

    public InviteRewardDilaog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView(){
        Window window = getWindow();
        View view = getLayoutInflater().inflate(R.layout.dialog_new_user_reward,
                (ViewGroup) window.findViewById(android.R.id.content),false);
        window.setLayout(DYDensityUtils.dip2px(264), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.close_tv).setOnClickListener(this);
        view.findViewById(R.id.start_invite_tv).setOnClickListener(this);
        view.findViewById(R.id.invite_tip_tv).setOnClickListener(this);
        TextView yuchiTv = (TextView) view.findViewById(R.id.yuchi_tv);
        // The string resource holds HTML markup, and Html.fromHtml turns its tags into styled
        // spans.
        yuchiTv.setText(Html.fromHtml(getContext().getString(R.string.give_yuchi)));
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // Runs from the constructor, so each new instance reports once, whether or not show is
        // called later.
        reportShown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_tv:
                dismiss();
                break;
            case R.id.start_invite_tv:
                // Opens the invite page and logs the click without dismissing.
                H5WebActivity.start(getContext(), true, WebPageType.INVITE_USER);
                PointManager.getInstance().reportEvent("click_act_pnew_join|page_home");
                break;
            case R.id.invite_tip_tv:
                // Taps that isFastClick flags are ignored. Otherwise AccountDetailActivity starts
                // and the dialog stays open.
                if(!DYViewUtils.isFastClick()){
                    Intent intent = new Intent(getContext(), AccountDetailActivity.class);
                    getContext().startActivity(intent);
                }
                break;
        }
    }

    private void reportShown(){
        PointManager.getInstance().reportEvent("show_newuser_get|page_home");
    }
}
