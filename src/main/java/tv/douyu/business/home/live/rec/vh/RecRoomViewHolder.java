/*
 * Binds a type-1 recommendation row to two room items, left and right, filled from a pair of
 * rooms. Other types are only logged.
 */
package tv.douyu.business.home.live.rec.vh;

import air.tv.douyu.comics.R;

import android.view.View;

import com.orhanobut.logger.MasterLog;

import tv.douyu.business.home.live.rec.LiveRecRoomItem;
import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;
import tv.douyu.business.home.live.rec.listener.IRoomItemListener;
import tv.douyu.model.bean.HomeRoomBeanPair;

public class RecRoomViewHolder extends RecBaseViewHolder {
    private LiveRecRoomItem leftRoomItem;
    private LiveRecRoomItem rightRoomItem;

    public RecRoomViewHolder(View view, IRoomItemListener listener) {
        super(view);
        leftRoomItem = (LiveRecRoomItem) view.findViewById(R.id.left_room_item);
        rightRoomItem = (LiveRecRoomItem) view.findViewById(R.id.right_room_item);
        // Both items get the listener once, in the constructor, so each bind only needs to update
        // their data.
        leftRoomItem.setRoomItemListener(listener);
        rightRoomItem.setRoomItemListener(listener);
    }

    @Override
    public void bindData(LiveRecWrapperModel wrapperModel) {
        if (1 == wrapperModel.getType()) {
            final HomeRoomBeanPair roomBeanPair = (HomeRoomBeanPair) wrapperModel.getData();
            // Each side is updated from its own half of the pair, and both are updated in the same
            // bind.
            leftRoomItem.update(roomBeanPair.getLeftRoom());
            rightRoomItem.update(roomBeanPair.getRightRoom());
        } else {
            MasterLog.info("home4.0", "RecRoomViewHolder bindVh data error");
        }
    }
}
