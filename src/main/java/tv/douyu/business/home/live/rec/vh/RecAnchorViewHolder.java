/*
 * Binds a type-2 recommendation row to a grid of recommended anchors. Any other type is only
 * logged.
 */
package tv.douyu.business.home.live.rec.vh;

import air.tv.douyu.comics.R;

import android.view.View;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.business.home.live.rec.RecAnchorAdapter;
import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;
import tv.douyu.business.home.live.rec.bean.RecAnchorBean;
import tv.douyu.business.home.live.rec.bean.RecAnchorBeanList;
import tv.douyu.view.view.NoScrollGridView;

public class RecAnchorViewHolder extends RecBaseViewHolder {
    private NoScrollGridView anchorGrid;
    private List<RecAnchorBean> anchors;

    public RecAnchorViewHolder(View view) {
        super(view);
        anchorGrid = (NoScrollGridView) view.findViewById(R.id.rec_anchor_gv);
        anchors = new ArrayList<>();
    }

    @Override
    public void bindData(LiveRecWrapperModel wrapperModel) {
        if (2 == wrapperModel.getType()) {
            RecAnchorBeanList beanList = (RecAnchorBeanList) wrapperModel.getData();
            // The holder's own list is cleared and refilled, so it holds only the anchors of the
            // current bind.
            anchors.clear();
            anchors.addAll(beanList.getRecAnchorBeans());
            // A new adapter is built on every bind instead of updating the old one, so the grid
            // shows the list that was just filled.
            final RecAnchorAdapter anchorAdapter = new RecAnchorAdapter(anchors);
            anchorGrid.setAdapter(anchorAdapter);
        } else {
            MasterLog.info("home4.0", "RecAnchorViewHolder bindVh data error");
        }
    }
}
