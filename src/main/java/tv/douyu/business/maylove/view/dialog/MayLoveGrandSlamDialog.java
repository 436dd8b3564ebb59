/*
 * A full-screen toast dialog that congratulates an anchor by name. It gives its base class a
 * layout and a during time of 6000. initView puts the name into a string template and colors the
 * name. Tapping outside cancels the dialog, and any touch it receives dismisses it.
 */
package tv.douyu.business.maylove.view.dialog;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import tv.douyu.view.dialog.FullScreenToastDialog;

/**
 * <p>
 * 恭喜横扫敌手Dialog
 */


public class MayLoveGrandSlamDialog extends FullScreenToastDialog {

    private String anchorName;
    private TextView congratulateText;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_may_love_grandslam;
    }

    @Override
    protected long getDuringTime() {
        return 6000L;
    }

    public MayLoveGrandSlamDialog(@NonNull Context context, String anchorName) {
        super(context);
        this.anchorName = anchorName;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        if (rootView == null) {
            return;
        }
        // The view is looked up only after the base initView has run, and only when rootView is
        // non-null.
        congratulateText = (TextView) rootView.findViewById(R.id.tv_congratulate_grandslam);

        setCanceledOnTouchOutside(true);//点击空白取消弹窗


        // With an empty or null name, the text view keeps whatever text the layout gives it.
        if (TextUtils.isEmpty(anchorName)) {
            return;
        }
        Resources resource = getContext().getResources();
        String oldText = resource.getString(R.string.maylove_grand_slam);
        // The highlight starts at the first "%" in the template, where the format placeholder
        // sits, and runs for the name's length. For example, if the placeholder starts at index 2
        // and the name has 4 characters, indices 2 to 6 are colored. This holds only if no earlier
        // format specifier changes the length.
        int start = oldText.indexOf("%");
        int end = start + anchorName.length();
        int keyWordColor = resource.getColor(R.color.maylove_anchor_nickname);

        //拼接主播名字并高亮
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format(oldText, anchorName));
        ForegroundColorSpan redSpan = new ForegroundColorSpan(keyWordColor);
        // INCLUSIVE_EXCLUSIVE means text later inserted at the start of the span takes the color,
        // while text inserted at its end does not.
        builder.setSpan(redSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        congratulateText.setText(builder);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        //点击屏幕关闭
        dismiss();
        // The dialog is dismissed before the event reaches the base handler, so any touch closes
        // it.
        return super.onTouchEvent(event);

    }
}
