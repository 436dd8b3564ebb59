/*
 * Builds one fixed-size vote option row: a single-line white label on the left and a small icon on
 * the right, with all sizes taken from a 30 dp unit. The constructor builds the layout, then the
 * label, then the icon, because both widths are derived from itemHeight, which is set first.
 * Callers set the label with setVoteTxt, a shade with setBackgroundColor and a click handler with
 * setVoteItemClickListener. A click swaps the icon image before passing the event on, and the flag
 * stored by setClickable only takes effect when a listener is installed afterwards.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.norvarex.common.image.NorvarexImageInfo;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.keep.LiveOsManager;

public class VerticalStyle2VoteBeforeItemView extends RelativeLayout {

    private TextView voteTextView;//文本
    /**
     * Base unit in px for every size in this view; init sets it before anything reads it.
     */
    private int itemHeight = 0;//item高度
    private NorvarexImageView iconView;
    private boolean clickEnabled = true;
    private Context context;


    public VerticalStyle2VoteBeforeItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        itemHeight = NorvarexUIUtil.dip2px(context, 30);
        initLayout();
        initTextView();
        initIconView();
    }

    private void initLayout() {
        // These are LinearLayout params, so the row expects a LinearLayout parent; it is four
        // units wide and one unit tall, e.g. 120 x 30 px at 1 px per dp.
        LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(itemHeight * 4, itemHeight);
        setLayoutParams(rootParam);
        this.setPadding(NorvarexUIUtil.dip2px(context, 5), 0, NorvarexUIUtil.dip2px(context, 5), 0);
    }

    private void initTextView() {
        voteTextView = new TextView(context);
        voteTextView.setGravity(Gravity.START);
        voteTextView.setTextColor(Color.WHITE);
        voteTextView.setTextSize(NorvarexUIUtil.px2sp(context, 40));
        voteTextView.setSingleLine();
        voteTextView.setEllipsize(TextUtils.TruncateAt.END);
        voteTextView.setPadding(0, 0, NorvarexUIUtil.dip2px(context, 12), 0);

        // Three and a half units, rounded down by integer division: 30 px gives 210 / 2 = 105 px,
        // leaving the rest of the 120 px row, less padding, for the icon.
        int width = itemHeight * 7 / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        voteTextView.setLayoutParams(params);
        addView(voteTextView);

    }

    private void initIconView() {
        this.iconView=new NorvarexImageView(context);
        iconView.setReport(LiveOsManager.sLivePlatform.getReport());

        int iconWidth = NorvarexUIUtil.dip2px(context, 12);
        RelativeLayout.LayoutParams voteIconParam = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
        voteIconParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        voteIconParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        iconView.setLayoutParams(voteIconParam);
        NorvarexImageInfo image = new NorvarexImageInfo.Builder()
                .setUrl("http://cdn.example/images/android/live_vote_icon.png")
                .build();
        iconView.loadImage(image);

        addView(iconView);
    }

    public void setVoteTxt(String voteTxt) {
        this.voteTextView.setText(voteTxt);
    }


    @Override
    public void setBackgroundColor(int color) {
        // The argument picks one of three grays by its remainder and is not itself used as a
        // colour: 4 % 3 = 1 gives #4C4C4C. A negative argument gives a negative remainder, matches
        // no case and leaves the background unchanged.
        switch (color % 3) {
            case 0:
                super.setBackgroundColor(Color.parseColor("#313131"));
                break;
            case 1:
                super.setBackgroundColor(Color.parseColor("#4C4C4C"));
                break;
            case 2:
                super.setBackgroundColor(Color.parseColor("#636363"));
                break;
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        // Only records the flag. The view's real clickable state is set from it in
        // setVoteItemClickListener, so call this first.
        this.clickEnabled = clickable;
    }

    public void setVoteItemClickListener(final OnClickListener listener) {
        // With a null listener nothing is installed and the clickable state is left as it is.
        if (listener != null) {
            super.setClickable(clickEnabled);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {


                    NorvarexImageInfo norvarexImageInfo = new NorvarexImageInfo.Builder()
                            .setUrl("http://cdn.example/images/android/live_voted_icon.png")
                            .build();
                    // Swaps to the second icon image before the caller's listener runs.
                    iconView.loadImage(norvarexImageInfo);

                    listener.onClick(v);
                }
            });

        }

    }


}
