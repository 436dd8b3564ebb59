/*
 * Binds video comment beans into list rows for a ListView-style adapter. getView inflates
 * item_vod_comment only when no recycled view is given, then bindCommentView fills the nickname,
 * content, avatar, time and level icon through ViewHolder lookups. The report entry is hidden on
 * the current user's own comments. Report clicks are forwarded as a VodReportCommentEvent through
 * the player layer, so they do nothing until setPlayerLayer has been called.
 */
package tv.douyu.control.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;

import com.evmeto.module.gamecenter.adapter.base.BaseListAdapter;

import air.tv.douyu.comics.R;

import android.text.TextUtils;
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
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.event.VodReportCommentEvent;

public class VodHotCommitAdapter extends BaseListAdapter<VideoCommentBean> {

    /**
     * Null until setPlayerLayer is called; while it is null, report clicks are silently dropped.
     */
    private DYVodAbsLayer playerLayer;

    public VodHotCommitAdapter(List<VideoCommentBean> list) {
        super(list);
    }

    public void setPlayerLayer(DYVodAbsLayer playerLayer){
        this.playerLayer = playerLayer;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A non-null convertView is a recycled row, so every field must be set again in
        // bindCommentView.
        if (convertView == null) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.item_vod_comment, parent, false);
        }

        bindCommentView(convertView, position);

        return convertView;
    }

    public void bindCommentView(View convertView, final int position) {

        final VideoCommentBean comment = getItem(position);

        // A null item returns early, so a recycled row keeps whatever the previous item showed.
        if (comment == null) {
            return;
        }

        // 用户名称
        TextView tvUserName = (TextView) ViewHolder.get(convertView, com.evmeto.bridge.R.id.user_name);
        tvUserName.setText(comment.getNick());

        //评论内容
        TextView tvContent = (TextView) ViewHolder.get(convertView, R.id.comment_content);
        tvContent.setText(comment.getContent());

        // 用户头像
        ImageView userAvatar = (ImageView) ViewHolder.get(convertView, R.id.user_avatar);
        ImageLoader.getInstance().loadImage(userAvatar, NetUtil.formatUrl(comment.getAvatar()));

        TextView timeView = (TextView) ViewHolder.get(convertView, R.id.comment_time);
        // The time is treated as seconds and scaled to milliseconds, e.g. "1500000000" becomes
        // 1500000000000; the L suffix keeps the product in long arithmetic.
        timeView.setText(DYDateUtils.formatTime(DYNumberUtils.parseNumber(comment.getTime()) * 1000L));

        // 用户头像
        ImageView vodAvatar = (ImageView) ViewHolder.get(convertView, R.id.user_avatar);
        ImageLoader.getInstance().loadImage(vodAvatar, NetUtil.formatUrl(comment.getAvatar()));

        // 用户等级
        ImageView levelView = (ImageView) ViewHolder.get(convertView, com.evmeto.bridge.R.id.user_level);
        ImageLoader.getInstance().loadImage(levelView, comment.getLevelIcon());

        View report = ViewHolder.get(convertView, R.id.report);

        // 自己的评论不显示举报入口
        if(TextUtils.equals(UserInfoManger.getInstance().getUid(),comment.getUid())){
            report.setVisibility(View.GONE);
        } else {
            report.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind, so the captured comment and position always
        // belong to the row now shown.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(playerLayer !=null){
                    // The event carries both the bean and its adapter position, so the player side
                    // can tell which row was reported.
                    playerLayer.sendPlayerEvent(new VodReportCommentEvent(comment, position));
                }
            }
        });

    }
}
