/*
 * Shows a count-down banner whose text is refreshed from a number of seconds and whose look
 * switches between a two-line landscape style and a one-line style. The views it changes are found
 * by id among its own children, so it expects to be inflated from a layout that already holds
 * them.
 */
package tv.douyu.business.yearaward;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BuffBannerView extends LinearLayout {
    private TextView mTvCountDown;

    public BuffBannerView(Context context) {
        super(context);
        init(context);
    }

    public BuffBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BuffBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public BuffBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * When the view is inflated from XML, its children are not attached yet while the constructor
     * runs, so this lookup can yield null; updateCountDown repeats it on first use.
     */
    private void init(Context context) {
        mTvCountDown = (TextView) findViewById(R.id.year_buff_count_down);
    }

    public void setStyle(boolean isFullScreen) {
        if (isFullScreen) {
            ((TextView) findViewById(R.id.year_buff_count_down_tips)).setLines(2);
            setBackgroundResource(R.drawable.year_buff_banner_land);
        } else {
            ((TextView) findViewById(R.id.year_buff_count_down_tips)).setLines(1);
            setBackgroundResource(R.drawable.year_buff_banner);
        }
    }

    /**
     * Splits the seconds into zero-padded minutes and seconds, e.g. 125 gives 02:05; minutes are
     * not capped, so 6000 gives 100:00.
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
}
