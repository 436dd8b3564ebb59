/*
 * Lays out the buff tip panel inside a relative layout, showing a minutes-and-seconds count-down
 * and switching between a centred full-screen placement and a right-aligned one. BuffTipsPop
 * inflates it and calls both methods; the count-down text view is looked up again lazily because
 * it may not exist yet when the constructor runs.
 */
package tv.douyu.business.yearaward;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;

public class BuffTipsView extends RelativeLayout implements View.OnClickListener {

    private TextView mTvCountDown;

    public BuffTipsView(Context context) {
        super(context);
        init(context);
    }

    public BuffTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BuffTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public BuffTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mTvCountDown = (TextView) findViewById(R.id.year_buff_count_down);
    }

    /**
     * Same formatting as the banner: 59 gives 00:59 and 61 gives 01:01.
     */
    public void updateCountDown(int second) {
        int minute = second / 60;
        second = second % 60;
        if (mTvCountDown == null) {
            mTvCountDown = (TextView) findViewById(R.id.year_buff_count_down);
        }
        String secondStr = String.format("%02d", second);
        mTvCountDown.setText(String.format("%02d", minute) + ":" + secondStr);
    }

    /**
     * Edits main_view's existing layout params in place and removes the opposite horizontal rule
     * before adding one, so centring and right alignment never apply together; the bottom padding
     * is 55dp full screen and 45dp otherwise.
     */
    public void setStyle(boolean isFullScreen) {
        View mainView = findViewById(R.id.main_view);
        RelativeLayout.LayoutParams params = (LayoutParams) mainView.getLayoutParams();
        if (isFullScreen) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), DYDensityUtils.dip2px(55.0F));
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mainView.setBackgroundResource(R.drawable.year_buff_mobile_tips);
            // The params object was changed in place, so a layout pass is requested to apply it;
            // the other branch sets the params again, which also triggers one.
            mainView.requestLayout();
        } else {
            params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), DYDensityUtils.dip2px(45.0F));
            mainView.setBackgroundResource(R.drawable.year_buff_tips);
            mainView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
