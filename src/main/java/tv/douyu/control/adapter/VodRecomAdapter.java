/*
 * Fills ListView rows from a raw list whose elements are cast to VodRecomBean. getView inflates
 * item_recom_vod only when no recycled view exists. bindRecomView then sets author, title, play
 * count and duration, and loads the cover into a CustomImageView with Fresco placeholder and
 * failure images.
 */
package tv.douyu.control.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;

import com.evmeto.module.gamecenter.adapter.base.BaseListAdapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.List;

import tv.douyu.model.bean.VodRecomBean;
import tv.douyu.view.view.CustomImageView;

/**
 * Raw-typed adapter. Every element of mBaseList must be a VodRecomBean or the casts throw
 * ClassCastException.
 */
public class VodRecomAdapter extends BaseListAdapter {

    public VodRecomAdapter(List list) {
        super(list);
    }

    @Override
    public int getCount() {
        // The count reads mBaseList directly, so it tracks whatever list the base class holds.
        return mBaseList.size();
    }

    @Override
    public Object getItem(int position) {
        // Goes through the same cast as bindRecomView.
        return getRecomBean(position);
    }

    public VodRecomBean getRecomBean(int position) {
        return (VodRecomBean) mBaseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflated with no parent, so layout attributes on the item root are not applied at
            // inflate time.
            convertView = View.inflate(parent.getContext(), R.layout.item_recom_vod, null);
        }

        bindRecomView(convertView, position);

        return convertView;
    }

    public void bindRecomView(View convertView, int position) {
        Context context = convertView.getContext();
        VodRecomBean data = (VodRecomBean) mBaseList.get(position);
        CustomImageView frameLayout = (CustomImageView) ViewHolder.get(convertView, R.id.preview_iv);
        TextView vodAuthor = (TextView) ViewHolder.get(convertView, R.id.recom_author);
        TextView vodName = (TextView) ViewHolder.get(convertView, R.id.recom_title);
        TextView recomPlayTimes = (TextView) ViewHolder.get(convertView, R.id.recom_playtimes);
        TextView recomVideoDuration = (TextView) ViewHolder.get(convertView, R.id.recom_video_duration);
        vodAuthor.setText(data.getNickName());
        vodName.setText(data.getVideoTitle());
        // The view count string is parsed, formatted and placed into the video_play_time string
        // resource.
        recomPlayTimes.setText(convertView.getResources().getString(R.string.video_play_time, DYNumberUtils.formatNumber(DYNumberUtils.parseNumber(data.getViewNum()))));
        recomVideoDuration.setText(DYDateUtils.formatDuration(data.getVideoDuration()));
        // A new hierarchy is built on each bind, with 16:9 loading and error drawables stretched
        // with FIT_XY.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.cmm_image_loading_16_9), ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(ContextCompat.getDrawable(context, R.drawable.cmm_image_error_16_9), ScalingUtils.ScaleType.FIT_XY)
                .build();
        frameLayout.setHierarchy(hierarchy);
        // The cover URL is passed as is, without NetUtil.formatUrl.
        frameLayout.setImageURI(data.getVideoCover());
    }
}
