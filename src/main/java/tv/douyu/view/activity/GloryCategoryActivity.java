/*
 * Shows a grid of categories for one cateId, with a glory or a game title chosen by the isGlory
 * extra. GloryCategoryPresenter loads the data and calls back into the show, hide and update
 * methods. onCreate reads the extras, builds an empty adapter and only then starts the presenter,
 * so every callback finds the adapter in place. The loading, failure, empty and list views are
 * toggled so that each show method hides the others. Loading and failure views never replace a
 * list that already holds data.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.ToastUtils;

import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.GloryCategoryAdapter;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.nf.Contract.GloryCategoryContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.repository.GloryCategoryRepository;
import tv.douyu.nf.presenter.GloryCategoryPresenter;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * Description :荣耀分类页面
 */
public class GloryCategoryActivity extends DYSoraActivity implements GloryCategoryContract.View {

    @InjectView(R.id.category_recycler_view)
    RecyclerView categoryRv;
    @InjectView(com.evmeto.bridge.R.id.loading)
    View loading;
    @InjectView(R.id.load_failed)
    View loadFailed;
    @InjectView(R.id.load_empty)
    View loadEmpty;

    private GloryCategoryAdapter adapter;
    private GloryCategoryPresenter presenter;

    private String cateId;
    private boolean isGlory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glory_category);

        // btn_right comes from the base activity; this page has no right-hand action.
        btn_right.setVisibility(View.GONE);

        cateId = getIntent().getStringExtra("cateId");
        isGlory = getIntent().getBooleanExtra("isGlory", false);

        if (isGlory) {
            setTxt_title(getString(R.string.glory_category_activity_title));
        } else {
            setTxt_title(getString(R.string.game_category_activity_title));
        }
        // The recycler view and adapter must exist before initPresenter starts loading, since
        // update writes into the adapter.
        initRecyclerView();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is created in onCreate, so it is set whenever onCreate completed.
        presenter.onDestroy();
    }

    private void initPresenter() {
        presenter = new GloryCategoryPresenter();
        presenter.bindView(this);
        presenter.setRepository(new GloryCategoryRepository(this));
        presenter.loadGloryCategories(cateId, isGlory);
    }

    private void initRecyclerView() {
        // Starts with null data; update() supplies the list later. cateId is passed to the adapter
        // too.
        adapter = new GloryCategoryAdapter(null, cateId);
        categoryRv.setAdapter(adapter);

        // The cast requires the layout XML to declare a GridLayoutManager on this RecyclerView.
        GridLayoutManager layoutManager = (GridLayoutManager) categoryRv.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 23 spans 5 columns; every other type, including 24 and 34, spans 1.
                if (adapter != null) {
                    WrapperModel wrapperModel = adapter.getItem(position);
                    switch (wrapperModel.getType()) {
                        case 23:
                            return 5;
                        case 24:
                            return 1;
                        case 34:
                            return 1;
                        default:
                            return 1;
                    }
                }
                return 1;
            }
        });
    }

    @Override
    public void showLoading() {
        // Skipped when the adapter already has data, so a reload keeps the current list on screen
        // instead of a spinner.
        if (areViewsBound() && !hasAdapterData()) {
            loading.setVisibility(View.VISIBLE);
            loadEmpty.setVisibility(View.GONE);
            loadFailed.setVisibility(View.GONE);
            categoryRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        if (areViewsBound()) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFailView(String message) {
        // Same rule as showLoading: a failed reload leaves an existing list visible rather than
        // the failure view.
        if (areViewsBound() && !hasAdapterData()) {
            loadFailed.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            loadEmpty.setVisibility(View.GONE);
            categoryRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideFailView() {
        if (areViewsBound()) {
            loadFailed.setVisibility(View.GONE);
        }
    }

    @Override
    public Context nfGetContext() {
        return this;
    }

    @Override
    public void update(List<WrapperModel> wrapperModelList) {
        // A null or empty result shows the empty view and returns before setData, so the adapter
        // keeps whatever it held and the list is only hidden.
        if (wrapperModelList == null || wrapperModelList.isEmpty()) {
            showEmptyState();
            return;
        }
        showContent();
        adapter.setData(wrapperModelList);
    }

    public static void show(@NonNull Context context, String cateId, boolean isGlory) {
        Intent intent = new Intent(context, GloryCategoryActivity.class);
        intent.putExtra("cateId", cateId);
        intent.putExtra("isGlory", isGlory);
        context.startActivity(intent);
    }

    private boolean hasAdapterData() {
        // True only when the adapter holds a non-empty list; showLoading and showFailView use it
        // to decide whether they may take over the screen.
        return adapter != null && adapter.getData() != null && !adapter.getData().isEmpty();
    }

    private boolean areViewsBound() {
        // True between inject and reset; every view toggle checks it or checks single fields for
        // null.
        return loading != null && loadEmpty != null && loadFailed != null && categoryRv != null;
    }

    private void showEmptyState() {
        hideFailView();
        hideLoading();
        if (categoryRv != null) {
            categoryRv.setVisibility(View.GONE);
        }
        if (loadEmpty != null) {
            loadEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void showContent() {
        hideLoading();
        hideFailView();
        if (loadEmpty != null) {
            loadEmpty.setVisibility(View.GONE);
        }
        if (categoryRv != null) {
            categoryRv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.retry)
    public void retry() {
        // Without a connection, a toast is shown and nothing is requested. Otherwise the load
        // repeats with the same cateId and isGlory.
        if (!NetUtil.isConnected(this)) {
            ToastUtils.show((CharSequence) getResources().getString(R.string.network_disconnect));
        } else {
            presenter.loadGloryCategories(cateId, isGlory);
        }
    }
    @OnClick(R.id.more)
    public void more() {
        // Opens the DNS helper web page.
        H5WebActivity.start(this,WebPageType.DNS_HELPER);
    }



}
