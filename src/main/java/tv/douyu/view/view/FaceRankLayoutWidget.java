/*
 * A semi-transparent dark panel filled by one centred white text that shows a rank string. Callers
 * set the text with setCurrentRank and show the panel with showRankLayout, and its own click
 * listener hides it again.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The anchor's place in the weekly face-score rank, shown over the landscape camera page ("0":
 * not ranked). A tap hides it.
 */
public class FaceRankLayoutWidget extends FrameLayout {
    private final TextView rankView;

    public FaceRankLayoutWidget(Context context) {
        super(context);
        rankView = new TextView(context);
        rankView.setGravity(Gravity.CENTER);
        rankView.setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        addView(rankView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRankLayout(false);
            }
        });
    }

    public void setCurrentRank(String rank) {
        // Null and "0" both show the fixed not-ranked label; any other value is shown as it is.
        rankView.setText(rank == null || "0".equals(rank) ? "未上榜" : rank);
    }

    public void showRankLayout(boolean show) {
        // Hiding uses GONE rather than INVISIBLE, so the hidden panel takes no space in its
        // parent.
        setVisibility(show ? VISIBLE : GONE);
    }
}
