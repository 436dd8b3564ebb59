/*
 * Feeds a RecyclerView of collected featured collections. It wraps each server item in UIModelBean
 * and binds its cover, title and content into the shared video row layout. setData refills the
 * list in place, and addData appends a further page. Both trigger a full redraw.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.CollectedOmnibusVideo;

/** The collected featured collections (VideoFeaturedListFragment): each collection's cover and title. */
public class VideoFeaturedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list given to the constructor, or one created lazily by setData/addData when none was
     * given.
     */
    protected List<UIModelBean> data;

    protected FragmentActivity context;

    /**
     * Leaves data null. The first setData or addData then creates the list.
     */
    public VideoFeaturedListAdapter() {
    }

    /**
     * The activity is stored but binding reads its context from the parent view.
     */
    public VideoFeaturedListAdapter(FragmentActivity activity, List<UIModelBean> list) {
        this.context = activity;
        this.data = list;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data == null ? 0 : data.size();
    }

    public UIModelBean getItem(int position) {
        // Bounds-checked, so a stale position gives null instead of throwing.
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recom_vod, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The outer class reads the nested bean's private item field directly, as Java allows
        // within one top-level class.
        UIModelBean bean = getItem(position);
        // The cover goes through ImageLoader. The title and the collection content fill the title
        // and author slots of the shared layout.
        ImageLoader.getInstance().loadImage((ImageView) holder.itemView.findViewById(R.id.preview_iv), bean.item.getOmnibus_cover());
        ((TextView) holder.itemView.findViewById(R.id.recom_title)).setText(bean.item.getOmnibus_title());
        ((TextView) holder.itemView.findViewById(R.id.recom_author)).setText(bean.item.getOmnibus_content());
    }

    /** Refills the list the adapter was given (the fragment reads its taps from that same list). */
    public void setData(List<UIModelBean> list) {
        // Creates a list only when the adapter has none, so a given list keeps its identity.
        if (data == null) {
            data = new ArrayList<>();
        }
        // Clears and refills in place instead of replacing the reference, so holders of the same
        // list see the new items.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the existing rows, e.g. 10 rows plus 10 new gives 20.
     */
    public void addData(List<UIModelBean> newData) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.addAll(newData);
        // Redraws every row rather than only the inserted range.
        notifyDataSetChanged();
    }

    /** A featured collection as the list shows it. */
    public static class UIModelBean {
        /**
         * The server item the row reads its cover, title and content from.
         */
        private CollectedOmnibusVideo.VideoFeaturedListItemBean item;

        /**
         * Wraps one server item; no field is copied.
         */
        public UIModelBean(CollectedOmnibusVideo.VideoFeaturedListItemBean item) {
            this.item = item;
        }

        public String getOmnibusId() {
            // Forwards to the wrapped item's omnibus id.
            return item.getOmnibus_id();
        }

        @Override
        public String toString() {
            // The title, so text views that print the bean show the collection name.
            return item.getOmnibus_title();
        }
    }
}
