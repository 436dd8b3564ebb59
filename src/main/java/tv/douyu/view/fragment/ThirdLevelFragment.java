/*
 * Lists LiveBean rooms through a LiveListAdapter in a pull-to-refresh list that starts with
 * pulling disabled. Three triggers drive loading: the first lazy load and a pull down restart from
 * offset 0, while reaching the last row appends from the current list size. A single loading flag
 * keeps one request in flight, and the callback clears it when the request completes. A prompt
 * wrapper switches between the loading, no-data and content states.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.LiveListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * One page of a category screen: the live rooms of a third-level tag, or, for the "全部" page,
 * of the whole second-level category, loaded in pages of 20 when the page is first shown.
 * A tap opens the room in the player its room type names.
 */
public class ThirdLevelFragment extends BaseLazyFragment {
    private static final String KEY_ID = "id";
    private static final String KEY_PORT = "isPortCate";
    private static final String KEY_ALL = "isAll";
    /**
     * Rooms asked for per request; the next request starts at the number of rooms already held.
     */
    private static final int PAGE_SIZE = 20;

    @InjectView(R.id.lv_hot_live)
    PullToRefreshListView mPullRefreshListView;
    private final List<LiveBean> liveList = new ArrayList<LiveBean>();
    private LiveListAdapter adapter;
    private ListViewPromptMessageWrapper promptWrapper;
    /**
     * Set just before a request and cleared in the callback's onComplete; while it is true, every
     * load call returns at once, refreshes included.
     */
    private boolean loading;

    public static ThirdLevelFragment newInstance(String id, boolean isPortCate) {
        // Builds a tag page, with isAll false.
        return newInstance(id, isPortCate, false);
    }

    /** isAll: id is the second-level category, whose rooms of every tag are listed. */
    public static ThirdLevelFragment newInstance(String id, boolean isPortCate, boolean isAll) {
        ThirdLevelFragment fragment = new ThirdLevelFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ID, id);
        args.putBoolean(KEY_PORT, isPortCate);
        args.putBoolean(KEY_ALL, isAll);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_hot_live);
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new LiveListAdapter(liveList, getActivity());
        mPullRefreshListView.getRefreshableView().setAdapter(adapter);
        mPullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view counts its header, which the room list does not hold.
                int index = position - mPullRefreshListView.getRefreshableView().getHeaderViewsCount();
                // With one header, position 0 gives index -1 and is ignored, and position 1 opens
                // the first room.
                if (index >= 0 && index < liveList.size()) {
                    liveList.get(index).startPlayActivity(getActivity());
                }
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Appends the next page, or does nothing while a request is running.
                load(false);
            }
        });
        mPullRefreshListView.setOnRefreshListener(this);
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(true);
            }
        }, mPullRefreshListView.getRefreshableView());
        // Pulling stays off until a request completes; onComplete then turns pull-from-start on.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first fetch waits until the page is first shown, and shows the loading prompt
        // because the list is still empty.
        load(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        load(true);
    }

    /** fromStart: the list is replaced by the first page; else the next page is appended. */
    void load(final boolean fromStart) {
        if (loading) {
            return;
        }
        Bundle args = getArguments();
        String id = args == null ? null : args.getString(KEY_ID);
        boolean all = args != null && args.getBoolean(KEY_ALL);
        // The offset counts rooms, not pages: with 40 rooms held, an append asks for rows 40 to
        // 59.
        int offset = fromStart ? 0 : liveList.size();
        // The full loading prompt covers only an empty list; refreshing a filled list keeps its
        // rows on screen.
        if (fromStart && liveList.isEmpty()) {
            promptWrapper.showLoading();
        }
        DefaultListCallback<LiveBean> callback = new DefaultListCallback<LiveBean>() {
            @Override
            public void onComplete() {
                super.onComplete();
                loading = false;
                // Pulling is turned on after any finished request, whatever its result.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<LiveBean> rooms) {
                super.onSuccess(rooms);
                // Old rows are dropped only when the new first page arrives, so a failed refresh
                // keeps them.
                if (fromStart) {
                    liveList.clear();
                }
                if (rooms != null) {
                    liveList.addAll(rooms);
                }
                adapter.notifyDataSetChanged();
                // The check is on the whole list, so an empty page appended to rooms already held
                // still shows content.
                if (liveList.isEmpty()) {
                    promptWrapper.showPrompt(getString(R.string.no_data));
                } else {
                    promptWrapper.showContent();
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // A failure just shows the content state, so an empty list is left without the
                // no-data prompt.
                promptWrapper.showContent();
            }
        };
        // Set after the callback is built and before the request starts, so any trigger during the
        // request is ignored.
        loading = true;
        // Lists the whole category when isAll was given, and lists by tag otherwise; the same id
        // is sent in either case.
        if (all) {
            APIHelper.getInstance().getCateLiveList(getActivity(), offset, PAGE_SIZE, id, callback);
        } else {
            APIHelper.getInstance().getTagLiveList(getActivity(), offset, PAGE_SIZE, id, callback);
        }
    }
}
