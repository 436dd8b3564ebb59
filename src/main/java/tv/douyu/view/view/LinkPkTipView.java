/*
 * Shows a tip bar with text and an exit icon. The bar hides itself eight seconds after startTick,
 * or at once when the icon is tapped, which also cancels the countdown. The layout is inflated in
 * the constructor.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LinkPkTipView extends RelativeLayout {

    private TextView tipView;
    private ImageView exitIcon;
    private CountDownTimer tickTimer;

    public LinkPkTipView(Context context) {
        this(context, null);
    }

    public LinkPkTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_linkpk_bottom, this);
        tipView = (TextView)findViewById(R.id.tv_linkpk_bottom);
        exitIcon = (ImageView)findViewById(R.id.iv_linkpk_exit);
        exitIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                stopTick();
            }
        });
    }

    public void startTick() {
        // Cancelling the earlier timer lets repeated calls restart the eight seconds instead of
        // leaving two timers running.
        if (tickTimer != null) {
            tickTimer.cancel();
        }
        // Counts down 8000 ms with a 1000 ms tick; onTick does nothing, and only onFinish matters,
        // which hides the view. startTick does not make the view visible, so callers must show it
        // first.
        tickTimer = new CountDownTimer(8000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                setVisibility(GONE);
            }
        };
        tickTimer.start();
    }

    public void stopTick() {
        if (tickTimer != null) {
            tickTimer.cancel();
        }
    }

    public void setTipText(String text) {
        tipView.setText(text);
    }
}
