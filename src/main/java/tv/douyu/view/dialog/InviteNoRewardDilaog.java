/*
 * Shows a fixed-width notice with a close button and a button that opens the invite web page and
 * logs a click. Both constructors build the whole view right away, so it is ready before show.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * Description：新用户注册提示对话框
 */

public class InviteNoRewardDilaog extends Dialog implements View.OnClickListener {
    public InviteNoRewardDilaog(@NonNull Context context) {
        super(context, R.style.FillInUserInfoDialog);
        initView();
    }

    public InviteNoRewardDilaog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView(){
        Window window = getWindow();
        // Inflating against the window content with attachToRoot false applies the layout's root
        // parameters without attaching it; setContentView attaches it.
        View view = getLayoutInflater().inflate(R.layout.dialog_new_user_no_reward,
                (ViewGroup) window.findViewById(android.R.id.content),false);
        window.setLayout(DYDensityUtils.dip2px(264), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.close_tv).setOnClickListener(this);
        view.findViewById(R.id.start_invite_tv).setOnClickListener(this);
        setContentView(view);
        // The back key still cancels, but touches outside do not.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_tv:
                dismiss();
                break;
            case R.id.start_invite_tv:
                // The dialog stays open after launching the invite page.
                H5WebActivity.start(getContext(), true, WebPageType.INVITE_USER);
                PointManager.getInstance().reportEvent("click_act_pnew_join|page_home");
                break;
        }
    }
}
