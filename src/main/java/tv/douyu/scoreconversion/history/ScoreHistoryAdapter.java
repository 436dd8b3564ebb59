/*
 * Fills each row of the exchange history list from a ScoreHistoryItemBean and supplies a divider
 * decoration for that list. The base adapter calls convert for each bound row. It loads the gift
 * picture and sets the gift name, a room line built from the anchor's nickname, the creation time
 * and the point cost, using the adapter's context for string templates. The nested decoration
 * reserves one pixel under every row and paints a strip there in the background colour.
 */
package tv.douyu.scoreconversion.history;

import air.tv.douyu.comics.R;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evmeto.lib.utils.DYNumberUtils;

import douyu.domain.extension.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.scoreconversion.api.jsonbean.ScoreHistoryItemBean;
import tv.douyu.view.view.CustomImageView;

/**
 * Desc    兑换历史页面
 */

class ScoreHistoryAdapter extends BaseAdapter<ScoreHistoryItemBean> {

    /**
     * Shared by every bind; it turns second-based creation times into minute-precision text.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Reserves and paints a one-pixel strip beneath each child; its two overrides share the paint
     * field.
     */
    static class ScoreHistoryDecoration extends RecyclerView.ItemDecoration {
        private Paint paint;
        private static final int DIVIDER_HEIGHT = 1;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = DIVIDER_HEIGHT;
            // The paint is rebuilt on every offsets pass because this is where a View, and so a
            // Context for the colour lookup, is available.
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ContextCompat.getColor(view.getContext(), R.color.background_new));
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int left = parent.getPaddingLeft();
            // The strip spans the list's width inside its horizontal padding.
            int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The strip starts below the child's bottom margin and is DIVIDER_HEIGHT tall,
                // filling exactly the space reserved in getItemOffsets.
                int top = child.getBottom() + lp.bottomMargin;
                int bottom = top + DIVIDER_HEIGHT;
                // Nothing is drawn until getItemOffsets has run at least once and set the paint.
                if (paint != null) {
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        }

    }

    /**
     * The row layout passed here is the same one getLayoutId returns for every view type.
     */
    ScoreHistoryAdapter(List<ScoreHistoryItemBean> list) {
        super(R.layout.item_score_history, list);
        // Row times are shown as year-month-day followed by hours and minutes, with no seconds.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    }


    @Override
    protected void onHolderCreated(BaseViewHolder helper, int viewType) {

    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_score_history;
    }

    @Override
    protected void convert(int position, BaseViewHolder helper, ScoreHistoryItemBean item) {
        CustomImageView imageView = helper.getView(R.id.gift_civ);

        ImageLoader.getInstance().loadImage(imageView, item.getPic());
        helper.setText(R.id.gift_title_tv, item.getName());
        // The nickname fills the exchange_gift_room template through String.format, so the
        // template needs one string placeholder.
        helper.setText(R.id.gift_content_tv, String.format(context.getString(R.string.exchange_gift_room), item.getAnchorNickname()));
        // 创建时间以秒为单位
        helper.setText(R.id.date_tv, dateFormat.format(new Date(DYNumberUtils.toLong(item.getCreateTime()) * 1000L)));
        // The point value fills the points_cost template the same way, so its placeholder must
        // accept whatever type getPoint returns.
        helper.setText(R.id.price_tv, String.format(context.getString(R.string.points_cost), item.getPoint()));
    }
}
