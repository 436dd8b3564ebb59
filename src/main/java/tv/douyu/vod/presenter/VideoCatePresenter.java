/*
 * Drives a video category screen through an IVideoCateView. loadCate2 fetches the second-level
 * categories and puts synthetic entries in front of them, then hands the list to the view.
 * buildFragments later turns that same ordered list into one fragment per tab, so it depends on
 * the positions those front entries occupy. Separately, loadCate1 stores the first-level category
 * tree in cate1List, and the loading flag tells showCate1Popup whether that request is still
 * running. The remaining methods report clicks, open search, and start the video recorder behind
 * login, OS-version and permission checks.
 */
package tv.douyu.vod.presenter;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.search.view.activity.SearchActivity;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.dy.video.activity.DYVideoRecorderActivityPlus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VideoCate1Bean;
import tv.douyu.model.bean.VideoCate2Bean;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.view.fragment.VideoMainFragment;
import tv.douyu.view.view.FixedPopupWindow;
import tv.douyu.vod.MVideoApi;
import tv.douyu.vod.adapter.VideoCateAllAdapter;
import tv.douyu.vod.adapter.VideoCateItemAdapter;
import tv.douyu.vod.presenter.IView.IVideoCateView;
import tv.douyu.vod.view.fragment.VideoCateDetailFragment;
import tv.douyu.vod.view.fragment.VideoIndexAllCateFragment;

public class VideoCatePresenter extends MvpRxPresenter<IVideoCateView> {

    /**
     * Tab index of the category entry, which showCate2Content always puts first. buildFragments
     * maps it to VideoIndexAllCateFragment, and reportCate2Click reports it as a classify click.
     */
    public static int allPosition = 0;
    /**
     * Tab index of the recommendation entry. It is meaningful only when showRecom was set, because
     * that entry is then inserted directly after the category entry.
     */
    public static int recomPosition = 1;

    /**
     * Created on first use by getVideoApi and reused for every later request.
     */
    private MVideoApi videoApi;
    /**
     * First-level tree delivered by loadCate1. It stays null until a response arrives, and the
     * popup adapter captures whatever list is here on the first showCate1Popup call.
     */
    private List<VideoCate1Bean> cate1List;
    /**
     * Set when loadCate1 starts and cleared by its onNext or onError. While it is true,
     * showCate1Popup shows a loading toast instead of the popup.
     */
    private boolean loading;
    /**
     * Built on the first successful showCate1Popup call and reused afterwards, together with the
     * adapter created at that time.
     */
    private FixedPopupWindow popupWindow;

    private MVideoApi getVideoApi() {
        if (videoApi == null) {
            videoApi = ServiceGenerator.create(MVideoApi.class);
        }
        return videoApi;
    }

    /**
     * Shows the loading view and requests the recommended second-level categories using the
     * current user token. A null or empty result shows the empty view; otherwise the list is
     * decorated and passed to showContent. onCompleted hides the loading view, and onError
     * switches to the error view.
     */
    public void loadCate2(final Context context, final boolean showAll, final boolean showRecom) {
        if (getView() == null) return;
        getView().showLoadingView();
        Subscriber<List<VideoCate2Bean>> subscriber = new Subscriber<List<VideoCate2Bean>>() {
            @Override
            public void onCompleted() {
                getView().hideLoadingView();
            }

            @Override
            public void onError(Throwable e) {
                getView().showErrorView();
            }

            @Override
            public void onNext(List<VideoCate2Bean> list) {
                handleCate2List(list);
            }

            private void handleCate2List(List<VideoCate2Bean> list) {
                if (list == null || list.isEmpty()) {
                    getView().showEmptyView();
                    return;
                }
                showCate2Content(context, list, showAll, showRecom);
            }
        };
        getVideoApi().getRecomCate2(DYHostAPI.VIDEO_HOST, UserInfoManger.getInstance().getTokenString()).subscribe(subscriber);
        addSubscription(subscriber);
    }

    public void loadCate1() {
        if (getView() == null) return;
        loading = true;
        Subscriber<List<VideoCate1Bean>> subscriber = new Subscriber<List<VideoCate1Bean>>() {
            @Override
            public void onCompleted() {
                //Nothing
            }

            @Override
            public void onError(Throwable e) {
                loading = false;
            }

            @Override
            public void onNext(List<VideoCate1Bean> list) {
                handleCate1List(list);
            }

            private void handleCate1List(List<VideoCate1Bean> list) {
                loading = false;
                cate1List = list;
            }
        };
        getVideoApi().getVideoAllCate(DYHostAPI.VIDEO_HOST).subscribe(subscriber);
        addSubscription(subscriber);
    }

    /**
     * Each synthetic bean goes in at index 0, so the one added last ends up first. With showAll
     * and showRecom both true and a server list [A, B], the result is [category(-2), recommend,
     * all(-1), A, B]. The recommend bean carries no ids, and the list is modified in place, so the
     * server list must allow insertion.
     */
    private void showCate2Content(Context context, List<VideoCate2Bean> list, boolean showAll, boolean showRecom) {
        if (showAll) {
            VideoCate2Bean allBean = new VideoCate2Bean();
            allBean.setCate1Id("-1");
            allBean.setCate2Id("-1");
            allBean.setCate2Name(context.getString(R.string.all));
            list.add(0, allBean);
        }
        if (showRecom) {
            VideoCate2Bean recommendBean = new VideoCate2Bean();
            recommendBean.setCate2Name(context.getString(R.string.home_recom));
            list.add(0, recommendBean);
        }
        VideoCate2Bean categoryBean = new VideoCate2Bean();
        categoryBean.setCate1Id("-2");
        categoryBean.setCate2Id("-2");
        categoryBean.setCate2Name(context.getString(R.string.category));
        list.add(0, categoryBean);
        getView().showContent(list);
    }

    /**
     * Index 0 is always reported as a classify click. Index 1 counts as a recommend click only
     * when fromRecom is true. Any other tab sends its cate1/cate2 ids with a one-based position:
     * for example, index 3 is reported as pos "4".
     */
    public void reportCate2Click(int positon, VideoCate2Bean item, boolean fromRecom) {
        if (positon == allPosition) {
            PointManager.getInstance().reportEvent("click_classify|page_video");
        } else if (fromRecom && positon == recomPosition) {
            PointManager.getInstance().reportEvent("click_recom|page_home_video");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("fid1", item.getCate1Id());
            map.put("fid2", item.getCate2Id());
            map.put("pos", String.valueOf(positon + 1));
            PointManager.getInstance().reportEventWithExtra("click_cate2|page_video", DotUtil.mapToJson(map));
        }
    }

    /**
     * Users who are not logged in get the login dialog, tagged with the calling activity's class
     * name, and nothing else happens. Only logged-in users reach the click report and the version
     * and permission checks.
     */
    public void startRecord(Activity activity) {
        if (!UserInfoManger.getInstance().isLogin()) {
            LoginDialogManager.getInstance().showLoginDialog(activity, activity.getClass().getName(), "click_micgroup");
            return;
        }
        PointManager.getInstance().reportEvent("click_video_float|page_video");
        //录制视频4.4以下不予支持
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ToastUtils.show("安卓4.4以下系统不支持录制视频功能");
            return;
        }
        // 14：录制视频所需权限类型
        if (DYPermissionUtils.checkPermission(activity, 14)) {
            // The floating player is released before the recorder activity is started.
            // onRecordPermissionResult follows the same order when permission arrives later.
            LPVideoFloatManager.getInstance().release();
            DYVideoRecorderActivityPlus.start(activity);
        }
    }

    public void openSearch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
        PointManager.getInstance().reportEvent("click_video_search|page_video");
    }

    /**
     * Returns quietly if the activity is finishing or destroyed, or if no first-level data is
     * available. While loadCate1 is still in flight, it shows a toast instead.
     */
    public void showCate1Popup(Activity activity, View anchor) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        if (loading) {
            ToastUtils.showRes(R.string.dialog_loading);
            return;
        }
        if (cate1List == null || cate1List.size() == 0) return;
        if (popupWindow == null) {
            View contentView = activity.getLayoutInflater().inflate(R.layout.popup_video_all_cate, null);
            popupWindow = new FixedPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            popupWindow.setOutsideTouchable(true);
            // A non-null background drawable, even one without a bitmap, lets a PopupWindow
            // respond to outside touches and back presses on older platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);

            // The content view fills the screen, so a tap on any area not handled by the list
            // dismisses the popup.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            RecyclerView cateRecyclerView = (RecyclerView) contentView.findViewById(R.id.rv_cate);
            VideoCateAllAdapter cate1Adapter = new VideoCateAllAdapter(activity, cate1List);
            // Picking a second-level category inside the adapter closes the popup.
            cate1Adapter.setSecondCateClickListener(new VideoCateItemAdapter.SecondCateClickListener() {
                @Override
                public void onSecondCateClick() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            cateRecyclerView.setLayoutManager(manager);
            cateRecyclerView.setItemAnimator(null);
            cateRecyclerView.addItemDecoration(new HorizontalItemDecoration(activity));
            cateRecyclerView.setAdapter(cate1Adapter);
        }
        // update() runs after showing on every SDK level except exactly N (24).
        popupWindow.showAsDropDown(anchor);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }
        PointManager.getInstance().reportEvent("click_video_cat2_more|page_video");
    }

    /**
     * Starts the recorder only if every requested permission in grantResults was granted. It
     * performs the same release-then-start sequence as startRecord.
     */
    public void onRecordPermissionResult(Activity activity, int[] grantResults) {
        if (DYPermissionUtils.isAllGranted(grantResults)) {
            LPVideoFloatManager.getInstance().release();
            DYVideoRecorderActivityPlus.start(activity);
        }
    }


    /**
     * Expects the decorated list from showCate2Content, and titles must hold at least list.size()
     * slots. Fragments are appended in list order. Example with showRecom: [category, recommend,
     * A] produces VideoIndexAllCateFragment, VideoMainFragment and a detail fragment for A.
     * Without showRecom, index 1 becomes a detail fragment using that entry's ids.
     */
    @UiThread
    public void buildFragments(final VideoCateDetailFragment.IndexVideoListener indexVideoListener, final List<VideoCate2Bean> list, List<Fragment> fragments, String[] titles, boolean showRecom, boolean sortable) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            VideoCate2Bean item = list.get(i);
            titles[i] = item.getCate2Name();
            if (i == allPosition) {
                fragments.add(VideoIndexAllCateFragment.newInstance());
            } else if (i == recomPosition && showRecom) {
                fragments.add(VideoMainFragment.newInstance());
            } else {
                VideoCateDetailFragment detailFragment = VideoCateDetailFragment.newInstance(item.getCate1Id(), item.getCate2Id(), sortable);
                detailFragment.setIndexVideoListener(indexVideoListener);
                fragments.add(detailFragment);
            }

        }
    }

    /**
     * Adds a fixed bottom gap, the nf_dp_10 dimension converted to pixels once at construction,
     * below every row of the first-level popup list.
     */
    private class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        private HorizontalItemDecoration(Activity activity) {
            spacing = activity.getResources().getDimensionPixelSize(R.dimen.nf_dp_10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, spacing);
        }
    }

}
