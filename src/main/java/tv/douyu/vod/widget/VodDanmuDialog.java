/*
 * Shows a bottom sheet of video comments that pages them in from the video API, 20 at a time,
 * whenever the list is scrolled to its end. In MODE_SELF, opening the sheet first makes sure the
 * detail has barrage IPs, refetching it if needed, and then connects a danmu index manager that
 * posts and reports comments. In MODE_HOST these actions go through an OnHostDanmuListener
 * instead. Tapping the input opens a reusable VodDanmuSendDialog, and its text is routed by mode.
 * New comments arrive through onNewComment, which puts them at the top of the shared comments list
 * and raises the shown count.
 */
package tv.douyu.vod.widget;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import tv.douyu.control.adapter.VodCommitAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.VodDanmuIndexManager;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.VideoCommentBean;
import tv.douyu.model.bean.VideoCommentListBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.vod.MVideoApi;
import tv.douyu.vod.event.VodMuteEvent;
import tv.douyu.vod.manager.VodDotManager;
import tv.douyu.vod.event.VodNewCommentEvent;
import tv.douyu.vod.event.VodReportCommentEvent;

public class VodDanmuDialog extends AlertDialog implements View.OnClickListener, VodDanmuIndexManager.VodDanmuCallBack {

    private Activity activity;

    private View contentView;
    private RecyclerView recyclerView;
    private TextView inputText;
    private CustomImageView avatarView;

    private VodCommitAdapter adapter;
    /**
     * Backs the adapter: pages are appended at the end and new comments are inserted at index 0.
     * Its size is the offset used to request the next page.
     */
    private List<VideoCommentBean> comments;

    private VodDanmuIndexManager danmuIndexManager;
    private VodDanmuSendDialog sendDialog;

    private MVideoApi videoApi;
    /**
     * Kept so dismiss can cancel a page request that is still in flight.
     */
    private Subscriber<VideoCommentListBean> commentSubscriber;
    private TextView danmuCountText;
    private TextView notifyText;

    private VodDetailBean detail;

    /**
     * Stops overlapping page requests, since the scroll listener fires many times near the bottom.
     * It is cleared by the subscriber callbacks and by dismiss.
     */
    private boolean loading;
    /**
     * Once this is false, loadComments does nothing for the rest of this dialog's life, because
     * only onNext ever sets it.
     */
    private boolean hasMore = true;

    /**
     * Shown comment count: the server total from the latest page plus newCommentCount, or a value
     * the host pushes in.
     */
    private int danmuCount;
    /**
     * Comments added locally through onNewComment; it is added to each page's total when
     * danmuCount is recomputed.
     */
    private int newCommentCount;

    private OnDanmuDialogLisenter listener;

    /**
     * MODE_SELF posts and reports through the dialog's own danmu index. In MODE_HOST the host
     * (the portrait list) posts and reports, and pushes counts, mutes and new comments in.
     */
    public static final int MODE_SELF = 1;
    public static final int MODE_HOST = 2;
    /**
     * The two-argument constructor keeps MODE_SELF.
     */
    private int mode = MODE_SELF;
    private String pageCode;
    private boolean muted;
    /**
     * Both values are set together by setMute; showSendDialog blocks input only when muted is true
     * and this event is non-null.
     */
    private VodMuteEvent muteEvent;

    /**
     * Only stores its arguments; views, the comment list and the index manager are created in
     * onCreate.
     */
    public VodDanmuDialog(Activity activity, VodDetailBean detail) {
        super(activity, R.style.CommentDialog);

        this.activity = activity;
        this.detail = detail;
    }

    /**
     * The mode must be set before the first show, because onCreate reads it once.
     */
    public VodDanmuDialog(Activity activity, VodDetailBean detail, int mode) {
        this(activity, detail);
        this.mode = mode;
    }

    /**
     * Builds the API service on first use and reuses it for every later page request.
     */
    private MVideoApi getVideoApi() {
        if (videoApi == null) {
            videoApi = ServiceGenerator.create(MVideoApi.class);
        }

        return videoApi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before setupWindow runs initViews, because the adapter is built over this
        // list.
        comments = new ArrayList<>();
        danmuIndexManager = VodDanmuIndexManager.create();
        // Registers this dialog so the manager can call onNewComment.
        danmuIndexManager.setCallBack(this);

        // Only MODE_SELF connects to the barrage server; in MODE_HOST the host handles sending.
        if (mode == MODE_SELF) {
            loadVideoDetail();
        }

        setupWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so a first page that a dismiss cut off is asked for again.
        if (comments.isEmpty()) {
            loadComments();
        }
    }

    private void setupWindow() {
        Window window = getWindow();

        if (window != null) {

            window.setWindowAnimations(com.evmeto.bridge.R.style.FullDialogAnim);

            WindowManager.LayoutParams params = window.getAttributes();

            window.setGravity(Gravity.BOTTOM);
            // AlertDialog can set this flag when it has no focusable view; clearing it lets the
            // window work with the soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // For example, a 1920 px screen gives a height of (int)(1920 * 0.7) = 1344 px.
            params.height = (int) (DYWindowUtils.getScreenHeight() * 0.7d);
            window.setAttributes(params);
        }

        // This runs even when there is no window, so the views always exist after onCreate.
        initViews();
    }

    /**
     * 初始化各种view
     */
    private void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.vod_danmu_layout, null);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_danmu);
        notifyText = (TextView) contentView.findViewById(R.id.tv_notify);
        danmuCountText = (TextView) contentView.findViewById(R.id.tv_danmu_count);
        ImageView closeView = (ImageView) contentView.findViewById(com.evmeto.yuba.R.id.iv_close);
        inputText = (TextView) contentView.findViewById(R.id.et_danmu);
        avatarView = (CustomImageView) contentView.findViewById(R.id.iv_avart);

        //评论列表
        adapter = new VodCommitAdapter(comments);
        // Reports from list items go to onReportComment, which checks login and mode.
        adapter.setOnReportListener(new OnReportListener() { //举报回调
            @Override
            public void onReport(VodReportCommentEvent event) {
                onReportComment(event);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //recyclerView 滚动监听，用于检测是否翻到底部，以加载更多内容
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 计算出可见部分渲染的高度
                int visibleHeight = recyclerView.computeVerticalScrollExtent() +
                        recyclerView.computeVerticalScrollOffset();

                // 可见部分渲染的高度，不小于渲染内容高度的时候，证明到达底部
                if (visibleHeight >= recyclerView.computeVerticalScrollRange()) {
                    // For example, with a range of 2000, an extent of 1200 and an offset of 800,
                    // 1200 + 800 >= 2000, so a page is requested; the loading and hasMore flags
                    // drop the repeat calls.
                    loadComments();
                }
            }
        });

        closeView.setOnClickListener(this);
        inputText.setOnClickListener(this);

        setContentView(contentView);

        loadAvatar();
        // The text stays as the loading tip until the first page or an error replaces it.
        notifyText.setText(R.string.loading);
    }

    /**
     * 加载用户头像
     */
    private void loadAvatar() {
        // Runs once, at creation; if the user is logged out or has no avatar URL, the view keeps
        // its default image.
        if (UserInfoManger.getInstance().isLogin() && !TextUtils.isEmpty(UserInfoManger.getInstance().getAvatar())) {
            Uri uri = Uri.parse(UserInfoManger.getInstance().getAvatar());
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).build();
            avatarView.setController(controller);
        }
    }

    /**
     * 加载弹幕服务器索引
     */
    private void loadDanmuIndex() {
        // A null detail skips the connection entirely.
        if (detail != null) {
            if (danmuIndexManager == null) {
                danmuIndexManager = VodDanmuIndexManager.create();
            }

            // Needs the point id and barrage IPs, from the given detail or the refetched one.
            danmuIndexManager.connect(detail.getPointId(), detail.getBarrageIp());
        }
    }

    /**
     * 加载评论列表
     */
    private void loadComments() {
        // A call made while a request is running, or after the last page, is dropped rather than
        // queued.
        if (loading || !hasMore) return;

        loading = true;

        // Each call makes a new subscriber and replaces the field, so dismiss cancels only the
        // latest request.
        commentSubscriber = new Subscriber<VideoCommentListBean>() {
            @Override
            public void onCompleted() {
                loading = false;
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                // hasMore is left unchanged here, so a later scroll to the bottom tries the same
                // offset again.
                notifyText.setText(R.string.get_danmu_fail);
            }

            @Override
            public void onNext(VideoCommentListBean commentListBean) {
                if (commentListBean != null && commentListBean.getCommentList() != null) {
                    // More pages exist only when next is exactly "1"; any other value, or null,
                    // ends paging.
                    hasMore = TextUtils.equals(commentListBean.getNext(), "1");
                    comments.addAll(commentListBean.getCommentList());
                    adapter.notifyDataSetChanged();

                    // For example, a total of "35" with 2 local comments gives 37. A total of zero
                    // or less shows the empty tip and hides the list.
                    danmuCount = NumberUtils.toInt(commentListBean.getTotal()) + newCommentCount;
                    if (danmuCount <= 0) {
                        notifyText.setVisibility(View.VISIBLE);
                        notifyText.setText(R.string.tip_danmu_empty);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        notifyText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    danmuCountText.setText(getContext().getString(R.string.video_danmu_count,
                            String.valueOf(danmuCount)));
                } else {
                    // A null response or a missing list also ends paging.
                    hasMore = false;
                }
            }
        };

        // Needs a non-null detail. The offset is the current list size, so local comments inserted
        // at the top also move the offset.
        getVideoApi().getComment(DYHostAPI.apiV2Url, detail.getHashId(), comments.size(), 20)
                .subscribe(commentSubscriber);
    }

    /**
     * 加载视频详细信息，包含弹幕服务器IP
     */
    private void loadVideoDetail() {
        // The detail is refetched only when its barrage IP list is null or empty; otherwise the
        // manager connects at once with the given detail.
        if (detail.getBarrageIp() == null || detail.getBarrageIp().size() == 0) {
            APIHelper.getInstance().getVodDetail(detail.getHashId(), new DefaultCallback<VodDetailBean>() {
                @Override
                public void onSuccess(VodDetailBean vodDetailBean) {
                    super.onSuccess(vodDetailBean);
                    if (vodDetailBean == null) {
                        ToastUtils.showRes(R.string.fail_to_get_video_info);
                    } else {
                        // Replacing the field means later page requests, reports and refreshes all
                        // use the fetched detail.
                        detail = vodDetailBean;
                        loadDanmuIndex();
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    // On failure, only the server message is shown, and no connection is made.
                    ToastUtils.show(msg);
                }
            });
        } else {
            loadDanmuIndex();
        }
    }

    /**
     * 弹幕举报用户
     */
    private void onReportComment(VodReportCommentEvent event) {
        // Reporting needs a login; logged-out users get the login dialog instead.
        if (!UserInfoManger.getInstance().isLogin()) {
            LoginDialogManager.getInstance().showLoginDialog(activity, getClass().getName());

            return;
        }

        // Reporting your own comment is silently ignored, matched by uid.
        if (TextUtils.equals(event.getComment().getUid(), UserInfoManger.getInstance().getUid())) {
            return;
        }
        VideoCommentBean commentBean = event.getComment();
        // In MODE_HOST, a listener that is not an OnHostDanmuListener means the report is dropped.
        if (mode == MODE_HOST) {
            if (listener instanceof OnHostDanmuListener) {
                ((OnHostDanmuListener) listener).reportComment(commentBean);
            }
        } else if (danmuIndexManager != null) {
            danmuIndexManager.reportComment(commentBean.getUid(), commentBean.getMid());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.evmeto.yuba.R.id.iv_close:
                // The keyboard is hidden before dismiss so it does not stay open over the
                // activity.
                DYKeyboardUtils.hideKeyboard(activity);
                dismiss();
                break;
            case R.id.et_danmu:
                showSendDialog();
                break;
        }
    }

    /**
     * The send dialog is built on first use, and that same instance and listener are reused on
     * every later tap.
     */
    private void showSendDialog() {
        if (!UserInfoManger.getInstance().isLogin()) {
            LoginDialogManager.getInstance().showLoginDialog(activity, getClass().getName(), "click_video_praise");
            return;
        }
        // A muted user gets the mute tip instead of the input.
        if (muted && muteEvent != null) {
            ToastUtils.show(muteEvent.getMuteTip());
            return;
        }

        if (sendDialog == null) {
            sendDialog = new VodDanmuSendDialog(activity);
            sendDialog.setListener(new VodDanmuSendDialog.DanmuSendListener() {
                @Override
                public void onSend(String text) {
                    // Login is checked again at send time, since the state can change while the
                    // input is open.
                    if (!UserInfoManger.getInstance().isLogin()) {
                        //未登录则显示登录弹窗
                        LoginDialogManager.getInstance().showLoginDialog(activity, getClass().getName(),
                                "click_video_praise");

                        return;
                    }

                    //已登录，则直接发评论
                    if (!TextUtils.isEmpty(pageCode)) {
                        // The click statistic is recorded only when a page code was set, and it is
                        // recorded before the empty-text check.
                        VodDotManager.clickVideoCommentSend(pageCode, detail.getPointId(), VodDotManager.DOT_TYPE);
                    }
                    if (mode == MODE_HOST) {
                        if (TextUtils.isEmpty(text)) {
                            ToastUtils.showRes(R.string.tip_danmu_null);
                        } else if (listener instanceof OnHostDanmuListener) {
                            ((OnHostDanmuListener) listener).sendDanmu(text);
                        }
                    } else if (danmuIndexManager != null) {
                        if (TextUtils.isEmpty(text)) {
                            ToastUtils.showRes(R.string.tip_danmu_null);
                        } else {
                            //播放位置
                            long playpositiom = listener != null ? listener.getPlayPosition() : 0L;
                            danmuIndexManager.postComment(text, playpositiom);
                        }
                    }
                }
            });
        }

        // Prevents a second show while the input is already on screen.
        if (!sendDialog.isShowing()) {
            sendDialog.show();
        }
    }

    @Override
    public void dismiss() {
        // After the window closes, the pending page request is cancelled and loading is reset so
        // that onStart can ask again.
        super.dismiss();

        if (commentSubscriber != null) {
            commentSubscriber.unsubscribe();
        }
        loading = false;
    }

    /**
     * 成功发送评论的回调
     */
    @Override
    public void onNewComment(VodNewCommentEvent event) {
        // Closes the input and clears its text before the new comment is shown.
        if (sendDialog != null) {
            sendDialog.clearInput();
            sendDialog.dismiss();
        }

        inputText.setText(null);

        DYKeyboardUtils.hideKeyboard(getContext());

        recyclerView.setVisibility(View.VISIBLE);
        notifyText.setVisibility(View.GONE);
        comments.add(0, event.getComment());
        newCommentCount++;
        // For example, a count of 37 becomes 38; the detail and the listener both receive "38".
        danmuCount++;
        detail.setDanmuNum(String.valueOf(danmuCount));
        danmuCountText.setText(getContext().getString(R.string.video_danmu_count,
                String.valueOf(danmuCount)));
        adapter.notifyDataSetChanged();

        if (listener != null) {
            listener.onDanmuSent(String.valueOf(danmuCount));
        }

        // Scrolls to the new comment at index 0.
        recyclerView.scrollToPosition(0);
    }

    public void setListener(OnDanmuDialogLisenter listener) {
        this.listener = listener;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    /**
     * The host's count replaces the shown one; later pages add their total to it as before.
     */
    public void setDanmuCount(int count) {
        danmuCount = count;
        // Before onCreate the text view is null, so only the number is stored; the next page
        // recomputes it as total plus local comments.
        if (danmuCountText != null) {
            danmuCountText.setText(getContext().getString(R.string.video_danmu_count, String.valueOf(danmuCount)));
        }
    }

    public void setMute(boolean muted, VodMuteEvent event) {
        this.muted = muted;
        this.muteEvent = event;
    }

    /**
     * Resets only the danmu connection with the current hash id; the loaded comment list is left
     * as it is.
     */
    public void refresh() {
        if (danmuIndexManager != null) {
            danmuIndexManager.reset(detail.getHashId());
        }
    }

    /**
     * onDanmuSent receives the new count as a string; getPlayPosition supplies the time stamp for
     * posts made in MODE_SELF.
     */
    public interface OnDanmuDialogLisenter {
        void onDanmuSent(String num);

        long getPlayPosition();
    }

    /**
     * In MODE_HOST the host posts the text and reports the comment.
     */
    public interface OnHostDanmuListener extends OnDanmuDialogLisenter {
        void sendDanmu(String text);

        void reportComment(VideoCommentBean comment);
    }

    /**
     * The adapter calls this when a comment's report action is used.
     */
    public interface OnReportListener {
        void onReport(VodReportCommentEvent event);
    }
}
