/*
 * Shows the comments of one feed as a vertical list of rows, followed by a "look more" row while
 * the server reports more comments than are shown. setData clears earlier rows and adds the first
 * batch. Each tap on the more row fetches one page, whose rows go in just above the more row,
 * until the total is reached or the page limit sends the user to the post instead. mCurItemCount
 * is both the count of comment rows and their insertion index, and mDataVersion lets a late reply
 * see that setData has replaced the rows. Taps are reported through OnSpanClickListener, and each
 * fetched page through OnLoadListener.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.DynamicAllCommentBean;
import com.evmeto.yuba.bean.DynamicCommentBean;
import com.evmeto.yuba.bean.DynamicImageBean;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.util.SPUtils;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.util.Util;
import com.evmeto.yuba.views.ImagePreviewActivity;
import com.evtaria.content.model.ReplyUser;
import com.evtaria.content.utils.SpannableConvertUtil;
import com.evtaria.content.widget.SpannableTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivingRoomDynamicCommentView extends LinearLayout {

    private Context mContext;
    /**
     * Id of the last comment row added, sent as last_id so that the next page continues after it.
     */
    private String mLastCommentId;
    private String mFeedId;

    //最大加载次数
    private int mMaxLoadCount = 1;
    //每一次加载量
    private int mPageLoadSize = 10;
    //当前加载次数
    private int mCurPage = 0;
    /**
     * Number of comment rows shown. Because the more row always follows them, this is also the
     * index that row occupies.
     */
    private int mCurItemCount = 0;
    /**
     * Total from setData. It is compared with mCurItemCount to decide whether the more row is
     * shown and what remaining count it displays.
     */
    private int mTotalCount;
    // Changes each time the rows are replaced, so a reply for earlier data is ignored.
    private int mDataVersion = 0;

    /**
     * gotoType codes for OnSpanClickListener: a name tap, a row tap, a tap on the text, and a
     * more-row tap once the page limit is reached.
     */
    public static final int SHOW_MAIN_CARD = 1;
    public static final int SHOW_KEY_BOARD = 2;
    public static final int GOTO_REPLY = 3;
    public static final int GOTO_POST = 4;
    /**
     * True while a page request is outstanding, so repeated taps on the more row do not start a
     * second request.
     */
    private boolean mIsRequest;
    private OnSpanClickListener mOnSpanClickListener;
    /**
     * Caller's position from setData, handed back unchanged in onLoadFinish.
     */
    private int position;
    private OnLoadListener mOnLoadListener;

    public LivingRoomDynamicCommentView(Context context) {
        super(context);
        init(context);
    }

    public LivingRoomDynamicCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LivingRoomDynamicCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The page limit and page size read from SPUtils replace the field defaults of 1 and 10.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        mContext = context;
        mMaxLoadCount = SPUtils.getDynamicPageCount(mContext);
        mPageLoadSize = SPUtils.getDynamicPageSize(mContext);
    }

    /**
     * Reports every touch as handled, so touches that no child row takes are consumed here rather
     * than passed back to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Replaces what is shown with the first batch, trimming each bean's content in place. An empty
     * list with total 0 hides the view. An empty list with a positive total keeps the current
     * visibility but still adds the more row. For example, 3 beans with totalCount 10 give three
     * rows and a more row showing 7.
     */
    public void setData(String feedId, List<DynamicCommentBean> list, int totalCount, int position) {


        reset();

        mFeedId = feedId;
        mTotalCount = totalCount;
        this.position = position;
        // 修改评论内容中的 空格和回车符
        for (DynamicCommentBean mBean : list) {
            mBean.content = Util.trimBlankEnterCharacter(mBean.content);
        }
        trimBlankAndEnter(list);

        int count = list.size();

        if (count <= 0 && totalCount == 0) {
            this.setVisibility(GONE);
        } else if (count > 0) {
            this.setVisibility(VISIBLE);
            for (int i = 0; i < count; i++) {
                mCurItemCount++;
                addCommentItemView(list.get(i), i);
            }
        }

        // The more row is appended last so that later pages can be inserted above it.
        if (mTotalCount > mCurItemCount) {
            addMoreCommentView();
        }
    }

    /**
     * Clears rows and paging state only when something is shown. Bumping mDataVersion makes any
     * request still in flight discard its reply, which is why mIsRequest can be cleared here.
     */
    private void reset() {
        if (getChildCount() > 0) {
            mCurPage = 0;
            mCurItemCount = 0;
            mDataVersion++;
            mIsRequest = false;
            this.removeAllViews();
        }
    }

    /**
     * Inserts at mCurItemCount - 1, so callers increment mCurItemCount first, and the row lands
     * after earlier comments and before the more row. pos is the bean's index in the list the
     * caller passed, not its overall index. mOnSpanClickListener has to be set before any row is
     * tapped.
     */
    public void addCommentItemView(final DynamicCommentBean comment, final int pos) {

        mLastCommentId = String.valueOf(comment.commentId);
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.yb_layout_dynamic_comment, null);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSpanClickListener.onSpanClick(comment, SHOW_KEY_BOARD, pos);
            }
        });
        SpannableTextView mComment = (SpannableTextView) itemView.findViewById(R.id.yb_tv_dynamic_comment);

        ReplyUser replyUser = new ReplyUser();
        replyUser.nickName = comment.nickName;
        replyUser.uid = String.valueOf(comment.uid);
        replyUser.nameColor = ContextCompat.getColor(mContext, R.color.yb_span_highlight_default);

        // Each non-null image appends a space and an image token after the text, so the images
        // render inside the same SpannableTextView.
        StringBuilder sb = new StringBuilder();

        if (comment.imglist != null) {
            int size = comment.imglist.size();
            for (int i = 0; i < size; i++) {
                DynamicImageBean dynamicImageBean = comment.imglist.get(i);
                if (dynamicImageBean != null) {
                    sb.append(" ").append(SpannableConvertUtil.convertImageUrl(dynamicImageBean.url));
                }
            }
        }

        mComment.setLiveComment(replyUser, comment.content + sb.toString());

        // 使用自带的点击方式
        mComment.dealSpanClickSelf(new SpannableTextView.OnSpanClickInterruptListener() {
            @Override
            public void onUsernameClick() {
                mOnSpanClickListener.onSpanClick(comment, SHOW_MAIN_CARD, pos);
            }

            @Override
            public void onFullTextClick() {
                mOnSpanClickListener.onSpanClick(comment, GOTO_REPLY, pos);
            }

            @Override
            public void onImagePreview(String[] urls, int position) {
                ImagePreviewActivity.start(mContext, urls, position);
            }
        });

        // 加入到父View中
        addView(itemView, mCurItemCount - 1);
    }

    /**
     * Adds the footer row showing how many comments remain. Once mCurPage reaches mMaxLoadCount, a
     * tap no longer loads but sends GOTO_POST with a null bean and position -1.
     */
    private void addMoreCommentView() {
        View moreView = LayoutInflater.from(mContext).inflate(R.layout.yb_sdk_more_comm_item, null);
        LinearLayout mLinearLayout = (LinearLayout) moreView.findViewById(R.id.sdk_ll_more_comment);
        final TextView mTextView = (TextView) moreView.findViewById(R.id.sdk_tv_more_comm);
        final ProgressBar mProgressBar = (ProgressBar) moreView.findViewById(R.id.sdk_prob_loading_more);
        mLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurPage >= mMaxLoadCount) {
                    mOnSpanClickListener.onSpanClick(null, GOTO_POST, -1);
                } else {
                    getDynamicComment(mProgressBar, mTextView);
                }
            }
        });
        mTextView.setText(mContext.getString(R.string.yuba_look_more_comment, mTotalCount - mCurItemCount));
        addView(moreView);
    }


    /**
     * Requests the next page, using mCurPage and the last shown comment id as the cursor. The more
     * row shows a progress bar and loading text while the request runs.
     */
    private void getDynamicComment(final ProgressBar pbLoading, final TextView tvLoading) {
        if (!mIsRequest) {

            pbLoading.setVisibility(View.VISIBLE);
            tvLoading.setText(mContext.getString(R.string.yuba_loading));
            mIsRequest = true;

            if (SystemUtil.isNetworkConnected(mContext)) {
                // HeaderHelper builds the request headers from this path with the feed id filled
                // in, together with the query map and the GET method.
                final String postRequest = "wb/v3/commentlist/{feed_id}".replace("{feed_id}", mFeedId);

                final Map<String, String> bodyMap = new HashMap<>();
                bodyMap.put("feed_id", mFeedId);
                bodyMap.put("page", String.valueOf(mCurPage));
                bodyMap.put("pagesize", String.valueOf(mPageLoadSize));
                bodyMap.put("last_id", mLastCommentId);
                bodyMap.put("sort", "-1");

                final Map<String, String> headerMap = new HeaderHelper().getHeaderMap(postRequest, bodyMap, "GET");
                // Captured so that the callback can tell whether setData has replaced the rows
                // since this request started.
                final int requestVersion = mDataVersion;

                RetrofitHelper.getRetrofit().create(APIHelper.class)
                        .dynamicCommentList(mFeedId, headerMap, bodyMap)
                        .enqueue(new DefaultCallback<DynamicAllCommentBean>() {
                            @Override
                            public void onResponse(DynamicAllCommentBean bean) {
                                // A stale reply is dropped without touching views or counters,
                                // because reset has already cleared mIsRequest for the new data.
                                if (requestVersion != mDataVersion) {
                                    return;
                                }
                                mIsRequest = false;
                                if (bean != null && bean.list != null) {
                                    int loadSize = bean.list.size();
                                    // 转发回调
                                    if (mOnLoadListener != null) {
                                        // The listener receives the raw page before its rows are
                                        // added.
                                        mOnLoadListener.onLoadFinish(bean.list, position);
                                    }

                                    for (int i = 0; i < loadSize; i++) {
                                        mCurItemCount++;
                                        // 修改新加载到的数据的空格
                                        trimBlankAndEnter(bean.list);
                                        addCommentItemView(bean.list.get(i), i);
                                    }
                                }

                                // When every comment is shown, the more row is removed, normally
                                // from index mCurItemCount, otherwise the last child. Example:
                                // with total 12 and 10 shown, a page of 2 brings the count to 12,
                                // so the child at index 12 is removed.
                                if (mCurItemCount >= mTotalCount) {
                                    //评论加载完了移除加载更多
                                    if (getChildAt(mCurItemCount) != null) {
                                        removeViewAt(mCurItemCount);
                                    } else {
                                        removeViewAt(getChildCount() - 1);
                                    }
                                } else {
                                    //还有评论显示查看更多
                                    pbLoading.setVisibility(View.GONE);
                                    tvLoading.setText(mContext.getString(R.string.yuba_look_more_comment, mTotalCount - mCurItemCount));
                                }
                                // Advances even when the reply carried no list, so each answered
                                // request counts toward the page limit.
                                mCurPage++;
                            }

                            @Override
                            public void onFailure() {
                                super.onFailure();
                                if (requestVersion != mDataVersion) {
                                    return;
                                }
                                mIsRequest = false;
                                pbLoading.setVisibility(View.GONE);
                                tvLoading.setText(mContext.getString(R.string.yuba_look_more_comment, mTotalCount - mCurItemCount));
                            }
                        });
            } else {
                //没有网络
                pbLoading.setVisibility(View.GONE);
                tvLoading.setText(mContext.getString(R.string.yuba_look_more_comment, mTotalCount - mCurItemCount));
                ToastUtil.showMessage(getContext(), mContext.getString(R.string.yuba_no_connect_retry_after), Toast.LENGTH_SHORT);
            }
        }
    }

    private void trimBlankAndEnter(List<DynamicCommentBean> list) {
        // 修改评论内容中的 空格和回车符
        for (DynamicCommentBean mBean : list) {
            mBean.content = Util.trimBlankEnterCharacter(mBean.content);
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    public interface OnLoadListener {
        void onLoadFinish(List<DynamicCommentBean> list, int position);
    }

    public void setOnSpanClickListener(OnSpanClickListener onSpanClickListener) {
        mOnSpanClickListener = onSpanClickListener;
    }

    /**
     * For GOTO_POST, bean is null and position is -1.
     */
    public interface OnSpanClickListener {
        void onSpanClick(DynamicCommentBean bean, int gotoType, int position);
    }
}
