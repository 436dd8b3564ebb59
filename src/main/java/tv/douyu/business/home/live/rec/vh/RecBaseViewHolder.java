package tv.douyu.business.home.live.rec.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;

/**
 * Holder of one row of LiveRecAdapter; each row type fills itself from its model.
 */
public abstract class RecBaseViewHolder extends RecyclerView.ViewHolder {

    public RecBaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(LiveRecWrapperModel wrapperModel);
}
