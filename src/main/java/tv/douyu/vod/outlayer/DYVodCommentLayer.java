/*
 * Lists comments for the current video below the player, loading 20 at a time whenever the list is
 * scrolled to its bottom, and limits its own height to the space the player leaves.
 * onVideoInfoConnect stores the details and loads the first page. onVideoChanged clears counts,
 * the list and any pending request, and recomputes expectedHeight from the orientation and
 * maxHeight, which updateMaxHeight also does. Loaded pages and locally posted comments from
 * VodNewCommentEvent both update the shared comments list and the total in totalCountText, and
 * send a count event to DYVodInteractLayer. loading blocks new fetches until onComplete clears it,
 * and fetching stops once a page's next flag is not "1".
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.VodCommitAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VideoCommentBean;
import tv.douyu.model.bean.VideoCommentListBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.DYNestedScrollView;
import tv.douyu.vod.event.VodDanmuCountUpdateEvent;
import tv.douyu.vod.event.VodLoginSuccessEvent;
import tv.douyu.vod.event.VodNewCommentEvent;
import tv.douyu.vod.event.VodShowInputEvent;

public class DYVodCommentLayer extends DYVodAbsLayer implements DYNestedScrollView.OnScrollAbleListener {
    private TextView totalCountText;
    private TextView inputText;
    private View emptyView;
    private RecyclerView commentList;
    private View divider;
    private CustomImageView avatarView;
    /**
     * Shared with the adapter, which renders this same list; its size is also the paging offset.
     */
    private List<VideoCommentBean> comments = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private boolean isVertical;
    /**
     * Set from outside through updateMaxHeight; it is subtracted from the screen height.
     */
    private int maxHeight;
    /**
     * The server's total plus newCommentCount.
     */
    private int totalComments;
    /**
     * Stays true until a page reports no further data.
     */
    private boolean hasMore = true;
    /**
     * Number of comments posted here, added to the server total so they stay counted after later
     * page loads.
     */
    private int newCommentCount;
    private VodCommitAdapter commentAdapter = new VodCommitAdapter(comments);
    private RequestCall commentRequest;
    private VodDetailBean videoDetail;
    private boolean loading;
    /**
     * Height limit applied in onMeasure and compared with the real height in updateDivider. It is
     * 0 until updateMaxHeight or onVideoChanged sets it.
     */
    private int expectedHeight;

    public DYVodCommentLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.vod_comment_layout, this);
        initViews();
    }

    @Override
    public void onCreate() {
        // The adapter gets its reference to this layer in onCreate, not in the constructor.
        commentAdapter.setCommentLayer(this);
    }

    /**
     * Example with screen height 1920, maxHeight 300, dip2px(50) = 150 and dip2px(44) = 132:
     * vertical gives 1920 - 300 - 150 + 132 = 1602, and landscape on a 1080-wide screen gives 1920
     * - 300 - 603 + 132 = 1149.
     */
    public void updateMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        if (isVertical) {
            // getScreenWidth()/16*9 divides first. For getScreenWidth() = 1080 that is 67 * 9 = 603, not 607. onVideoChanged
            // uses the same two formulas, so change both together.
            expectedHeight = DYWindowUtils.getScreenHeight() - maxHeight - DYDensityUtils.dip2px(50.0F) + DYDensityUtils.dip2px(44.0F);
            // requestLayout makes onMeasure run again with the new limit.
            requestLayout();
        } else {
            expectedHeight = DYWindowUtils.getScreenHeight() - maxHeight - DYWindowUtils.getScreenWidth() / 16 * 9 + DYDensityUtils.dip2px(44.0F);
            requestLayout();
        }
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean videoDetail) {
        super.onVideoInfoConnect(videoDetail);
        this.videoDetail = videoDetail;
        getAllComments();
    }

    @Override
    public void onVideoChanged(boolean isVertical) {
        super.onVideoChanged(isVertical);
        this.isVertical = isVertical;
        if (isVertical) {
            expectedHeight = DYWindowUtils.getScreenHeight() - maxHeight - DYDensityUtils.dip2px(50.0F) + DYDensityUtils.dip2px(44.0F);
        } else {
            expectedHeight = DYWindowUtils.getScreenHeight() - maxHeight - DYWindowUtils.getScreenWidth() / 16 * 9 + DYDensityUtils.dip2px(44.0F);
        }
        // Resetting the counts and the list restarts paging at offset 0 for the new video, because
        // the offset is comments.size().
        totalComments = 0;
        newCommentCount = 0;
        hasMore = true;
        comments.clear();
        commentAdapter.notifyDataSetChanged();
        if (commentRequest != null) {
            commentRequest.cancel();
        }
        // The empty view shows until the new video's first non-empty page arrives.
        commentList.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof VodNewCommentEvent) {
            handleNewComment((VodNewCommentEvent) event);
        } else if (event instanceof VodLoginSuccessEvent) {
            refreshComments();
        }

    }

    private void initViews() {
        // The divider id comes from a different module's R class.
        divider = findViewById(com.evmeto.yuba.R.id.divider);
        avatarView = (CustomImageView) findViewById(R.id.empty_avatar);
        totalCountText = (TextView) findViewById(R.id.all_comment);
        inputText = (TextView) findViewById(R.id.comment_input);
        emptyView = findViewById(R.id.comment_empty_view);
        layoutManager = new LinearLayoutManager(getContext());
        commentList = (RecyclerView) findViewById(R.id.vod_comments_list);
        commentList.setLayoutManager(layoutManager);
        commentList.setAdapter(commentAdapter);
        commentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each scroll-state change while the list is at the bottom asks for the next page;
                // getAllComments ignores the call while loading, when hasMore is false, or before
                // video details arrive.
                if (isSlideToBottom(recyclerView)) {
                    getAllComments();
                }
            }
        });
        loadAvatar();
        // The total starts at 0 until the first page reports a count.
        totalCountText.setText(getResources().getString(R.string.vod_all_danmu, DYNumberUtils.formatNumber(0L)));

        inputText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfoManger.getInstance().isLogin()) {
                    PointManager.getInstance().dot("click_video_msg|page_studio_v");
                    // When isLogin() is false a login dialog opens. Otherwise the input layer is asked
                    // to show its box.
                    LoginDialogManager.getInstance().showLoginDialog(getPlayer().getActivity(), getPlayer().getActivity().getClass().getName(), "click_video_msg");
                } else {
                    PointManager.getInstance().dot("click_video_msg|page_studio_v", DotUtil.toJsonPairs(new String[]{"s_type", getPlayer().getScreenType()}));
                    VodShowInputEvent event = new VodShowInputEvent(0);
                    sendLayerEvent(DYVodInputLayer.class, event);
                }
            }
        });
    }

    private void loadAvatar() {
        // The avatar is set only for a logged-in user with a non-empty avatar URL; otherwise the
        // view is left as it is.
        if (UserInfoManger.getInstance().isLogin() && !TextUtils.isEmpty(UserInfoManger.getInstance().getAvatar())) {
            Uri uri = Uri.parse(UserInfoManger.getInstance().getAvatar());
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).build();
            avatarView.setController(controller);
        }
    }

    public void updateDivider(boolean hasParentScrolled) {
        // The divider shows only when the parent has scrolled and this layer has grown to exactly
        // expectedHeight.
        if (hasParentScrolled && getHeight() == expectedHeight) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
    }

    private void getAllComments() {
        if (loading) {
            return;
        }
        if (videoDetail != null && hasMore) {
            loading = true;
            // The offset is the number of comments already held and the page size is 20; for
            // example, after two full pages the next request starts at 40.
            commentRequest = APIHelper.getInstance().getVideoComments(videoDetail.getHashId(), comments.size(), 20, new DefaultCallback<VideoCommentListBean>() {

                @Override
                public void onSuccess(VideoCommentListBean o) {
                    // onSuccess hands off to onCommentsLoaded, which calls super.onSuccess itself.
                    onCommentsLoaded(o);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    // Clearing the flag in onComplete allows the next fetch.
                    loading = false;
                }

                public void onCommentsLoaded(VideoCommentListBean videoCommentListBean) {
                    super.onSuccess(videoCommentListBean);
                    if (videoCommentListBean != null && videoCommentListBean.getCommentList() != null) {
                        // More pages are expected only when next is exactly "1".
                        hasMore = TextUtils.equals(videoCommentListBean.getNext(), "1");
                        comments.addAll(videoCommentListBean.getCommentList());
                        commentAdapter.notifyDataSetChanged();
                        // For example, a server total of "57" with 2 local posts gives 59.
                        totalComments = DYNumberUtils.parseInt(videoCommentListBean.getTotal()) + newCommentCount;
                        if (comments.isEmpty()) {
                            emptyView.setVisibility(VISIBLE);
                            commentList.setVisibility(GONE);
                        } else {
                            emptyView.setVisibility(GONE);
                            commentList.setVisibility(VISIBLE);
                        }
                        totalCountText.setText(getResources().getString(R.string.vod_all_danmu, DYNumberUtils.formatNumber((long) totalComments)));
                        sendLayerEvent(DYVodInteractLayer.class, new VodDanmuCountUpdateEvent(totalComments));
                    } else {
                        // A null body or a null comment list stops further paging.
                        hasMore = false;
                    }
                }
            });
        }
    }

    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // The list is at its bottom when extent plus offset reaches the range; extent 800 plus
            // offset 1200 against a range of 2000 counts as the bottom.
            return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
        }
        return false;
    }

    public void handleNewComment(VodNewCommentEvent event) {
        // A new comment goes to the top and raises both the local count and the total.
        comments.add(0, event.getComment());
        newCommentCount++;
        totalComments++;
        commentAdapter.notifyDataSetChanged();
        emptyView.setVisibility(GONE);
        commentList.setVisibility(VISIBLE);
        totalCountText.setText(getResources().getString(R.string.vod_all_danmu, DYNumberUtils.formatNumber((long) totalComments)));
        sendLayerEvent(DYVodInteractLayer.class, new VodDanmuCountUpdateEvent(totalComments));
    }

    private void refreshComments() {
        // After login, the avatar is reloaded and the rows are redrawn.
        loadAvatar();
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    public void scrollToTop() {
        if (commentList != null) {
            commentList.scrollToPosition(0);
        }
    }

    @Override
    public boolean isSlidingTop() {
        // Counts as "at top" when there is no layout manager, the list is hidden, or the first
        // item is fully visible.
        return layoutManager == null || commentList.getVisibility() == GONE || layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with AT_MOST expectedHeight, so the layer never
        // measures taller than that limit.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(expectedHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
