package tv.douyu.business.home.live.rec.vh;

import android.view.View;

import com.orhanobut.logger.MasterLog;

import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;

/**
 * The type 8 label row that heads the live rooms; its layout holds the label, and RecLabelBean
 * carries nothing to show.
 */
public class RecLiveLabelViewHolder extends RecBaseViewHolder {

    public RecLiveLabelViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(LiveRecWrapperModel wrapperModel) {
        if (8 != wrapperModel.getType()) {
            MasterLog.info("home4.0", "RecLiveLabelViewHolder bindVh data error");
        }
    }
}
