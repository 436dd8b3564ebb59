/*
 * Home recommendation page with a toolbar showing a hot search word, search and scanner shortcuts,
 * and a pull-to-refresh list driven by a presenter. The presenter is created in the constructor,
 * bound and given its repository in onAttach, and destroyed in onDetach, so it spans the
 * fragment's attachment rather than its view. Data is requested when the page becomes visible
 * without data, and again on refresh or retry. showHotSearchList and showHotSearchWord are the
 * contract methods that fill the list and the search hint. Pause and resume go to the presenter
 * and to a banner holder at position 0, if one is bound there.
 */
package tv.douyu.nf.fragment;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.module.search.view.activity.SearchActivity;
import com.orhanobut.logger.MasterLog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.nf.Contract.HomeContarct;
import tv.douyu.nf.adapter.adapter.HomeRecoAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.repository.HomeRecoRepository;
import tv.douyu.view.activity.ScannerNewActivity;

public class HomeRecoFragment extends PullRefreshFragment implements HomeContarct.View {
    private static final String TAG = "lyc-HomeRecoFragment";
    @InjectView(R.id.root)
    LinearLayout root;
    @InjectView(R.id.iv_logo)
    ImageView mIvLogo;
    @InjectView(R.id.toolbar)
    LinearLayout mToolbar;
    @InjectView(R.id.tv_search_word)
    TextView tvSearchWord;

    private HomeRecoAdapter adapter;
    private HomeContarct.Presenter presenter;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Creating the presenter here keeps it non-null for every callback, including the
     * onVisibleChanged call made from onCreateView.
     */
    public HomeRecoFragment() {
        presenter = new HomeContarct.Presenter();
    }

    public static HomeRecoFragment getTabView() {
        return new HomeRecoFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.nf_fragment_home_reco;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This runs on every attach, so a fragment that is detached and re-attached gives a fresh
        // repository to the presenter that onDetach destroyed.
        presenter.setRepository(new HomeRecoRepository(context));
        presenter.bindView(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        presenter.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // From KitKat on, the toolbar grows by the status-bar height and gets the same top
        // padding, so its content starts below the status bar. For example, a 48 dp toolbar with a
        // 24 dp status bar becomes 72 dp with 24 dp of padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = DYStatusBarUtil.getStatusBarHeight(getContext());
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
            lp.height += statusHeight;
            mToolbar.setPadding(0, statusHeight, 0, 0);
        }
        // In debug builds a long press on the logo opens the debug activity, addressed by package
        // and class name.
        if (DYEnvConfig.isDebug) {
            mIvLogo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent i = new Intent();
                    i.setClassName("air.tv.douyu.comics", "tv.douyu.debug.DYDebugActivity");
                    getContext().startActivity(i);
                    return true;
                }
            });
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        if (adapter == null) {
            adapter = new HomeRecoAdapter();
        }
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter = null;
        }

    }


    @Override
    protected void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // Because a rebuilt view starts with no data, coming back to the page after its view was
        // destroyed triggers a new load.
        if (visible && !hasData()) {
            // 可见且还没有数据时，开始刷新搜索词并加载数据
            presenter.startHotSearchRefresh();
            presenter.loadData();
        }
    }

    @Override
    public Context nfGetContext() {
        return getContext();
    }

    @Override
    public boolean hasData() {
        return adapter != null && !adapter.getData().isEmpty();
    }

    @Override
    protected void doRefresh(RefreshLayout refreshLayout) {
        presenter.loadData();
    }

    /**
     * Left empty because isLoadMoreEnabled returns false.
     */
    @Override
    protected void doLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void showHotSearchWord(String word) {
        // reset clears tvSearchWord when the view is destroyed, while the presenter stays bound
        // until detach.
        if (tvSearchWord != null) {
            tvSearchWord.setText(word);
        }
    }


    @OnClick(R.id.ll_search)
    public void goSearch(View v) {
        String keyWord = tvSearchWord.getText().toString();

        Map<String, String> params = new HashMap<>();
        params.put("kv", keyWord);
        PointManager.getInstance().reportPoint("click_navi_search|com_module", JSON.toJSONString(params));

        Intent i = new Intent(getContext(), SearchActivity.class);
        i.putExtra("keyword", keyWord);
        v.getContext().startActivity(i);
    }

    @OnClick(R.id.iv_scanner)
    public void goScanner(View v) {

        // The scanner opens directly if checkPermission with code 12 returns true. Otherwise it
        // opens from onRequestPermissionsResult, once a code-12 result arrives with every
        // permission granted.
        if (DYPermissionUtils.checkPermission(this, 12)) {
            startActivity(new Intent(v.getContext(), ScannerNewActivity.class));
        }
    }


    @OnClick(R.id.retry)
    public void retry() {
        // Offline only a toast is shown; otherwise the presenter reloads the data.
        if (!NetUtil.isConnected(getContext())) {
            ToastUtils.show((CharSequence) getResources().getString(R.string.nf_error_disconnected));
        } else {
            presenter.loadData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        switch (requestCode) {
            case 12:
                if (DYPermissionUtils.isAllGranted(grantResults)) {
                    startActivity(new Intent(getContext(), ScannerNewActivity.class));
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showHotSearchList(List<WrapperModel> data) {
        mRefreshLayout.setVisibility(View.VISIBLE);
        if (adapter != null) {
            adapter.setData(data);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        if (recyclerView != null) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(0);
            MasterLog.debug(TAG, "onPause vh: " + vh);
            if (vh instanceof HomeRecoAdapter.BannerViewHolder) {
                ((HomeRecoAdapter.BannerViewHolder) vh).pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: the presenter resumes, and a banner holder at position 0 resumes only
        // if it is currently bound.
        presenter.onResume();
        if (recyclerView != null) {
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(0);
            MasterLog.debug(TAG, "onResume vh: " + vh);

            if (vh instanceof HomeRecoAdapter.BannerViewHolder) {
                ((HomeRecoAdapter.BannerViewHolder) vh).resume();
            }
        }
    }
}
