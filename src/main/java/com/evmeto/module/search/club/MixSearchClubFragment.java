package com.evmeto.module.search.club;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.module.base.mvp.MvpFragment;
import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.search.R;
import com.evmeto.module.search.model.bean.SearchClubBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * Shows a search's club results in a pull-to-refresh list with pulling turned off. It swaps
 * between that list and the loading, empty and error layouts as ClubPresent asks. Loading starts
 * from setUserVisibleHint, which forwards visibility to the presenter, and more results are
 * requested whenever the last row becomes visible. Row taps become list indexes that the presenter
 * uses to report and open a club. The keyword reaches the presenter once, at creation, and reaches
 * the adapter each time it changes.
 */
public class MixSearchClubFragment extends MvpFragment implements ClubContract.View {
    public static final String EXTRA_KEYWORD = "keyword";

    RelativeLayout loadLayout;
    RelativeLayout emptyLayout;
    RelativeLayout errorLayout;

    PullToRefreshListView listView;
    ClubAdapter adapter;
    ImageView emptyIcon;
    TextView emptyButton;
    TextView messageText;
    ImageView loadingImage;
    TextView errorButton;

    private String keyword;

    @Override
    public MvpPresenter createPresenter() {
        // The presenter takes the keyword held at this moment; later setKeyword calls reach only
        // the adapter.
        return createClubPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility hint that arrives before the presenter exists is not forwarded.
        if (getPresenter() != null) {
            ((ClubPresent) getPresenter()).onVisibilityChanged(isVisibleToUser);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState, R.layout.fragment_search_club_layout);
    }

    @Override
    protected void initView() {
        super.initView();
        View view = this.mRootView;
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_search_club);
        errorButton = (TextView) view.findViewById(R.id.buttonError);
        loadingImage = (ImageView) view.findViewById(R.id.imageViewLoading);
        messageText = (TextView) view.findViewById(R.id.textViewMessage);
        emptyButton = (TextView) view.findViewById(R.id.buttonEmpty);
        emptyIcon = (ImageView) view.findViewById(R.id.empty_icon);

        errorLayout = (RelativeLayout) view.findViewById(R.id.error_layout);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        loadLayout = (RelativeLayout) view.findViewById(R.id.load_layout);

        // This can fire each time the last row comes into view, and each firing calls loadMore.
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                ((ClubPresent) getPresenter()).loadMore();
            }
        });

        // Pull gestures are off, so new pages arrive only through the last-item listener.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views; with one header, a tap at position 3 maps to
                // club index 2.
                position = position - listView.getRefreshableView().getHeaderViewsCount();

                ((ClubPresent) getPresenter()).onItemClick(position);
            }
        });
    }

    public ClubPresent createClubPresenter() {
        return new ClubPresent(keyword);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getPageClsName() {
        return MixSearchClubFragment.class.getSimpleName();
    }

    @Override
    public void showLoading() {
        // showList first hides the loading, empty and error layouts; each state method then hides
        // the list and shows its own layout, so only one layout is visible.
        showList();
        listView.setVisibility(View.GONE);
        loadLayout.setVisibility(View.VISIBLE);
        // The drawable from the empty-layout library is cast to AnimationDrawable, so it must be
        // an animation resource.
        loadingImage.setImageResource(com.kanak.emptylayout.R.drawable.load_anim);
        ((AnimationDrawable) loadingImage.getDrawable()).start();
    }

    @Override
    public void showContent() {
        showList();
    }

    @Override
    public void showError() {
        showList();
        listView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // The retry button calls refresh, which resets the offset and the list before requesting
        // again.
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ClubPresent) getPresenter()).refresh();
            }
        });
    }

    @Override
    public void showEmpty() {
        showList();
        listView.setVisibility(View.GONE);
        emptyIcon.setImageResource(R.drawable.search_no_data);
        emptyButton.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        messageText.setText(getString(R.string.search_no_data_tips));
    }

    @Override
    public void markLastPage() {
        // listView is null until initView runs, so a call before then is ignored.
        if (listView != null) {
            listView.setIsLastPage(true);
        }
    }

    @Override
    public void showClubs(List<SearchClubBean> clubs) {
        // The first call creates the adapter around the presenter's list; later calls pass the
        // list to updateClubs.
        if (adapter == null) {
            adapter = new ClubAdapter(getContext(), clubs);
            listView.setAdapter(adapter);
        } else {
            adapter.updateClubs(clubs);
        }
        adapter.setKeyword(keyword);
    }


    protected void showList() {
        listView.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Updates only the adapter; the presenter keeps the keyword it was created with.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (adapter != null) {
            adapter.setKeyword(keyword);
        }
    }

    /**
     * Clears the presenter's list and sets canLoadMore again, so the next visible hint starts a
     * new first load.
     */
    public void resetSearch() {
        if (getPresenter() != null) {
            ((ClubPresent) getPresenter()).reset();
        }
    }
}
