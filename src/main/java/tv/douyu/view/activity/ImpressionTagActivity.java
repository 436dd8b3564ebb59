/*
 * Shows a two-column grid of rooms for one impression tag, loaded page by page from the API with
 * pull-to-refresh and load-on-scroll. The tag and cid2 extras supplied by show are read in
 * initTitle. onCreate then builds the list and calls loadFirstPage. Every load goes through
 * loadPage, which appends results to the adapter and advances offset by the number of rooms
 * received. canLoadMore is shared by the scroll listener and the request callbacks: it is cleared
 * while a request is in flight and set again in onComplete. Loading, empty and error layouts are
 * switched by visibility around the pull-to-refresh frame.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.module.base.widget.NewDYPullRefreshHeader;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.adapter.ImpressTagAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.Tag;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.nf.core.bean.LiveRoomsBean;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.utils.DataConvert;
import tv.douyu.view.activity.webview.H5WebActivity;

public class ImpressionTagActivity extends SoraActivity implements PtrHandler {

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
    @InjectView(R.id.title_text)
    TextView titleText;
    @InjectView(R.id.back_bt)
    ImageView backBt;
    @InjectView(R.id.status_bar)
    View statusBar;
    private Tag tag;
    private String cid;
    private ImpressTagAdapter adapter;
    /**
     * Rooms requested per page, and also the minimum list size before scrolling may request
     * another page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Count of rooms already received, sent as the start position of the next request.
     */
    private int offset;
    private boolean canLoadMore = true;

    /**
     * The extra keys "tag" and "cid2" must match the ones initTitle reads back. The Tag is stored
     * as a Serializable extra.
     */
    public static void show(Context context, Tag tag, String cid2) {
        Intent intent = new Intent(context, ImpressionTagActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("cid2", cid2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impression_tag);
        initTitle();
        initContent();
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Resets paging and blocks the scroll listener so it cannot start a next-page request
        // while the first page is loading.
        offset = 0;
        canLoadMore = false;
        showLoading();
        // load type 1: first page
        loadPage(offset, 1);
    }

    @Override
    protected void onContentSet() {
        super.onContentSet();
        // Fills the annotated view fields and click handlers. initTitle and initContent, which run
        // after setContentView in onCreate, depend on these fields.
        ButterKnife.inject(this);
    }

    @Override
    protected void initToolbarViews() {

    }

    @Override
    public void initToolbar(int layout_id) {
    }

    @OnClick(R.id.buttonError)
    public void clickRetryBtn() {
        loadFirstPage();
    }

    @OnClick(R.id.buttonMore)
    public void clickMoreBtn() {
        H5WebActivity.start(getContext(), WebPageType.DNS_HELPER);
    }

    private void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        // The loading image is given the load_anim drawable and started. The cast assumes that
        // drawable is an AnimationDrawable.
        ImageView img = ButterKnife.findById(mLoadingLayout, R.id.imageViewLoading);
        img.setImageResource(R.drawable.load_anim);
        AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
        anim.start();
        // Hides the error and list views so that only the loading view shows during a first-page
        // load or a retry.
        mErrorLayout.setVisibility(View.GONE);
        mPtrFrameLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.back_bt)
    void goBack() {
        onBackPressed();
    }

    private void initTitle() {
        cid = getIntent().getStringExtra("cid2");
        tag = (Tag) getIntent().getSerializableExtra("tag");
        if (tag != null) {
            // Falls back to a fixed title when the activity was started without a tag extra.
            titleText.setText(tag.getName());
        } else {
            titleText.setText("标签页");
        }
    }

    private void initContent() {
        // Sizes the placeholder view to the system status bar height so the content below it
        // starts beneath the status bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DYStatusBarUtil.getStatusBarHeight(getApplicationContext()));
        statusBar.setLayoutParams(params);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        adapter = new ImpressTagAdapter(getActivity(), new ArrayList<Room>());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new GridItemDecoration());
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, BaseViewHolder baseViewHolder) {
                Room room = adapter.getItem(position);
                if (room == null) {
                    return;
                }
                LiveBean bean = DataConvert.toLiveBean(room);
                if (bean != null) {
                    bean.startPlayActivity(ImpressionTagActivity.this);
                    Map map = new HashMap<String, String>();
                    // Logs the click with the tag id, the room id and the room's category id,
                    // serialised to JSON.
                    map.put("label_id", tag.getId());
                    map.put("rid", bean.getId());
                    map.put("tid", bean.getCate_id());
                    PointManager.getInstance().onEvent("click_label_room|page_label", DotUtil.mapToJson(map));
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // True when the visible extent plus the scrolled offset reaches the total range.
                // For example, extent 1000 plus offset 2000 against a range of 3000 means the
                // bottom of the list is showing.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    if (adapter != null) {
                        // A list shorter than PAGE_SIZE never asks for more. For example, 15 rooms
                        // from the first page means scrolling to the bottom requests nothing.
                        if (adapter.getData().size() >= PAGE_SIZE) {
                            if (canLoadMore) {
                                // load type 2: next page
                                loadPage(offset, 2);
                                // Blocks repeated onScrolled callbacks at the bottom from sending
                                // duplicate requests until onComplete sets the flag back.
                                canLoadMore = false;
                            }
                        }
                    }
                }
            }
        });

        initRefreshHeader();

    }

    private class GridItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * With two spans, even adapter positions (0, 2, 4 and so on) fall in the left column.
         */
        private boolean isLeftColumn(int position) {
            return (position % 2 == 0);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getLayoutManager().getPosition(view);
            // getDimension returns pixels as a float, and the int cast drops the fraction.
            int top = (int) getResources().getDimension(R.dimen.nf_dp_8);
            int margin_right = (int) getResources().getDimension(R.dimen.nf_dp_6);
            int margin_bottom = (int) getResources().getDimension(R.dimen.nf_dp_4);
            if (isLeftColumn(position)) {
                // Left-column items get half the right margin as their right inset, and
                // right-column items get the full margin. Every item gets the same top and bottom
                // insets.
                outRect.set(0, top, margin_right / 2, margin_bottom);
            } else {
                outRect.set(0, top, margin_right, margin_bottom);
            }
        }
    }

    private void initRefreshHeader() {
        NewDYPullRefreshHeader header = new NewDYPullRefreshHeader(getContext());
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // The activity itself decides when a pull may start and what the refresh does.
        mPtrFrameLayout.setPtrHandler(this);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
    }

    private void showEmptyView() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mPtrFrameLayout.setVisibility(View.GONE);
    }

    // loadType: 1 = first page, 2 = next page
    private void loadPage(final int offset, final int loadType) {
        // The tag id, the offset and the page size are all sent as strings. With offset 20, the
        // request asks for rooms 20 to 39.
        APIHelper.getInstance().getImpressionTagRooms(tag.getId(), String.valueOf(offset), String.valueOf(PAGE_SIZE), new DefaultCallback<LiveRoomsBean>() {
            @Override
            public void onSuccess(LiveRoomsBean data) {
                onRoomsLoaded(data);
            }

            // Called by onSuccess, so the base callback's onSuccess still runs first, before the
            // rooms are handled.
            public void onRoomsLoaded(LiveRoomsBean result) {
                super.onSuccess(result);
                if (result == null)
                    return;
                List<Room> rooms = result.getList();
                if (rooms != null) {
                    if (loadType == 1) {
                        // A first-page or refresh result replaces the list rather than extending
                        // it.
                        adapter.getData().clear();
                        if (rooms.size() <= 0) {
                            // When the first page comes back empty, the empty view replaces the
                            // list and nothing is added.
                            showEmptyView();
                            return;
                        } else {
                            mPtrFrameLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (loadType == 2) {
                        // A short next page clears canLoadMore here, although onComplete sets it
                        // again after the request.
                        if (rooms.size() < PAGE_SIZE) {
                            canLoadMore = false;
                        }
                    }
                    if (rooms.size() > 0) {
                        adapter.addData(rooms);
                        // The qualified name is needed because the offset parameter hides the
                        // field. After a first page of 20 rooms the field becomes 20, and the next
                        // request starts there.
                        ImpressionTagActivity.this.offset += rooms.size();
                    }

                }

            }

            @Override
            public void onFailure(String code, String msg) {
                // Only a failed first page shows the error layout. A failed next page leaves the
                // list as it is, and because onComplete re-enables loading, scrolling to the
                // bottom again retries.
                if (loadType == 1) {
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mPtrFrameLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                canLoadMore = true;
                mLoadingLayout.setVisibility(View.GONE);
                // Ends the pull-to-refresh header state. The same call runs after scroll-triggered
                // and first-page loads.
                mPtrFrameLayout.refreshComplete();
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull can start only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // When offline, the refresh ends at once with a toast and no request is sent.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
            frame.refreshComplete();
            return;
        }
        // Resets paging like loadFirstPage but without showLoading, so the current list stays
        // visible while the refresh header runs.
        offset = 0;
        canLoadMore = false;
        loadPage(offset, 1);
    }

}
