/*
 * Draws a two-sided contribution bar: the home and guest sections get widths that follow their
 * contributions, and each shows its value as text. The full width is read once, from the first
 * layout pass with a positive measured width. Calls to updateContribution before then store their
 * values and compute with a width of 0, and the listener replays the stored values once the width
 * is known. When the two sides differ, the smaller side never goes below 30dp.
 */
package tv.douyu.view.view.linkpk;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.nineoldandroids.animation.AnimatorSet;

import java.math.BigDecimal;

public class LinkPkProgressBar extends LinearLayout {

    /**
     * Values above this times 100, that is 999,999,900, are shown as this number with a plus sign
     * while showMaxContribution is on.
     */
    private static final int MAX_DISPLAY_VALUE = 9999999;

    private Context context;

    private FrameLayout homeProgressLayout;
    private FrameLayout guestProgressLayout;
    private TextView homeValueView;
    private TextView guestValueView;

    /**
     * Full bar width in pixels; it stays 0 until the layout listener sees a positive measured
     * width.
     */
    private int barWidth = 0;

    private AnimatorSet animatorSet;
    /**
     * The last pair passed while the width was still 0, replayed once it is measured.
     */
    private long homeContribution;
    private long guestContribution;
    private boolean showMaxContribution = true;

    public LinkPkProgressBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LinkPkProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_linkpk_progressbar, this);
        homeProgressLayout = (FrameLayout) findViewById(R.id.home_progress);
        guestProgressLayout = (FrameLayout) findViewById(R.id.guest_progress);
        homeValueView = (TextView) findViewById(R.id.home_progress_value);
        guestValueView = (TextView) findViewById(R.id.guest_progress_value);

        // The listener removes itself after the first pass with a positive width, so later size
        // changes never update barWidth.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getMeasuredWidth() > 0) {
                    barWidth = getMeasuredWidth();
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    updateContribution(homeContribution, guestContribution);
                }
            }
        });
    }

    public void updateContribution(long homeContribution, long guestContribution) {

        // Values are stored only while the width is unknown; later calls draw directly and leave
        // the stored pair untouched.
        if (barWidth == 0) {
            this.homeContribution = homeContribution;
            this.guestContribution = guestContribution;
        }
        float ratio;
        // 30dp serves as the minimum section width, and in the zero branches as the width of the
        // side with nothing.
        int guestBarWidth = DYDensityUtils.dip2px(30.0F);
        int homeBarWidth;
        // Equal values, both zero included, split the bar in half.
        if (homeContribution == guestContribution) {
            homeBarWidth = barWidth / 2;
            guestBarWidth = barWidth / 2;

        } else if (homeContribution == 0) {
            homeBarWidth = guestBarWidth;
            guestBarWidth = barWidth - guestBarWidth;
        } else if (guestContribution == 0) {
            homeBarWidth = barWidth - guestBarWidth;
        } else {
            // Home divided by guest, to 3 decimals with half-even rounding; 300 against 100 gives
            // 3.000.
            ratio = new BigDecimal(homeContribution)
                    .divide(new BigDecimal(guestContribution), 3, BigDecimal.ROUND_HALF_EVEN)
                    .floatValue();

            // barWidth / (1 + home/guest) is the guest share of the total. With barWidth 600 and
            // ratio 3.000 this gives 150. It is then clamped so neither side drops below 30dp, and
            // home takes the rest, 450.
            int calculateWidth = (int) (barWidth / (1 + ratio));
            if (calculateWidth < guestBarWidth) {
                guestBarWidth = guestBarWidth;
            } else if (calculateWidth > barWidth - guestBarWidth) {
                guestBarWidth = barWidth - guestBarWidth;
            } else {
                guestBarWidth = calculateWidth;
            }
            homeBarWidth = barWidth - guestBarWidth;
        }


        // Otherwise the value is formatted by formatLargeNumber with 1 decimal; turning
        // showMaxContribution off always shows the formatted value.
        if (showMaxContribution && homeContribution > MAX_DISPLAY_VALUE * 100L) {
            homeValueView.setText(MAX_DISPLAY_VALUE + "+");
        } else {
            homeValueView.setText(DYNumberUtils.formatLargeNumber(homeContribution, 1, false));
        }

        if (showMaxContribution && guestContribution > MAX_DISPLAY_VALUE * 100L) {
            guestValueView.setText(MAX_DISPLAY_VALUE + "+");
        } else {
            guestValueView.setText(DYNumberUtils.formatLargeNumber(guestContribution, 1, false));
        }

        setBarWidths(homeBarWidth, guestBarWidth);
    }

    /**
     * Writes the widths straight into the sections' layout params and requests a new layout for
     * each.
     */
    private void setBarWidths(int homeBarWidth, int guestBarWidth) {

        homeProgressLayout.getLayoutParams().width = homeBarWidth;
        guestProgressLayout.getLayoutParams().width = guestBarWidth;
        homeProgressLayout.requestLayout();
        guestProgressLayout.requestLayout();
    }


    public void setShowMaxContribution(boolean showMaxContribution) {
        this.showMaxContribution = showMaxContribution;
    }


    /**
     * Wraps a view so that its layout-param width can be read and set like a property; setting it
     * also requests a layout.
     */
    public class WrapperView {
        private View view;

        public WrapperView(View view) {
            this.view = view;
        }

        public void setWidth(int width) {
            view.getLayoutParams().width = width;
            view.requestLayout();
        }

        public int getWidth() {
            return view.getLayoutParams().width;
        }
    }
}
