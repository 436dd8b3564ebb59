/*
 * Holds the feed list and always adds one footer row after it, so the footer sits at position
 * data.size() even when there are no feeds. Each feed row is a FeedHolder built in code, and bind
 * fills it from one feed, preferring the attached post's text, pictures, video and vote over the
 * feed's own. Click handlers read the holder's adapter position at tap time rather than keeping
 * the bound position, so rows shifted by inserts or removals still report the right index.
 * mLoadState sets the footer's text and decides whether a footer tap sends CLICK_RETRY.
 */
package com.evmeto.yuba.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.module.imageloader.ImageLoaderModule;
import com.evmeto.yuba.widget.jcvideo.JCVideoPlayerStandard;
import com.evmeto.yuba.widget.listener.OnItemClickListener;
import com.evmeto.yuba.widget.listener.OnVoteItemClickListener;
import com.evtaria.content.widget.SpannableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed rows shared by the feed lists: author, group, text, pictures, video, vote, the
 * forwarded source and the share, comment and like buttons, then a load-more footer
 * (FooterViewHolder states: 0 loading, 1 end, 2 failed, 4 nothing). Taps report the tapped part
 * to OnItemClickListener by these codes: 1 author, 2 post title, 3 text, 4 forwarded post,
 * 5 forwarded feed, 7 comment, 8 share, 9 like, 13 forwarded author, 24 group, -2 retry after a
 * failed load; pictures go to onImageClick and vote options to OnVoteItemClickListener.
 */
public abstract class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int CLICK_AVATAR = 1;
    public static final int CLICK_POST_TITLE = 2;
    public static final int CLICK_CONTENT = 3;
    public static final int CLICK_SOURCE_POST = 4;
    public static final int CLICK_SOURCE_FEED = 5;
    public static final int CLICK_COMMENT = 7;
    public static final int CLICK_SHARE = 8;
    public static final int CLICK_LIKE = 9;
    public static final int CLICK_SOURCE_AUTHOR = 13;
    public static final int CLICK_GROUP = 24;
    public static final int CLICK_RETRY = -2;
    private static final int TYPE_FEED = 0;
    private static final int TYPE_FOOTER = 1;

    public final List<BasePostNews.BasePostNew> data;
    /**
     * Positions already reported as seen by the owner.
     */
    public final List<Integer> idList = new ArrayList<>();
    protected final Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private OnVoteItemClickListener mOnVoteItemClickListener;
    private int mLoadState;

    /**
     * The given list is kept as the adapter's data, not copied; a null list is replaced by a new
     * empty one.
     */
    FeedAdapter(Context context, List<BasePostNews.BasePostNew> data) {
        mContext = context;
        this.data = data == null ? new ArrayList<BasePostNews.BasePostNew>() : data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnVoteItemClickListener(OnVoteItemClickListener listener) {
        mOnVoteItemClickListener = listener;
    }

    public void setLoadState(int state) {
        mLoadState = state;
        // data.size() is the footer's position, so only the footer rebinds.
        notifyItemChanged(data.size());
    }

    public int getLoadState() {
        return mLoadState;
    }

    /**
     * The number of feeds (the footer not counted).
     */
    public int getSize() {
        return data.size();
    }

    /**
     * Passing the adapter's own list only redraws it. Any other list replaces the contents, and
     * null empties them.
     */
    public void refreshData(List<BasePostNews.BasePostNew> feeds) {
        if (feeds != data) {
            data.clear();
            if (feeds != null) {
                data.addAll(feeds);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, present in every load state.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? TYPE_FOOTER : TYPE_FEED;
    }

    /**
     * State 4 gives an empty text. Every state other than 1, 2 and 4, including 0, shows the
     * loading text.
     */
    static String footerText(int state) {
        switch (state) {
            case 1:
                return "已经到最后一页";
            case 2:
                return "加载失败，点击重试";
            case 4:
                return "";
            default:
                return "正在加载更多...";
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(RowViews.textRow(mContext)) {
            };
        }
        return new FeedHolder(mContext);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeedHolder) {
            ((FeedHolder) holder).bind(data.get(position));
            return;
        }
        TextView footer = (TextView) holder.itemView;
        footer.setText(footerText(mLoadState));
        // The listener checks mLoadState at tap time, not at bind time, so a retry is sent only
        // while the state is still 2.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadState == 2) {
                    click(holder, CLICK_RETRY);
                }
            }
        });
    }

    /**
     * getAdapterPosition returns NO_POSITION while the row is being removed or before layout
     * catches up, and such taps are dropped.
     */
    void click(RecyclerView.ViewHolder holder, int type) {
        int pos = holder.getAdapterPosition();
        if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
            mOnItemClickListener.onItemClick(pos, type);
        }
    }

    /**
     * The text a feed shows: the post's title and text, or the feed's own text.
     */
    static CharSequence feedText(BasePostNews.BasePostNew feed) {
        // For a feed carrying a post, resTitle is preferred over title, and the post's resContent
        // follows on a new line only if it is non-empty. For example, title "A" with resContent
        // "B" gives "A\nB", and an empty resContent gives just "A".
        if (feed.post != null) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (feed.post.resTitle != null) {
                sb.append(feed.post.resTitle);
            } else if (feed.post.title != null) {
                sb.append(feed.post.title);
            }
            if (feed.post.resContent != null && feed.post.resContent.length() > 0) {
                sb.append('\n').append(feed.post.resContent);
            }
            return sb;
        }
        // Without a post, resContent wins over content, and a feed with neither shows an empty
        // text.
        return feed.resContent != null ? feed.resContent : (feed.content == null ? "" : feed.content);
    }

    /**
     * One feed row. Its views are created once in the constructor and then reused. bind and its
     * helpers reset every part and hide the parts the feed lacks, so nothing from a recycled row's
     * earlier feed shows.
     */
    class FeedHolder extends RecyclerView.ViewHolder {
        final TextView author;
        final TextView group;
        final SpannableTextView text;
        final LinearLayout images;
        final JCVideoPlayerStandard video;
        final LinearLayout vote;
        final TextView source;
        final TextView share;
        final TextView comment;
        final TextView like;

        FeedHolder(Context context) {
            super(new LinearLayout(context));
            // Padding of 12 dp, which is 36 px at density 3.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Children are added in display order: author, group, text, pictures, video, vote,
            // forwarded source, then the button bar.
            author = add(root, new TextView(context), CLICK_AVATAR);
            group = add(root, new TextView(context), CLICK_GROUP);
            text = new SpannableTextView(context);
            text.setMaxLines(6);
            text.setEllipsisTagEnable(true);
            add(root, text, CLICK_CONTENT);
            images = new LinearLayout(context);
            root.addView(images);
            video = new JCVideoPlayerStandard(context);
            video.setId(R.id.video_player);
            // The video player is a fixed 200 dp tall.
            root.addView(video, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * context.getResources().getDisplayMetrics().density)));
            vote = new LinearLayout(context);
            vote.setOrientation(LinearLayout.VERTICAL);
            root.addView(vote);
            source = new TextView(context);
            source.setBackgroundColor(0xfff5f5f5);
            source.setPadding(pad, pad, pad, pad);
            root.addView(source);
            LinearLayout bar = new LinearLayout(context);
            share = barButton(bar, CLICK_SHARE);
            comment = barButton(bar, CLICK_COMMENT);
            like = barButton(bar, CLICK_LIKE);
            root.addView(bar);
        }

        /**
         * Adds view to root and makes it report the given click code. It returns the view so the
         * fields can keep it.
         */
        private <V extends View> V add(LinearLayout root, V view, final int type) {
            root.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(FeedHolder.this, type);
                }
            });
            return view;
        }

        private TextView barButton(LinearLayout bar, final int type) {
            TextView button = new TextView(bar.getContext());
            button.setGravity(android.view.Gravity.CENTER);
            button.setPadding(0, 16, 0, 16);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(FeedHolder.this, type);
                }
            });
            // Width 0 with weight 1 gives each of the three buttons an equal third of the bar.
            bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return button;
        }

        void bind(final BasePostNews.BasePostNew feed) {
            author.setText(feed.nickName);
            // A feed without a post never shows a group.
            String groupName = feed.post != null ? feed.post.groupName : null;
            group.setVisibility(TextUtils.isEmpty(groupName) ? View.GONE : View.VISIBLE);
            group.setText(groupName);
            text.setContent(new SpannableStringBuilder(feedText(feed)));
            // The post's picture list is used whenever it is non-null, even if it is empty; only a
            // null list falls back to the feed's own pictures.
            bindImages(feed.post != null && feed.post.imglist != null ? feed.post.imglist : feed.imglist);
            // Unlike pictures, the post's video list is used only if it is non-empty; otherwise
            // the feed's own video is used.
            bindVideo(feed.post != null && feed.post.video != null && !feed.post.video.isEmpty() ? feed.post.video : feed.video);
            // Votes follow the picture rule: a non-null post list wins.
            bindVote(feed.post != null && feed.post.vote != null ? feed.post.vote : feed.vote);
            bindSource(feed.sourceFeed);
            share.setText("分享 " + feed.reposts);
            comment.setText("评论 " + feed.totalComments);
            like.setText((feed.isLiked ? "已赞 " : "赞 ") + feed.likes);
        }

        private void bindImages(List<BasePostNews.BasePostNew.ImgList> list) {
            // Old picture views are removed first, because each bind builds new ones.
            images.removeAllViews();
            if (list == null || list.isEmpty()) {
                images.setVisibility(View.GONE);
                return;
            }
            images.setVisibility(View.VISIBLE);
            // Each thumbnail is a third of the screen width less 24 px; for example, 1080 px gives
            // squares of 336 px.
            int size = mContext.getResources().getDisplayMetrics().widthPixels / 3 - 24;
            // At most three pictures are shown. A tap reports the row's position together with the
            // picture's index in the list.
            for (int i = 0; i < list.size() && i < 3; i++) {
                final int index = i;
                ImageView image = new ImageView(mContext);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                images.addView(image, new LinearLayout.LayoutParams(size, size));
                BasePostNews.BasePostNew.ImgList img = list.get(i);
                // The thumbnail URL is preferred, with the full URL as the fallback.
                ImageLoaderModule.getInstance().glideLoader().loadImage(mContext,
                        img.thumbUrl != null ? img.thumbUrl : img.url, size, size, image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = getAdapterPosition();
                        if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                            mOnItemClickListener.onImageClick(pos, index);
                        }
                    }
                });
            }
        }

        private void bindVideo(List<BasePostNews.BasePostNew.Video> list) {
            if (list == null || list.isEmpty()) {
                video.setVisibility(View.GONE);
                return;
            }
            // Only the first video is shown.
            BasePostNews.BasePostNew.Video v = list.get(0);
            video.setVisibility(View.VISIBLE);
            // The second argument is true only when v.from equals the fixed string. equals is
            // called on the literal, so a null from gives false.
            video.setUp(v.player, "斗鱼".equals(v.from), v.title);
            // The thumbnail is loaded only when a URL is given, with 0 by 0 passed as the target
            // size.
            if (!TextUtils.isEmpty(v.thumb)) {
                ImageLoaderModule.getInstance().glideLoader().loadImage(mContext, v.thumb, 0, 0, video.thumbImageView);
            }
        }

        private void bindVote(List<BasePostNews.BasePostNew.Vote> votes) {
            vote.removeAllViews();
            // The vote is hidden when the list is missing or empty, or when its first vote has no
            // options. Only that first vote is shown.
            if (votes == null || votes.isEmpty() || votes.get(0).options == null) {
                vote.setVisibility(View.GONE);
                return;
            }
            vote.setVisibility(View.VISIBLE);
            BasePostNews.BasePostNew.Vote v = votes.get(0);
            TextView subject = new TextView(mContext);
            subject.setText(v.subject);
            vote.addView(subject);
            for (int i = 0; i < v.options.size(); i++) {
                final int option = i;
                BasePostNews.BasePostNew.Vote.Option o = v.options.get(i);
                TextView row = new TextView(mContext);
                row.setPadding(0, 12, 0, 12);
                // A filled marker shows options with a non-zero checkedState, followed by the
                // title and the vote count, as in "● Yes  12".
                row.setText((o.checkedState != 0 ? "● " : "○ ") + o.title + "  " + o.votedCount);
                // A tap sends the row's position and the option's index to the vote listener, not
                // to the item listener.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = getAdapterPosition();
                        if (mOnVoteItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                            mOnVoteItemClickListener.onVoteItemClick(pos, option);
                        }
                    }
                });
                vote.addView(row);
            }
        }

        private void bindSource(final BasePostNews.BasePostNew.SourceFeed src) {
            if (src == null) {
                source.setVisibility(View.GONE);
                return;
            }
            source.setVisibility(View.VISIBLE);
            // When the source has a post, the body is that post's resTitle or else its title;
            // otherwise it is the source's resContent or else its content.
            CharSequence body = src.post != null ? (src.post.resTitle != null ? src.post.resTitle : src.post.title)
                    : (src.resContent != null ? src.resContent : src.content);
            // A missing nickname or body becomes empty text, which gives for example "@name：" with
            // no body.
            source.setText(new SpannableStringBuilder("@").append(src.nickName == null ? "" : src.nickName)
                    .append("：").append(body == null ? "" : body));
            source.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A source with a post reports CLICK_SOURCE_POST; any other source reports
                    // CLICK_SOURCE_FEED.
                    click(FeedHolder.this, src.post != null ? CLICK_SOURCE_POST : CLICK_SOURCE_FEED);
                }
            });
        }
    }
}
