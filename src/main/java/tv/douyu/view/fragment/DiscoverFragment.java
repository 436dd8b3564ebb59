/*
 * Shows the discover list as a lazily loaded fragment that fetches data each time it becomes
 * visible and feeds every result into one DiscoverAdapter. requestData checks the network and asks
 * for video info. On success or failure it moves on to loadHotGames, and every branch there moves
 * on to loadTopics, whose onComplete calls hideAll on the helper. A LoadViewHelper owns the
 * loading, empty and error views, and its retry callback restarts the chain with the loading view
 * shown. The fragment is registered with EventBus from onCreate to onDestroy, so a matching event
 * can restart the chain from the hot-games step.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.DiscoverAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.GameCenterConfigUtil;
import tv.douyu.model.bean.FishPubTopicBean;
import tv.douyu.model.bean.HotMobileGameBean;
import tv.douyu.model.bean.VideoDotInfo;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.helper.LoadViewHelper;

/**
 * @Description:发现页面
 */
public class DiscoverFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {
    @InjectView(R.id.load_layout)
    RelativeLayout loadLayout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;
    @InjectView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @InjectView(R.id.empty_icon)
    ImageView emptyIcon;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(R.id.error_layout)
    RelativeLayout errorLayout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    @InjectView(R.id.listview)
    ListView mListView;
    @InjectView(R.id.action_layout)
    FrameLayout mToolBar;
    @InjectView(R.id.actionbar_title)
    TextView mTitleTv;
    private LoadViewHelper loadViewHelper;
    private View footerView;
    private DiscoverAdapter adapter;
    /**
     * True until the page first becomes visible, so only that first visibility-driven request
     * shows the loading view; later ones reload without it.
     */
    private boolean firstLoad = true;//第一次加载


    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return this.onCreateView(inflater, container, null, R.layout.fragment_discover);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers each posted BaseEvent here on the main thread by this method-name
     * convention. Only type 27 is handled, and it reloads hot games and topics without the
     * video-info step.
     */
    public void onEventMainThread(BaseEvent event) {
        switch (event.getType()) {
            case 27:
                loadHotGames();
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        loadViewHelper = new LoadViewHelper(getActivity(), loadLayout,
                imageViewLoading, textViewMessage, emptyLayout, emptyIcon, buttonEmpty, errorLayout, buttonError, buttonMore);
        loadViewHelper.setErrorClickListener(this);
        // From KitKat on, the toolbar is padded down by the status bar height so its content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mToolBar.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        mTitleTv.setText(R.string.discover);
        adapter = new DiscoverAdapter(getActivity());
        mListView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible the whole chain is requested again, and each time it
        // is hidden the list scrolls back to the top.
        if (isVisibleToUser) {
            requestData(firstLoad);
            firstLoad = false;
            PointManager.getInstance().dot("show_page_discovery|page_home_dis");
        } else {
            // The hint can change before the views are bound, so the list is scrolled only if it
            // exists.
            if (mListView != null)
                mListView.smoothScrollToPosition(0);
        }
    }


    /**
     * isShowLoading only decides whether the loading view appears. The video-info request below is
     * not inside the if and runs in both cases.
     */
    private void requestData(boolean isShowLoading) {
        MasterLog.debug("DiscoverFragment", "DiscoverFragment request data");
        // Without a network the error view is shown and no request is made; the retry button comes
        // back through setOnErrorOnback.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            loadViewHelper.showError();
            return;
        }
        if (isShowLoading)
            loadViewHelper.showLoading("正在加载中");
            APIHelper.getInstance().getVideoDotInfo(new DefaultCallback<VideoDotInfo>() {
                @Override
                public void onSuccess(VideoDotInfo o) {
                    onVideoInfoReceived(o);
                }

                // A null result sets the pass count to an empty string rather than keeping an
                // older value, then the chain moves on to hot games.
                public void onVideoInfoReceived(VideoDotInfo data) {
                    super.onSuccess(data);
                    if (data != null)
                        adapter.setVideoPassNum(data.getVideoPassNum());
                    else
                        adapter.setVideoPassNum("");
                    loadHotGames();
                }

                // A failed video-info request is not shown as an error. The count is blanked and
                // the chain goes on.
                @Override
                public void onFailure(String code, String msg) {
                    adapter.setVideoPassNum("");
                    loadHotGames();
                }
            });

    }

    private void loadHotGames() {
        // With the game center off no request is made and false is passed. Both request paths pass
        // true, the failure path with null data.
        if (GameCenterConfigUtil.getInstance().isGameCenterOpen()) {
            APIHelper.getInstance().getHotMobileGames(getContext(), 0, 4, new DefaultListCallback<HotMobileGameBean>(getHandler()) {
                @Override
                public void onSuccess(List<HotMobileGameBean> data) {
                    adapter.setHotGames(data, true);
                    loadTopics();
                }

                @Override
                public void onFailure(String code, String msg) {
                    adapter.setHotGames(null, true);
                    loadTopics();
                }
            });
        } else {
            adapter.setHotGames(null, false);
            loadTopics();
        }
    }

    private void loadTopics() {
        APIHelper.getInstance().getFishPubTopics(new DefaultListCallback<FishPubTopicBean>() {
            // Closes the helper's views, including the loading view opened in requestData, at the
            // end of the chain.
            @Override
            public void onComplete() {
                super.onComplete();
                loadViewHelper.hideAll();
            }

            @Override
            public void onSuccess(List<FishPubTopicBean> data) {
                super.onSuccess(data);
                // A non-empty list gets the footer and a show type per topic before it reaches the
                // adapter. A null or empty list removes the footer and clears the topics. For
                // example, a topic with no video and two covers gets 2, and one with five covers
                // gets 3.
                if (data != null && data.size() > 0) {
                    showFooter(true);
                    for (int i = 0; i < data.size(); i++) {
                        FishPubTopicBean bean = data.get(i);
                        List<String> urls = bean.getCover();

                        // 4: video, 2: fewer than three covers, 3: three or more covers, 1: no cover
                        if (!TextUtils.isEmpty(bean.getVideoUrl())) {
                            bean.setShowType(4);
                        } else if (urls != null && urls.size() != 0) {
                            if (urls.size() < 3)
                                bean.setShowType(2);
                            else
                                bean.setShowType(3);
                        } else
                            bean.setShowType(1);

                    }
                    adapter.setTopics(data);
                } else {
                    showFooter(false);
                    adapter.setTopics((List<FishPubTopicBean>) null);
                }
                // In this file notifyDataSetChanged is called only at the end of the topic step,
                // on success and on failure.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                adapter.setTopics((List<FishPubTopicBean>) null);
                showFooter(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Retry from the error view restarts the whole chain with the loading view shown.
     */
    @Override
    public void setOnErrorOnback() {
        requestData(true);
    }

    /**
     * The footer is inflated once and reused. Removing it before the optional add keeps at most
     * one copy on the list however often topics reload.
     */
    private void showFooter(boolean isShow) {
        if (footerView == null) {
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout
                    .topic_listview_bottom, null);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeated clicks skip opening the page, but the dot below is still
                    // recorded for every click.
                    if (!UIUtils.isFastClick()) {
                        DYSDKBridgeUtil.openYubaHomePage();
                        MasterLog.debug("dis_yuba", "openYubaHomePage");
                    }
                    PointManager.getInstance().dot("click_discovery_yuba_more|page_discovery");
                }
            });
        }
        mListView.removeFooterView(footerView);
        if (isShow)
            mListView.addFooterView(footerView);
    }


}
