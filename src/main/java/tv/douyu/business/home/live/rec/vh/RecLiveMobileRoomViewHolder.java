/*
 * Binds a type-9 recommendation row, which is a list of rooms, to a grid. The grid's adapter
 * forwards room events to the listener given at construction. Other types are only logged.
 */
package tv.douyu.business.home.live.rec.vh;

import air.tv.douyu.comics.R;

import android.view.View;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.business.home.live.rec.RecMobileGridAdapter;
import tv.douyu.business.home.live.rec.bean.LiveRecRoom;
import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;
import tv.douyu.business.home.live.rec.listener.IRoomItemListener;
import tv.douyu.view.view.NoScrollGridView;

public class RecLiveMobileRoomViewHolder extends RecBaseViewHolder {
    private NoScrollGridView roomGrid;
    private IRoomItemListener listener;
    private List<LiveRecRoom> rooms;

    public RecLiveMobileRoomViewHolder(View view, IRoomItemListener listener) {
        super(view);
        roomGrid = (NoScrollGridView) view.findViewById(R.id.rec_cate_gv);
        rooms = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public void bindData(LiveRecWrapperModel wrapperModel) {
        if (9 == wrapperModel.getType()) {
            // The unchecked cast relies on type 9 carrying a list of rooms.
            List<LiveRecRoom> beanList = (List<LiveRecRoom>) wrapperModel.getData();
            rooms.clear();
            // The rooms copy is refilled here, but the adapter below is given beanList itself
            // rather than this copy.
            rooms.addAll(beanList);
            // A new adapter is built on each bind and given the same listener, so room events
            // reach one listener across all binds.
            final RecMobileGridAdapter adapter = new RecMobileGridAdapter(beanList, listener);
            roomGrid.setAdapter(adapter);
        } else {
            MasterLog.info("home4.0", "RecRoomViewHolder bindVh data error");
        }
    }
}
