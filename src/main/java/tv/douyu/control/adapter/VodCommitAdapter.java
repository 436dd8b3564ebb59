/*
 * Binds a video's comments into rows of avatar, level icon, name, time and content. It hides the
 * report button on the viewer's own comments. A report tap builds a VodReportCommentEvent and
 * hands it to the dialog's listener, or to the comment layer's player if no listener is set. Which
 * of the two receives reports depends on which setter the owner called.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.VideoCommentBean;
import tv.douyu.vod.event.VodReportCommentEvent;
import tv.douyu.vod.outlayer.DYVodCommentLayer;
import tv.douyu.vod.widget.VodDanmuDialog;

/**
 * The comment rows of a video (the comment layer and the danmu dialog): avatar, name, time and content of each
 * VideoCommentBean. The report button goes to the report listener (the dialog) or, in the comment layer, to the player
 * as a VodReportCommentEvent.
 */
public class VodCommitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null; the list is then empty.
     */
    protected List<VideoCommentBean> data;

    /**
     * Takes priority over the comment layer when both are set.
     */
    private VodDanmuDialog.OnReportListener onReportListener;
    /**
     * Used only when no report listener is set.
     */
    private DYVodCommentLayer commentLayer;

    /**
     * Leaves data null, which gives no rows.
     */
    public VodCommitAdapter() {
    }

    /**
     * The list is kept, not copied.
     */
    public VodCommitAdapter(List<VideoCommentBean> comments) {
        this.data = comments;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when there is no list.
        return data == null ? 0 : data.size();
    }

    public VideoCommentBean getItem(int position) {
        // Returns null outside the bounds, which onBindViewHolder checks.
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vod_comment, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Final so the click listener below can capture it.
        final VideoCommentBean comment = getItem(position);
        if (comment == null) {
            // Leaves the row's previous content in place when there is no comment.
            return;
        }
        // The name and level views come from the bridge module's R, the rest from the app's R.
        View view = holder.itemView;
        ((TextView) view.findViewById(com.evmeto.bridge.R.id.user_name)).setText(comment.getNick());
        ((TextView) view.findViewById(R.id.comment_content)).setText(comment.getContent());
        // the time comes in seconds
        ((TextView) view.findViewById(R.id.comment_time)).setText(DYDateUtils.formatTime(DYNumberUtils.parseNumber(comment.getTime()) * 1000L));
        // The avatar url passes through NetUtil.formatUrl before loading. The level icon below is
        // loaded as given.
        ImageLoader.getInstance().loadImage((ImageView) view.findViewById(R.id.user_avatar), NetUtil.formatUrl(comment.getAvatar()));
        ImageLoader.getInstance().loadImage((ImageView) view.findViewById(com.evmeto.bridge.R.id.user_level), comment.getLevelIcon());

        // no report on one's own comment
        View report = view.findViewById(R.id.report);
        // TextUtils.equals treats two nulls as equal, so with no uid on either side the button is
        // hidden too.
        report.setVisibility(TextUtils.equals(UserInfoManger.getInstance().getUid(), comment.getUid()) ? View.GONE : View.VISIBLE);
        // Set on each bind so the captured comment and position match what this row now shows.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the comment and the position at bind time, which can be stale
                // after inserts above it.
                VodReportCommentEvent event = new VodReportCommentEvent(comment, position);
                // Only one target gets the event; with neither set, the tap does nothing.
                if (onReportListener != null) {
                    onReportListener.onReport(event);
                } else if (commentLayer != null) {
                    commentLayer.sendPlayerEvent(event);
                }
            }
        });
    }

    /**
     * Setting a listener makes it take the reports instead of the comment layer.
     */
    public void setOnReportListener(VodDanmuDialog.OnReportListener onReportListener) {
        this.onReportListener = onReportListener;
    }

    /** The comment layer whose player gets the reports. */
    public void setCommentLayer(DYVodCommentLayer commentLayer) {
        // Stored without a null check; null means the layer path is skipped.
        this.commentLayer = commentLayer;
    }
}
