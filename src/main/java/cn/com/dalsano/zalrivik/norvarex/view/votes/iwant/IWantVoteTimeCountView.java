/*
 * Builds the rounded countdown pill that IWantVoteBaseView shows: a fixed label, a seconds counter
 * and a close button, laid out left to right in the order they are added. The owner pushes each
 * new value through setTimeCount and attaches its own click handling to the button returned by
 * getCloseView.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes.iwant;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

public class IWantVoteTimeCountView extends LinearLayout {
    private TextView timeTextView;
    private NorvarexImageView closeButton;

    public IWantVoteTimeCountView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        initLayout();
    }

    /**
     * Appends a seconds suffix to whatever is passed in: 12 becomes 12s.
     */
    public void setTimeCount(String timeCount){
        timeTextView.setText(String.format("%ss",timeCount));
    }

    public View getCloseView() {
        // Gives the owner the close button to attach a click listener; this view sets none itself.
        return closeButton;
    }

    private void initLayout() {
        // initLayout runs from the constructor, so timeTextView and closeButton exist before
        // setTimeCount or getCloseView can be called.
        setBackgroundDrawable(createBackgroundDrawable());
        createLabelText();
        createCountText();
        createCloseButton();
    }

    private void createCloseButton() {
        closeButton = new NorvarexImageView(getContext());
        closeButton.loadImage("http://sdkcdn.example/images/android/norvarex_live_close.png");

        // An 18 dp square with a 3 dp gap from the pill's right edge.
        int padding = NorvarexUIUtil.dip2px(getContext(), 18);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(padding, padding);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = NorvarexUIUtil.dip2px(getContext(), 3);
        addView(closeButton, layoutParams);
    }

    private void createCountText() {
        timeTextView = new TextView(getContext());
        timeTextView.setTextSize(12);
        timeTextView.setTextColor(0xFF48C8E4);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = NorvarexUIUtil.dip2px(getContext(), 4);
        layoutParams.rightMargin = NorvarexUIUtil.dip2px(getContext(), 4);
        addView(timeTextView, layoutParams);
    }

    private void createLabelText() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(10);
        textView.setTextColor(0xFFE7E8E9);
        textView.setText("投票结束时间");
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = NorvarexUIUtil.dip2px(getContext(), 11);
        addView(textView, layoutParams);
    }

    private Drawable createBackgroundDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0xFF282C34);
        // A 100 dp radius is far more than half of the 24 dp height IWantVoteBaseView gives this
        // view, so GradientDrawable clamps it and both ends draw as full semicircles.
        gradientDrawable.setCornerRadius(NorvarexUIUtil.dip2px(getContext(), 100));
        return gradientDrawable;
    }
}
