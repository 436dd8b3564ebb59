/*
 * Shows one user's photo album as date-grouped pages fetched from the useralbum endpoint, with
 * paging, empty and offline states, and opening of previews. onViewCreated builds the list and
 * starts a first load (loadtype 1). Scrolling or the adapter's footer starts later loads (loadtype
 * 2), each keyed by the id and src of the last image held. Login and logout broadcasts and the
 * reload button reset paging and refresh the list. Both load types share mData, mPage, isEnd and
 * isLoading, and each response is merged into mData before the adapter is told to redraw.
 */
package com.evmeto.yuba.views.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.adapter.GalleryAdapter;
import com.evmeto.yuba.bean.ZoneGallery;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.views.GalleryImagePreviewActivity;
import com.evmeto.yuba.widget.LoadMoreRecyclerView;
import com.evmeto.yuba.widget.RecyclerViewItemNoAnimation;
import com.evmeto.yuba.widget.listener.OnFreshStateListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GalleryFragment extends Fragment implements View.OnClickListener, GalleryAdapter.OnImageClickListener, LoadMoreRecyclerView.OnLoadMoreListener {

    /**
     * Registered in onCreate and unregistered in onDestroy against the same host activity.
     */
    private MyBroadcastReceiver mReceiver;//注册广播
    public static final String RESULT_DATA = "result_data";
    private LoadMoreRecyclerView mRecyclerView;
    private String lastMonth = "";

    /**
     * The adapter is built on this same list object, so every change to it must be followed by a
     * notify call for the list to redraw.
     */
    private ArrayList<ZoneGallery> mData = new ArrayList<>();
    private GalleryAdapter galleryAdapter;
    private String mUserId;
    private boolean isMine;

    /**
     * Starts at 1 and grows by one after each successful response. It is handed to the adapter,
     * but the request itself pages by the last image's id and src.
     */
    private int mPage = 1;//页码

    private boolean mIsViewPrepared;//view已经初始化
    private boolean mIsParentVisible;//父页面可见


    private TextView coContentText;
    private OnFreshStateListener mFreshStateListener;
    private LinearLayout loading;
    private AnimationDrawable animation;
    private LinearLayout noContent;
    private LinearLayout noConnect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册broadcastReceiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.douyusdk.login");
        intentFilter.addAction("com.douyusdk.logout");
        mReceiver = new MyBroadcastReceiver();
        getActivity().registerReceiver(mReceiver, intentFilter);

        initLocalData();
    }

    private void initLocalData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mUserId = arguments.getString("user_id");
            // isMine is only ever set true here; switching to another user afterwards goes through
            // setUser.
            if (LoginUserManager.getInstance().getUid().equals(mUserId)) {
                isMine = true;
            }
            if (coContentText != null) {
                coContentText.setText(isMine ? "你还没有上传过照片呢~" : "这家伙还没有上传过照片呢~");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are applied to the root.
        return inflater.inflate(R.layout.yb_sdk_all_zone, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.yb_sticky_nav_inner_scrollview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new RecyclerViewItemNoAnimation());

        galleryAdapter = new GalleryAdapter(getContext(), mData);
        mRecyclerView.setAdapter(galleryAdapter);
        galleryAdapter.setOnImageClickListener(this);
        mRecyclerView.setOnLoadMoreListener(this);


        loading = (LinearLayout) view.findViewById(R.id.sdk_follow_first_footer);
        ImageView sdkFollowLoadingImg = (ImageView) view.findViewById(R.id.sdk_follow_loading_img);
        animation = (AnimationDrawable) sdkFollowLoadingImg.getBackground();
        // The loading animation runs as soon as the view exists, covering the first request
        // started below.
        animation.start();
        noContent = (LinearLayout) view.findViewById(R.id.sdk_follow_no_content);
        noConnect = (LinearLayout) view.findViewById(R.id.sdk_follow_no_connect);
        coContentText = (TextView) view.findViewById(R.id.sdk_zone_no_content_text);

        TextView sdkFollowNoConnectConfig = (TextView) view.findViewById(R.id.sdk_follow_no_connect_config);
        TextView sdkFollowBtnReload = (TextView) view.findViewById(R.id.sdk_follow_btn_reload);

        sdkFollowNoConnectConfig.setOnClickListener(this);
        sdkFollowBtnReload.setOnClickListener(this);


        mIsViewPrepared = true;
        // loadtype 1 is a full refresh: it sends an empty id and img, and the result replaces
        // whatever mData holds.
        getData(LoginUserManager.getInstance().getToken(), 1, 1);

    }

    @Override
    public void onImageClick(int groupPosition, int childPosition, int weight) {
        // -1 comes from the adapter's load-more footer. Otherwise the position is flattened across
        // groups. For example, with groups of 5 and 3 images, group 2 child 1 gives 5 + 3 + 1 = 9.
        if (groupPosition == -1) {//加载更多
            getData(LoginUserManager.getInstance().getToken(), mPage, 2);
        } else {
            int addPosition = 0;
            if (groupPosition != 0) {
                for (int i = 0; i < groupPosition; i++) {
                    addPosition += mData.get(i).list.size();
                }
            }
            GalleryImagePreviewActivity.start(getActivity(), getContext(), groupPosition, addPosition + childPosition, mData);
        }
    }

    public ArrayList<ZoneGallery> getData() {
        return mData;
    }

    /**
     * Copies isLike, likeNum and answerNum item by item from a list of the same shape. The passed
     * list must not have more groups, or more items in a group, than mData, or the indexing here
     * throws.
     */
    public void setData(ArrayList<ZoneGallery> mData) {
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < mData.get(i).list.size(); j++) {
                this.mData.get(i).list.get(j).isLike = mData.get(i).list.get(j).isLike;
                this.mData.get(i).list.get(j).likeNum = mData.get(i).list.get(j).likeNum;
                this.mData.get(i).list.get(j).answerNum = mData.get(i).list.get(j).answerNum;
            }
        }


    }

    /**
     * 无头部解析j_array
     */
    private ArrayList<ZoneGallery> parseNoHeaderJArray(String json) {
        // Expects a bare JSON array, and Gson maps each element to one ZoneGallery.
        JsonArray asJsonArray = new JsonParser().parse(json).getAsJsonArray();
        Gson gson = new Gson();
        ArrayList<ZoneGallery> zoneGallerieses = new ArrayList<>();
        for (JsonElement j_dynamic : asJsonArray) {
            zoneGallerieses.add(gson.fromJson(j_dynamic, ZoneGallery.class));
        }
        return zoneGallerieses;
    }

    /**
     * True from the start of a request until its success or failure callback runs.
     */
    public boolean isLoading = false;

    @Override
    public void onLoadMore() {
        // A load-more needs a last image to key on, so it is skipped while the list is empty.
        if (mData.size() != 0) {
            getData(LoginUserManager.getInstance().getToken(), mPage, 2);
        }
    }


    private boolean isEnd;//是否无可加载数据


    private void getData(String userToken, final int page, final int loadtype) {

        int size = mData.size();

        // Once the end is reached, load-more calls are ignored until reload clears isEnd.
        // Refreshes still go through.
        if (isEnd && loadtype == 2) {//无可加载
            return;
        }
        // The adapter exists only after onViewCreated, so a broadcast or reload that arrives
        // earlier does nothing.
        if (galleryAdapter != null) {
            this.isLoading = true;
            galleryAdapter.setLoadState(1, 2);

            Map<String, String> stringStringMap = new HashMap<>();
            stringStringMap.put("prv", "1");
            stringStringMap.put("limit", "24");
            // For load-more the cursor is the last image of the last group; for a refresh it is
            // empty. Load-more therefore needs that last group to hold at least one image.
            stringStringMap.put("id", loadtype == 2 ? mData.get(size - 1).list.get(mData.get(size - 1).list.size() - 1).id : "");
            String img = loadtype == 2 ? mData.get(size - 1).list.get(mData.get(size - 1).list.size() - 1).src : "";
            stringStringMap.put("img", img);
            // Headers are built from the path with the uid filled in, the same query map and the
            // HTTP method.
            Map<String, String> headerMap = new HeaderHelper().getHeaderMap("useralbum/{uid}".replace("{uid}", mUserId), stringStringMap, "GET");

            RetrofitHelper.getRetrofit().create(APIHelper.class).zoneAlbum(mUserId, headerMap, stringStringMap).enqueue(new DefaultCallback<ArrayList<ZoneGallery>>() {
                @Override
                public void onResponse(ArrayList<ZoneGallery> result) {
                    // Because mPage is bumped before the adapter sees it, the first refresh leaves
                    // it at 2, and the next load-more hands 3 to refreshData.
                    mPage++;
                    int f_mangeNun = 0;
                    for (int i = 0; i < result.size(); i++) {
                        f_mangeNun += result.get(i).list.size();
                    }
                    // A refresh clears the old groups and the month marker before merging, so the
                    // response replaces the previous content.
                    if (loadtype == 1) {
                        mData.clear();//下拉刷新时，清空数据
                        lastMonth = "";
                    }
                    if (loadtype == 1) {
                        galleryAdapter.refreshData(1);
                    } else {
                        galleryAdapter.refreshData(mPage);
                    }
                    // A returned group of the same date as the last held group continues it, so
                    // its items are appended to it. Every other returned group is added as its own
                    // group.
                    for (int i = 0; i < result.size(); i++) {
                        if (mData.size() > 0 && TextUtils.equals(mData.get(mData.size() - 1).date, result.get(i).date)) {
                            mData.get(mData.size() - 1).list.addAll(result.get(i).list);
                        } else {
                            mData.add(result.get(i));
                        }
                    }

                    // Fewer items than the requested limit of 24 means nothing is left, so a page
                    // of 17 images sets isEnd and the footer's end state. An empty first response
                    // leaves isEnd false and shows the empty view instead.
                    if (f_mangeNun < 24 && mData.size() > 0) {
                        isEnd = true;
                        galleryAdapter.setLoadState(0, 2);
                    }
                    if (mData.size() == 0) {
                        noContent.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        noConnect.setVisibility(View.GONE);
                    } else {
                        loading.setVisibility(View.GONE);
                        noContent.setVisibility(View.GONE);
                        noConnect.setVisibility(View.GONE);
                    }

                    // Tells the list this load is done before the data change is announced.
                    mRecyclerView.loadMoreFinish();//完成一次刷新
                    galleryAdapter.notifyDataSetChanged();
                    GalleryFragment.this.isLoading = false;
                    if (mFreshStateListener != null) {
                        mFreshStateListener.onFreshState(0, true);
                    }

                }

                @Override
                public void onFailure() {
                    // A failed refresh empties the list and shows the no-connection view. A failed
                    // load-more keeps the data and only switches the footer to its error state.
                    if (loadtype == 1) {
                        mData.clear();//下拉刷新时，清空数据
                        galleryAdapter.notifyDataSetChanged();
                        loading.setVisibility(View.GONE);
                        noContent.setVisibility(View.GONE);
                        noConnect.setVisibility(View.VISIBLE);
                    } else {
                        galleryAdapter.setLoadState(2, 1);
                    }

                    GalleryFragment.this.isLoading = false;
                    if (mFreshStateListener != null) {
                        mFreshStateListener.onFreshState(0, false);
                    }
                }
            });
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            // Pairs with the registration in onCreate on the same activity.
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();


    }


    /**
     * Sets the user and the empty-state text but does not load anything; the caller must call
     * reload to fetch the new user's album.
     */
    public void setUser(boolean isLogin, String uid) {
        mUserId = uid;
        isMine = isLogin;
        if (coContentText != null) {
            coContentText.setText(isLogin ? "你还没有上传过照片呢~" : "这家伙还没有上传过照片呢~");
        }
    }

    public void setFreshStateListener(OnFreshStateListener mFreshStateListener) {
        this.mFreshStateListener = mFreshStateListener;
    }

    /**
     * Both actions trigger a full reload, whichever user is now logged in.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "com.douyusdk.login":
                case "com.douyusdk.logout":
                    reload();
                    break;
            }
        }
    }

    /**
     * Resets the paging state so the refresh starts from the first images, with an empty cursor.
     */
    public void reload() {
        mPage = 1;
        isEnd = false;
        getData(LoginUserManager.getInstance().getToken(), mPage, 1);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sdk_follow_no_connect_config) {
            // Opens a help page in the SDK's web view.
            Yuba.requestWebViewActivity("公告", "https://www.evmeto.com/api/v1/getCmsContent/3118");
        } else if (view.getId() == R.id.sdk_follow_btn_reload) {
            // With no connection the tap does nothing, and the no-connection view stays visible.
            if (SystemUtil.isNetworkConnected(getContext())) {
                noConnect.setVisibility(View.GONE);
                animation.start();
                loading.setVisibility(View.VISIBLE);
                reload();
            }
        }
    }

    /**
     * The user id is stored under "user_id", which initLocalData reads back in onCreate.
     */
    public static GalleryFragment newInstance(String user_id) {

        GalleryFragment galleryFragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        galleryFragment.setArguments(bundle);

        return galleryFragment;

    }
}
