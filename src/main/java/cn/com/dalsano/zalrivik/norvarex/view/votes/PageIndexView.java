/*
 * Shows a page position as two 12 sp labels side by side in a horizontal row, the current one in
 * white and the total in black, both created in the constructor. The two setters record the
 * current index and total count in fields.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PageIndexView extends LinearLayout {
    private TextView currentLabel;
    private TextView totalLabel;
    private int currentIndex;
    private int totalCount;

    public PageIndexView(Context context) {
        super(context);
        // Orientation is set before the labels are added so they sit left to right, current first.
        setOrientation(HORIZONTAL);
        initCurrentLabel();
        initTotalLabel();
    }

    private void initCurrentLabel() {
        currentLabel = new TextView(getContext());
        currentLabel.setTextSize(12);
        currentLabel.setTextColor(0xffffffff);
        addView(currentLabel);
    }

    private void initTotalLabel() {
        totalLabel = new TextView(getContext());
        totalLabel.setTextSize(12);
        totalLabel.setTextColor(0xff000000);
        addView(totalLabel);
    }

    public void setCurrentIndex(int currentIndex){
        this.currentIndex = currentIndex;
    }
    public void setTotalCount(int totalCount){
        this.totalCount = totalCount;
    }
}
