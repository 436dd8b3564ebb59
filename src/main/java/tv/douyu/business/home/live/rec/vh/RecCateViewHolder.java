/*
 * Shows a type-3 recommendation row as a horizontal strip of second-level categories. The
 * constructor sets up the strip once, with a horizontal layout, no overscroll and a spacing
 * decoration. The generic bindData does nothing; the row is filled through bindCategories, which
 * also takes the click listener. Each category tap goes to that listener and is reported as a
 * click event carrying its one-based position.
 */
package tv.douyu.business.home.live.rec.vh;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.business.home.HomeDataTransUtil;
import tv.douyu.business.home.live.rec.LiveRecCateAdapter;
import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;
import tv.douyu.business.home.live.rec.bean.RecCateBeanList;
import tv.douyu.control.adapter.HomeRecomCateGridAdapter;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class RecCateViewHolder extends RecBaseViewHolder {
    private RecyclerView cateRecycler;
    private List<SecondCategory> categories = new ArrayList<>();

    public RecCateViewHolder(View view) {
        super(view);
        cateRecycler = (RecyclerView) view.findViewById(R.id.rec_cate_rv);
        cateRecycler.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        cateRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        cateRecycler.addItemDecoration(new RecCateItemDecoration(view.getContext()));
    }

    /**
     * Left empty. Callers fill this row through bindCategories instead.
     */
    @Override
    public void bindData(LiveRecWrapperModel wrapperModel) {

    }

    public void bindCategories(LiveRecWrapperModel wrapperModel, final HomeRecomCateGridAdapter.OnItemClickListener listener) {
        if (3 == wrapperModel.getType()) {
            RecCateBeanList beanList = (RecCateBeanList) wrapperModel.getData();
            categories.clear();
            categories.addAll(beanList.getSecondCate());
            // A new adapter and click listener are attached on each bind, both over the shared
            // categories list that was just refilled.
            LiveRecCateAdapter cateAdapter = new LiveRecCateAdapter(R.layout.item_live_rec_cate_item, this.categories);
            cateRecycler.setAdapter(cateAdapter);

            cateAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final int positon, final View itemView, final BaseViewHolder holder) {
                    if (categories != null) {
                        // The position indexes the holder's categories list. That list is refilled
                        // on each bind, so the tap resolves against the latest data.
                        final SecondCategory cateBean = categories.get(positon);
                        if (listener != null) {
                            listener.onItemClick(positon, cateBean);
                        }

                        if (cateBean != null) {
                            // The reported position is one-based: a tap on the first category
                            // (index 0) sends pos "1". mid is fixed at "2", and mpos comes from
                            // HomeDataTransUtil.recCateIndex.
                            PointManager.getInstance().reportEvent("click_recom_m_tag|page_home", DotUtil.toJsonPairs(
                                    "pos", String.valueOf(positon + 1),
                                    "mid", "2",
                                    "mpos", HomeDataTransUtil.recCateIndex));
                        }
                    }
                }
            });
        } else {
            MasterLog.info("home4.0", "RecCateViewHolder bindVh data error");
        }
    }

    /**
     * Puts spacing after every category and also before the first one, so the strip opens with the
     * same gap that separates the items.
     */
    private class RecCateItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public RecCateItemDecoration(final Context context) {
            // spacing is the nf_dp_8 dimension, read in pixels once per decoration.
            this.spacing = context.getResources().getDimensionPixelSize(R.dimen.nf_dp_8);
        }

        @Override
        public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            // The first item also gets spacing on its leading edge
            if (position == 0) {
                outRect.set(spacing, 0, spacing, 0);
            } else {
                outRect.set(0, 0, spacing, 0);
            }
        }
    }
}
