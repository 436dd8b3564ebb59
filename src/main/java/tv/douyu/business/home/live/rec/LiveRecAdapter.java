/*
 * Feeds a RecyclerView with one fixed header row followed by one row per LiveRecWrapperModel.
 * Adapter position 0 is always the header (view type 6), and any later position p maps to
 * models.get(p - 1), whose getType() selects a layout and view-holder class in onCreateViewHolder.
 * onBindViewHolder then dispatches on the holder's class to bind that model, and the header
 * receives no data. The room and video listeners are handed over when holders are created, while
 * the category listener is handed over on each bind.
 */
package tv.douyu.business.home.live.rec;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;
import tv.douyu.business.home.live.rec.listener.IRoomItemListener;
import tv.douyu.business.home.live.rec.listener.IVideoItemClickListener;
import tv.douyu.business.home.live.rec.vh.RecActivitySubViewHolder;
import tv.douyu.business.home.live.rec.vh.RecAdViewHolder;
import tv.douyu.business.home.live.rec.vh.RecAnchorViewHolder;
import tv.douyu.business.home.live.rec.vh.RecBaseViewHolder;
import tv.douyu.business.home.live.rec.vh.RecCateViewHolder;
import tv.douyu.business.home.live.rec.vh.RecGuessLikeViewHolder;
import tv.douyu.business.home.live.rec.vh.RecHeaderViewHolder;
import tv.douyu.business.home.live.rec.vh.RecLiveLabelViewHolder;
import tv.douyu.business.home.live.rec.vh.RecLiveMobileRoomViewHolder;
import tv.douyu.business.home.live.rec.vh.RecRoomViewHolder;
import tv.douyu.business.home.live.rec.vh.RecVodViewHolder;
import tv.douyu.control.adapter.HomeRecomCateGridAdapter;

public class LiveRecAdapter extends RecyclerView.Adapter {

    /**
     * Only the room type has a named constant; types 2 to 10 appear as literal numbers below and
     * must match the values LiveRecWrapperModel.getType() returns.
     */
    private static final int VIEW_TYPE_ROOM = 1;

    /**
     * The list is held by reference, not copied, so outside changes to it show up on the next
     * bind. A null list still yields the header row.
     */
    private List<LiveRecWrapperModel> models;
    private Context context;
    private HomeRecomCateGridAdapter.OnItemClickListener cateClickListener;
    private IRoomItemListener roomItemListener;
    private IVideoItemClickListener videoItemClickListener;

    public LiveRecAdapter(Context context, List<LiveRecWrapperModel> models) {
        this.context = context;
        this.models = models;
    }

    /**
     * Returns the same list object the adapter reads, so edits made through it change what later
     * binds display.
     */
    public List<LiveRecWrapperModel> getModels() {
        return models;
    }

    /**
     * This listener is read on every bind of a RecCateViewHolder, so a new value takes effect at
     * the next bind.
     */
    public void setCateClickListener(HomeRecomCateGridAdapter.OnItemClickListener cateClickListener) {
        this.cateClickListener = cateClickListener;
    }

    /**
     * This listener is read only when RecRoomViewHolder or RecLiveMobileRoomViewHolder instances
     * are created, so holders built earlier keep the listener that was set at that time.
     */
    public void setRoomItemListener(IRoomItemListener roomItemListener) {
        this.roomItemListener = roomItemListener;
    }

    /**
     * This listener is read only when a RecVodViewHolder is created, so it should be set before
     * the list first lays out video rows.
     */
    public void setVideoItemClickListener(IVideoItemClickListener videoItemClickListener) {
        this.videoItemClickListener = videoItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType without a case below leaves this null, and null is what gets returned.
        RecBaseViewHolder holder = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_ROOM:
                // Inflating with attachToRoot false lets RecyclerView attach the view itself while
                // the parent's layout params still apply.
                view = LayoutInflater.from(context).inflate(R.layout.item_live_rec, parent, false);
                holder = new RecRoomViewHolder(view, roomItemListener);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_live_rec_anchor, parent, false);
                holder = new RecAnchorViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_live_rec_cate, parent, false);
                holder = new RecCateViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_live_rec_guess_like, parent, false);
                holder = new RecGuessLikeViewHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.item_live_rec_ad, parent, false);
                holder = new RecAdViewHolder(view);
                break;
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.item_live_rec_header, parent, false);
                // Type 6 is the header, which getItemViewType returns only for position 0.
                holder = new RecHeaderViewHolder(view);
                break;
            case 7:
                view = LayoutInflater.from(context).inflate(R.layout.item_live_activity_sub, parent, false);
                holder = new RecActivitySubViewHolder(view);
                break;
            case 8:
                view = LayoutInflater.from(context).inflate(R.layout.item_live_label, parent, false);
                holder = new RecLiveLabelViewHolder(view);
                break;
            case 9:
                view = LayoutInflater.from(context).inflate(R.layout.item_live_mobile_room, parent, false);
                holder = new RecLiveMobileRoomViewHolder(view, roomItemListener);
                break;
            case 10:
                view = LayoutInflater.from(context).inflate(R.layout.item_live_rec_vod, parent, false);
                holder = new RecVodViewHolder(view, videoItemClickListener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 第一个position是header，所以先过滤掉

        if (position == 0) {
            return;
        }
        // The index is shifted by one because the header takes adapter position 0; for example,
        // position 3 binds models.get(2).
        LiveRecWrapperModel model = models.get(position - 1);


        // Dispatch goes by holder class, not by view type; a holder whose class is not listed here
        // is left unbound.
        if (holder instanceof RecRoomViewHolder) {
            ((RecRoomViewHolder) holder).bindData(model);
        } else if (holder instanceof RecAdViewHolder) {
            ((RecAdViewHolder) holder).bindData(model);
        } else if (holder instanceof RecAnchorViewHolder) {
            ((RecAnchorViewHolder) holder).bindData(model);
        } else if (holder instanceof RecCateViewHolder) {
            ((RecCateViewHolder) holder).bindCategories(model, cateClickListener);
        } else if (holder instanceof RecGuessLikeViewHolder) {
            ((RecGuessLikeViewHolder) holder).bindData(model);
        } else if (holder instanceof RecActivitySubViewHolder) {
            ((RecActivitySubViewHolder) holder).bindData(model);
        } else if (holder instanceof RecLiveLabelViewHolder) {
            ((RecLiveLabelViewHolder) holder).bindData(model);
        } else if (holder instanceof RecLiveMobileRoomViewHolder) {
            ((RecLiveMobileRoomViewHolder) holder).bindData(model);
        } else if (holder instanceof RecVodViewHolder) {
            ((RecVodViewHolder) holder).bindData(model);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This header check must come first, because otherwise position 0 would read
        // models.get(-1).
        if (position == 0) {
            return 6;
        }
        LiveRecWrapperModel model = models.get(position - 1);
        // The model's own type value picks the layout, so it must be one of the cases 1 to 10
        // handled in onCreateViewHolder.
        return model.getType();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes whenever rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // The count adds one row for the header; a null list gives 1, so only the header shows,
        // and 5 models give 6 items.
        return models == null ? 1 : models.size() + 1;
    }
}
