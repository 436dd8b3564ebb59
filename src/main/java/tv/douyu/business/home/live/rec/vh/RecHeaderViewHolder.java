package tv.douyu.business.home.live.rec.vh;

import android.view.View;

import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;

/**
 * The fixed header row (position 0) of LiveRecAdapter; its layout holds all it shows, and the
 * adapter never binds it.
 */
public class RecHeaderViewHolder extends RecBaseViewHolder {

    public RecHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(LiveRecWrapperModel wrapperModel) {
    }
}
