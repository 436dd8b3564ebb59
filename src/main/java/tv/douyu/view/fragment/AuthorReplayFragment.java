/*
 * Shows an author's replays as a vertical list, loading pages of 20 from the API on the first lazy
 * load and again whenever the list is scrolled to its bottom. Three flags shared between
 * loadReplays and its callback coordinate the requests: isLoading blocks overlapping requests,
 * isRefreshing decides whether the full-screen loading, error, empty and content layouts are
 * switched, and isLastPage stops further paging. Item clicks read an Integer type from the clicked
 * view's tag and playReplay uses it to open the full replay, the highlight, or the slice list.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.AnchorReplayListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.AnchorReplayBean;
import tv.douyu.model.bean.AnchorReplayDataBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;
import tv.douyu.view.activity.AnchorReplayListActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.vod.DYVodActivity;

/**
 * Description:作者回放列表
 */

public class AuthorReplayFragment extends BaseLazyFragment {

    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.load_layout)
    RelativeLayout mLoadLayout;

    @InjectView(R.id.error_layout)
    RelativeLayout mErrorLayout;
    @InjectView(R.id.empty_layout)
    LinearLayout mEmptyLayout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage_loading)
    TextView textViewMessage;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;

    /**
     * Read from the "author_id" argument; sent with every page request and passed on when opening
     * the slice list.
     */
    private String authorId;
    private String authorName;
    private String extra;
    private int count;


    /**
     * Holds every replay loaded so far; its size is the offset of the next page request.
     */
    private AnchorReplayListAdapter adapter;

    /**
     * True while the current request is a first load or retry, so its result may switch the
     * whole-screen state; callbacks read it when the response arrives.
     */
    private boolean isRefreshing;
    /**
     * Set just before a request is sent and cleared only in the callback's onComplete; while true,
     * scroll and repeat calls are ignored.
     */
    private boolean isLoading;
    /**
     * Becomes true once a page returns fewer than 20 items or no list; scroll paging stops from
     * then on.
     */
    private boolean isLastPage;

    /**
     * The two keys written here are the ones onCreate reads back, so the fragment should be built
     * through this method.
     */
    public static AuthorReplayFragment newInstance(String aid,String name) {
        AuthorReplayFragment fragment = new AuthorReplayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("author_id", aid);
        bundle.putString("author_name", name);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() returns null when no arguments were set, so creating the fragment without
        // newInstance fails here.
        authorId = getArguments().getString("author_id");
        authorName = getArguments().getString("author_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation is delegated to the base class overload with this fragment's layout.
        return onCreateView(inflater, container, null, R.layout.fragment_author_replay);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first load is a refresh, so the loading layout shows and an empty or failed result
        // switches to the empty or error layout.
        loadReplays(true);
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty, so the first request asks for offset 0.
        adapter = new AnchorReplayListAdapter(getContext(), new ArrayList<AnchorReplayBean>());
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, BaseViewHolder holder) {
                // The type travels on the clicked view's tag; a click on a view whose tag is not
                // an Integer does nothing.
                AnchorReplayBean bean = adapter.getItem(position);
                Object obj = view.getTag();
                if (obj instanceof Integer) {
                    int type = (int) obj;
                    playReplay(bean, type);
                }

            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Bottom test: visible extent plus scroll offset reaching the total range means
                // the end is shown, e.g. extent 1000 + offset 2000 >= range 3000 triggers the next
                // page.
                if (recyclerView.computeVerticalScrollExtent() +
                        recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    // Checking both flags keeps a scroll burst from sending duplicate page
                    // requests and stops paging after the last page.
                    if (!isLastPage && !isLoading) {
                        loadReplays(false);
                    }
                }
            }

        });
    }


    //播放或查看回放
    private void playReplay(AnchorReplayBean bean, int type) {
        // Type 1 plays the full replay, type 2 the highlight cut, type 3 the slices; any other
        // value opens nothing.
        if (type == 1) {
            //全程回放
            Map<String, String> dotParams = new HashMap<>();
            dotParams.put("type", "1");
            PointManager.getInstance().postDotWithExt("click_anchor_lback_content|page_author", DotUtil.mapToJson(dotParams));
            DYVodActivity.show(getActivity(), bean.getReplayVid(), bean.getIsReVertical(), Constants.DYVodActivitySource.SOURCE_ANCHOR_PAGE.getSource());
        } else if (type == 2) {
            //精彩回放
            DYVodActivity.show(getActivity(), bean.getCutVid(), bean.getIsCutVertical(), Constants.DYVodActivitySource.SOURCE_ANCHOR_PAGE.getSource());
            Map<String, String> dotParams = new HashMap<>();
            dotParams.put("type", "2");
            PointManager.getInstance().postDotWithExt("click_anchor_lback_content|page_author", DotUtil.mapToJson(dotParams));
        } else if (type == 3) {
            //多段时打开分段列表，否则直接播放
            int length = Integer.valueOf(bean.getSliceNum());
            // With more than one slice the slice list opens; with one or zero the single fan video
            // plays directly, and no click event is posted in that branch.
            if (length > 1) {
                int showNum = DYNumberUtils.toInt(bean.getSliceNum());
                AnchorReplayListActivity.show(getActivity(), authorId, bean.getShowId(), showNum);
                Map<String, String> dotParams = new HashMap<>();
                dotParams.put("type", "3");
                PointManager.getInstance().postDotWithExt("click_anchor_lback_content|page_author", DotUtil.mapToJson(dotParams));
            } else {
                DYVodActivity.show(getActivity(), bean.getFanVid(), bean.getIsFanVertical(), Constants.DYVodActivitySource.SOURCE_ANCHOR_PAGE.getSource());
            }

        }
    }

    /**
     * The first item gets one spacing above and below, later items only below, so the list starts
     * with one gap and every item is followed by exactly one.
     */
    private class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Resolved when the decoration is constructed, which needs the fragment attached to a
         * context.
         */
        private int itemSpacing = getResources().getDimensionPixelSize(R.dimen.nf_dp_22);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(0, itemSpacing, 0, itemSpacing);
            } else {
                outRect.set(0, 0, 0, itemSpacing);
            }
        }
    }

    //获取列表
    private void loadReplays(boolean refresh) {
        // The flag is set before the guards below, so a refresh call that returns early still
        // changes what an in-flight request's callback sees.
        isRefreshing = refresh;
        // When offline, only a toast is shown; no layout changes and isLoading stays as it was.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) getString(R.string.network_disconnect));
            return;
        }
        if (isLoading) {
            return;
        }
        if (isRefreshing) {
            showLoadingState();
        }
        isLoading = true;
        // The offset is the number of items already held, e.g. after two full pages it is 40 and
        // the request asks for the next 20 from there; a retry does not clear the adapter first.
        int offset = adapter.getData().size();
        // The page size 20 here must match the size check that sets isLastPage in onDataLoaded.
        APIHelper.getInstance().getAuthorReplayList(authorId, offset, 20,
                new DefaultCallback<AnchorReplayDataBean>() {
                    @Override
                    public void onSuccess(AnchorReplayDataBean replayDataBean) {
                        onDataLoaded(replayDataBean);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        isLoading = false;
                    }

                    // An empty or null page switches to the empty layout only on a refresh; a
                    // later empty page leaves the list untouched. A page is last when it holds
                    // fewer than 20 items: 7 items ends paging, while exactly 20 allows one more
                    // request, whose empty reply then sets the flag.
                    public void onDataLoaded(AnchorReplayDataBean replayDataBean) {
                        if (replayDataBean == null || replayDataBean.getAuthorReplayList() == null
                                || replayDataBean.getAuthorReplayList().isEmpty()) {
                            if (isRefreshing) {
                                showEmptyState();
                            }
                        } else {
                            if (isRefreshing) {
                                showContentState();
                            }
                            adapter.addData(replayDataBean.getAuthorReplayList());
                        }
                        isLastPage = replayDataBean == null || replayDataBean.getAuthorReplayList() == null
                                || replayDataBean.getAuthorReplayList().size() < 20;
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // A failed page request after the first leaves the list and isLastPage
                        // unchanged, so scrolling to the bottom again retries it.
                        if (isRefreshing) showErrorState();
                    }
                }
        );
    }

    /**
     * Hides the error layout and the list and starts the frame animation; load_anim must be an
     * AnimationDrawable or the cast fails. The empty layout's visibility is not touched here.
     */
    private void showLoadingState() {
        mLoadLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        imageViewLoading.setImageResource(R.drawable.load_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageViewLoading.getDrawable();
        animationDrawable.start();
        textViewMessage.setText("正在加载中");
    }

    /**
     * Only the loading layout is hidden; the list stays hidden from the loading state. Listeners
     * are set again on each error: the first retries as a refresh, the second opens the DNS helper
     * web page.
     */
    private void showErrorState() {
        mLoadLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
        buttonError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadReplays(true);
            }
        });
        buttonMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5WebActivity.start(getContext(), WebPageType.DNS_HELPER);
            }
        });
    }

    /**
     * The empty and content states each set all four containers, so whichever runs last decides
     * what is visible.
     */
    private void showEmptyState() {
        mLoadLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    private void showContentState() {
        mLoadLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
    }

}
