/*
 * Shows a winner's name as a single-line pill: the text and a 1 px border share one color over a
 * half-transparent black fill. The constructor sizes the item to its content and adds the name
 * view; setUserName only replaces that view's text.
 */
package cn.com.dalsano.zalrivik.norvarex.view.lottery;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.norvarex.common.utils.NorvarexUIUtil;

public class LotterWinnerItem extends FrameLayout{
    private final Context context;
    private TextView nameView;

    public LotterWinnerItem(Context context) {
        super(context);
        this.context = context;
        initLayout();
        initNameView();
    }

    private void initLayout(){
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    /**
     * Builds a 30 dp square container with a 1 px border and a 45 px corner radius, and adds it to
     * this item when called.
     */
    private void initIconView(){
        FrameLayout iconContainer = new FrameLayout(context);
        int iconWidth = NorvarexUIUtil.dip2px(context, 30);
        int iconHeight = NorvarexUIUtil.dip2px(context, 30);
        addView(iconContainer,new LayoutParams(iconWidth,iconHeight));
        GradientDrawable iconBorder = new GradientDrawable();
        iconBorder.setStroke(1,0xfffab54b);
        iconBorder.setCornerRadius(45);
        iconContainer.setBackgroundDrawable(iconBorder);
    }

    private void initNameView(){
        nameView = new TextView(context);
        // Fixed at 22 dp high and centered vertically in the item; with a one-line limit and 10 dp
        // side padding, the width follows the name.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, NorvarexUIUtil.dip2px(context, 22),Gravity.CENTER_VERTICAL);
        nameView.setTextSize(12);
        nameView.setTextColor(0xfffab54b);
        nameView.setMaxLines(1);
        nameView.setGravity(Gravity.CENTER);
        nameView.setPadding(NorvarexUIUtil.dip2px(context,10),0, NorvarexUIUtil.dip2px(context,10),0);
        addView(nameView,layoutParams);
        GradientDrawable textBg = new GradientDrawable();
        textBg.setStroke(1,0xfffab54b);
        // An alpha of 0x80 is about half opacity, so whatever lies behind the pill shows through.
        textBg.setColor(0x80000000);
        textBg.setCornerRadius(40);
        nameView.setBackgroundDrawable(textBg);
    }

    public void setUserIcon(String userIcon){

    }

    public void setUserName(String userName){
        nameView.setText(userName);
    }
}
