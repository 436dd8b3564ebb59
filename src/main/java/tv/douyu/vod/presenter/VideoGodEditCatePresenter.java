/*
 * Loads the tag categories for the god-edit video section. It picks one of three endpoints based
 * on the cate argument, puts a header entry in front, and passes the list to
 * IVideoGodEditCateView. buildCateFragments and buildDetailFragments turn such a list into
 * matching titles and fragments, one per entry in the same order. showCatePopup shows the same
 * entries in a four-column grid, and tapping one asks the view to scroll to that position.
 */
package tv.douyu.vod.presenter;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.search.view.activity.SearchActivity;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.List;

import rx.Subscriber;

import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.view.view.FixedPopupWindow;
import tv.douyu.vod.MVideoApi;
import tv.douyu.vod.adapter.VideoGodEditCateAdapter;
import tv.douyu.vod.model.bean.VodGodEditCateBean;
import tv.douyu.vod.presenter.IView.IVideoGodEditCateView;
import tv.douyu.vod.view.fragment.VideoGodEditCateFragment;
import tv.douyu.vod.view.fragment.VideoGodEditDetailFragment;

/**
 * 大神剪辑首页分类
 */
public class VideoGodEditCatePresenter extends MvpRxPresenter<IVideoGodEditCateView> {

    /**
     * Created on first use by getVideoApi.
     */
    private MVideoApi videoApi;

    /**
     * Created together with the popup and kept for reuse; its selected position is refreshed on
     * every showCatePopup call.
     */
    private VideoGodEditCateAdapter adapter;

    private FixedPopupWindow popupWindow;

    private MVideoApi getVideoApi() {
        if (videoApi == null) {
            videoApi = ServiceGenerator.create(MVideoApi.class);
        }
        return videoApi;
    }

    /**
     * A null or empty cate requests the first-level tags. Exactly "0" requests the recommended tag
     * list. Any other value is treated as a first-level id, and its second-level tags are
     * requested. A null or empty response shows the empty view.
     */
    public void loadGodEditCates(final Context context, final String cate) {
        if (getView() == null) return;
        getView().showLoadingView();
        Subscriber<List<VodGodEditCateBean>> subscriber = new Subscriber<List<VodGodEditCateBean>>() {
            @Override
            public void onCompleted() {
                getView().hideLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                getView().showErrorView();
            }

            @Override
            public void onNext(List<VodGodEditCateBean> list) {
                handleCateList(list);
            }

            private void handleCateList(List<VodGodEditCateBean> list) {
                if (list == null || list.isEmpty()) {
                    getView().showEmptyView();
                    return;
                }
                addHeaderCate(context, list, cate);
            }
        };
        if (TextUtils.isEmpty(cate)) {
            getVideoApi().getGodEditTag1List(DYHostAPI.VIDEO_HOST).subscribe(subscriber);
        } else if (TextUtils.equals(cate, "0")) {
            getVideoApi().getGodEditRecTagList(DYHostAPI.VIDEO_HOST).subscribe(subscriber);
        } else {
            getVideoApi().getGodEditTag2List(DYHostAPI.VIDEO_HOST, cate).subscribe(subscriber);
        }
        addSubscription(subscriber);
    }

    /**
     * With no cate, the header gets id "0", the same value that makes loadGodEditCates pick the
     * recommended endpoint. With a cate, the header is an "all" entry: id cate and tag2id "0". For
     * example, cate "5" yields {id "5", tag2id "0"}, which VideoGodEditDetailPresenter resolves to
     * the tag1 video list for "5".
     */
    private void addHeaderCate(Context context, List<VodGodEditCateBean> list, String cate) {
        VodGodEditCateBean recomCate = new VodGodEditCateBean();
        if (TextUtils.isEmpty(cate)) {
            recomCate.id = "0";
            recomCate.name = context.getString(R.string.home_recom);
            list.add(0, recomCate);
        } else {
            recomCate.id = cate;
            recomCate.tag2id = "0";
            recomCate.name = context.getString(R.string.all);
            list.add(0, recomCate);
        }
        getView().showContent(list);
    }

    /**
     * titles must have room for cates.size() entries. Each entry gets a VideoGodEditCateFragment
     * keyed only by its id.
     */
    @UiThread
    public void buildCateFragments(List<VodGodEditCateBean> cates, List<Fragment> fragments, String[] titles) {
        int size = cates.size();
        for (int i = 0; i < size; i++) {
            VodGodEditCateBean cate = cates.get(i);
            titles[i] = cate.name;
            fragments.add(VideoGodEditCateFragment.newInstance(cate.id));
        }
    }

    /**
     * Same mapping as buildCateFragments, except each fragment receives the whole bean so it can
     * see tag2id and type.
     */
    @UiThread
    public void buildDetailFragments(List<VodGodEditCateBean> cates, List<Fragment> fragments, String[] titles) {
        int size = cates.size();
        for (int i = 0; i < size; i++) {
            VodGodEditCateBean cate = cates.get(i);
            titles[i] = cate.name;
            fragments.add(VideoGodEditDetailFragment.newInstance(cate));
        }
    }

    public void openSearch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
        PointManager.getInstance().reportEvent("click_video_search|page_video");
    }

    /**
     * The cates list is only used to build the adapter on the first call; later calls reuse that
     * adapter and just move the highlight to index.
     */
    public void showCatePopup(Activity activity, View anchor, List<VodGodEditCateBean> cates, int index) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        if (cates == null || cates.size() == 0) return;
        if (popupWindow == null) {
            View contentView = activity.getLayoutInflater().inflate(R.layout.popup_video_godedit_cate, null);
            popupWindow = new FixedPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            RecyclerView cateRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_cate);
            adapter = new VideoGodEditCateAdapter(activity, cates);
            // The tapped grid position is passed straight to the view's scrollToPosition. This
            // works because the popup grid and the tab list are built from the same ordered list.
            cateRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseAdapter baseAdapter, View view, int outerPosition) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    getView().scrollToPosition(outerPosition);
                }
            });
            cateRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            GridLayoutManager manager = new GridLayoutManager(activity, 4);
            manager.setOrientation(GridLayoutManager.VERTICAL);
            cateRecyclerView.setLayoutManager(manager);
            cateRecyclerView.setItemAnimator(null);
            cateRecyclerView.setAdapter(adapter);
        }
        if (adapter != null) {
            adapter.setSelectedPosition(index);
        }
        popupWindow.showAsDropDown(anchor);
        // As with the first-level popup, update() is skipped only on SDK N (24).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }
    }

}
