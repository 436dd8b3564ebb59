/*
 * A full-screen toast dialog that shows a ranking message passed in by the caller. It uses its own
 * layout and a during time of 8000, compared with 6000 for the congratulation dialog. Tapping
 * outside cancels it, and any touch it receives dismisses it.
 */
package tv.douyu.business.maylove.view.dialog;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import tv.douyu.view.dialog.FullScreenToastDialog;

/**
 * <p>
 * 一日至爱结果Dialog
 */

public class MayLoveOneDayResultDialog extends FullScreenToastDialog {

    private String rankText;
    private TextView rankTitleText;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_may_love_oneday_result;
    }

    @Override
    protected long getDuringTime() {
        return 8000L;
    }

    public MayLoveOneDayResultDialog(@NonNull Context context, String rankText) {
        super(context);
        this.rankText = rankText;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        if(rootView == null){
            return;
        }
        rankTitleText = (TextView)rootView.findViewById(R.id.tv_congratulate_ranklist);
        setCanceledOnTouchOutside(true);//点击空白取消弹窗

        // An empty or null rank text leaves the layout's default title in place.
        if(TextUtils.isEmpty(rankText)){
            return;
        }
        rankTitleText.setText(rankText);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        //点击屏幕关闭
        dismiss();
        return super.onTouchEvent(event);

    }
}
