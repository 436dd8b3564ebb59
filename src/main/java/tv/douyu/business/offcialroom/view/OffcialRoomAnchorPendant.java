/*
 * Small pendant that implements the anchor view contract and shows a title line and a content line
 * about the next anchor. Each of the three contract methods inflates the layout on first use. That
 * first use also fixes the size at 115x38dp and sets the background. Because initView writes into
 * getLayoutParams(), the view must already have layout params from its parent before any contract
 * method is called.
 */
package tv.douyu.business.offcialroom.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;

import tv.douyu.business.offcialroom.IOffcialRoomContract;

/**
 * <p/>
 * 显示即将切换到主播信息挂件
 */
public class OffcialRoomAnchorPendant extends RelativeLayout implements IOffcialRoomContract.IAnchorView {
    private Context context;
    private TextView titleView;
    private TextView contentView;

    /**
     * Every public method checks this first, so the title or content text can be set before
     * showPendant is ever called.
     */
    private boolean inited = false;

    public OffcialRoomAnchorPendant(Context context) {
        super(context);
        this.context = context;
    }

    public OffcialRoomAnchorPendant(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_offcial_room_anchor_pendant, this);
        titleView = (TextView) findViewById(R.id.offcial_room_pandent_title);
        contentView = (TextView) findViewById(R.id.offcial_room_pandent_content);

        getLayoutParams().width = DYDensityUtils.dip2px(115);
        getLayoutParams().height = DYDensityUtils.dip2px(38);
        setBackgroundResource(R.drawable.bg_offcial_room_pandent);

        inited = true;
    }

    @Override
    public void showPendant(boolean isShow) {
        if (!inited) {
            initView();
        }
        // Unlike the playlist pendant, this view inflates even when it is being hidden.
        setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void setTitleText(CharSequence title) {
        if (!inited) {
            initView();
        }
        // findViewById returns null if the layout lacks the id, so the text is then dropped
        // silently.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setContentText(CharSequence text) {
        if (!inited) {
            initView();
        }
        if (contentView != null) {
            contentView.setText(text);
        }
    }
}
