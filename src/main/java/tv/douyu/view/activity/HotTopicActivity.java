/*
 * Lists hot topics in a paged RecyclerView and opens topic or video screens from item taps.
 * refresh resets the offset and shows a loading animation before loadTopics(1) fetches the first
 * batch of 10. Scrolling to the bottom while canLoadMore is true calls loadTopics(2) to append the
 * next batch from loadedCount. The callback switches between the loading, empty, error and list
 * layouts, and onComplete re-arms canLoadMore and hides the loader. Taps on a topic's header or
 * one of its three video slots launch the matching screen and send a click point.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.TopicBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.adapter.HotTopicAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.view.activity.OperationTopicActivity;

public class HotTopicActivity extends DYSoraActivity {

    @InjectView(R.id.ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.load_layout)
    RelativeLayout mLoadingLayout;
    @InjectView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @InjectView(R.id.error_layout)
    RelativeLayout mErrorLayout;

    /**
     * Gate for loading on scroll: it is cleared when a load starts and set back to true in
     * onComplete, so repeated scroll events while a request is pending do not issue more requests.
     */
    private boolean canLoadMore = true;
    private HotTopicAdapter adapter;
    /**
     * Offset for the next request: refresh resets it to 0 and each batch adds its size, so after
     * batches of 10 and 4 it is 14.
     */
    private int loadedCount;

    @Override
    protected void setToolBarInfo() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topic);
        initView();
        refresh();
    }

    private void setTitle() {
        txt_title.setText(R.string.topic);
    }

    @Override
    public void addToolBar(int height) {

    }

    protected void initView() {
        setTitle();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new VerticalItemDecoration());
        adapter = new HotTopicAdapter(getContext(), new ArrayList<TopicBean>());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //滑倒最低部，自动加载更多
                if (recyclerView.computeVerticalScrollExtent() + recyclerView
                        .computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()
                                && canLoadMore) {
                    loadTopics(2);
                    canLoadMore = false;
                }
            }
        });
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                VodDetailBean bean = null;
                int videoPos = 0;
                // Adapter positions map to list rows one to one; the id of the clicked child view
                // picks the video slot.
                TopicBean topicBean = HotTopicActivity.this.adapter.getItem(position);
                switch (view.getId()) {
                    // Slots 1 to 3 read videoList entries 0 to 2, and videoPos keeps the 1-based
                    // slot for the click point.
                    case R.id.video_layout1:
                        bean = topicBean.getVideoList().get(0);
                        videoPos = 1;
                        break;
                    case R.id.video_layout2:
                        bean = topicBean.getVideoList().get(1);
                        videoPos = 2;
                        break;
                    case R.id.video_layout3:
                        bean = topicBean.getVideoList().get(2);
                        videoPos = 3;
                        break;
                    // A tap on the topic header opens the topic page and sends its own point, then
                    // returns before the video branch.
                    case R.id.topic_layout:
                        OperationTopicActivity.show(getActivity(), topicBean.getTopicId());
                        Map<String, String> dotParams = new HashMap<>();
                        dotParams.put("topic", topicBean.getTopicId());
                        dotParams.put("order", String.valueOf(position + 1));
                        PointManager.getInstance().sendPoint("click_topic_all|page_vhome", DotUtil
                                .mapToJson(dotParams));
                        return;
                }
                // Taps on any other child view leave bean null and are ignored.
                if (bean == null) {
                    return;
                }
                // Vertical videos pass the thumbnail as the preview image; other videos pass the
                // cover.
                DYVodActivity.show(getActivity(), bean.getHashId(), bean.isVertical() ? bean
                        .getVideoThumb() : bean.getVideoCover(), bean.isVertical(), null);
                Map<String, String> map = new HashMap<>();
                map.put("topic", bean.getTopicId());
                map.put("pos", String.valueOf(videoPos));
                map.put("vid", bean.getPointId());
                //1-中 2-短
                map.put("v_type", bean.getIsShort() ? String.valueOf(2) : String.valueOf(1));
                // order is the 1-based list position, so position 0 sends 1.
                map.put("order", String.valueOf(position + 1));
                PointManager.getInstance().sendPoint("click_topic_recvideo|page_vhome", DotUtil.mapToJson
                        (map));
            }
        });
    }

    @OnClick(R.id.buttonError)
    public void clickRetryBtn() {
        refresh();
    }

    private void refresh() {
        // Loading starts again from offset 0, and scroll-triggered loads are blocked until this
        // first request completes.
        loadedCount = 0;
        canLoadMore = false;
        showLoading();
        loadTopics(1);
    }

    private void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        ImageView imageViewLoading = (ImageView) ButterKnife.findById(mLoadingLayout, R.id
                .imageViewLoading);
        imageViewLoading.setImageResource(R.drawable.load_anim);
        AnimationDrawable loadingAnimationDrawable = (AnimationDrawable) imageViewLoading
                .getDrawable();
        loadingAnimationDrawable.start();

        // The error layout and the list are hidden during loading, so only the loader shows.
        mErrorLayout.setVisibility(View.GONE);
        mPtrFrameLayout.setVisibility(View.GONE);

    }

    private void showEmpty() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        // Only the list is hidden here; onComplete hides the loader.
        mPtrFrameLayout.setVisibility(View.GONE);
    }

    // page: 1 refreshes the list, 2 appends the next page
    private void loadTopics(final int page) {
        // Requests 10 topics starting at loadedCount; onSuccess also treats 10 as the size of a
        // full page.
        APIHelper.getInstance().getHotTopics(loadedCount, 10, new DefaultListCallback<TopicBean>() {
            @Override
            public void onSuccess(List<TopicBean> data) {
                if (page == 1) {
                    // A first-page load replaces the list, so old items are dropped before the
                    // empty check.
                    adapter.getData().clear();
                    if (data == null || data.size() <= 0) {
                        showEmpty();
                        return;
                    }
                    mPtrFrameLayout.setVisibility(View.VISIBLE);
                }else if (page == 2){

                }

                // A null batch or one with fewer than 10 items clears canLoadMore.
                if (data == null || data.size() < 10) {
                    canLoadMore = false;
                }
                // Appends the items and advances the offset by the number received; for example, 7
                // items from offset 20 make it 27.
                if (data != null && data.size() > 0) {
                    adapter.addData(data);
                    loadedCount = loadedCount + data.size();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failed first page shows the error layout with its retry button; a failed
                // append leaves the list as it is.
                if (page == 1) {
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mPtrFrameLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {
                // Re-enables loading on scroll and hides the loader.
                canLoadMore = true;
                mLoadingLayout.setVisibility(View.GONE);
            }
        });
    }

    public static void show(Context context) {
        Intent intent = new Intent(context, HotTopicActivity.class);
        context.startActivity(intent);
    }

    private class VerticalItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Spacing in pixels from the nf_dp_5 dimension, read once when the decoration is created.
         */
        private int spacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_5);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
                .State state) {
            int layoutPosition = parent.getChildLayoutPosition(view);
            // The first item gets spacing above and below and later items only below, so each gap
            // between items is one spacing wide.
            if (layoutPosition == 0) {
                outRect.set(0, spacing, 0, spacing);
            } else {
                outRect.set(0, 0, 0, spacing);
            }
        }
    }
}
