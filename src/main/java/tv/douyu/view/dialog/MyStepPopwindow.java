/*
 * Shows a horizontal strip of recently watched rooms in a popup over a player screen and lets the
 * user jump to one. setRoomId starts each load by clearing the list and showing the loading view;
 * for a logged-in user it fetches remote history, stores it in HistoryManager and falls back to
 * local data either way. loadLocalHistory reads the stored room ids, and loadPage asks the server
 * for at most 15 rooms through a comma-joined id string. createPageCallback appends the returned
 * rooms to historyList, which MyStepAdapter renders and SpaceItemDecoration spaces by item count,
 * and tapping a cover dismisses the popup and opens a web room or switches rooms in the host
 * player activity.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import com.evmeto.module.history.model.bean.LiveHistoryBean;
import tv.douyu.model.bean.ShareRoomInfo;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * 展示观看记录
 */
public class MyStepPopwindow extends PopupWindow {

    SpaceItemDecoration spaceDecoration;
    /**
     * Joins room ids in the request string built by buildIdString.
     */
    protected static final String SEPARATOR = ",";
    private RecyclerView recyclerView; // 列表
    private TextView emptyView;
    private LinearLayout loadingLayout;
    private MyStepAdapter adapter;
    private ArrayList<LiveHistoryBean> historyList; // 观看记录列表
    private Activity activity;
    private String TAG = "MyStepDialog";
    /**
     * A tapped room's id is compared against this, so re-entering the room being watched is
     * refused. It stays empty until setRoomId is called.
     */
    private String currentRoomId = ""; // 当前房间号
    /**
     * Room ids from HistoryManager, refreshed on every loadLocalHistory and read by buildIdString.
     */
    protected List<String> roomIds; // 观看过得房间ids

    /**
     * Only this constructor builds the views. v is the popup's content view and must contain the
     * ids that initView looks up.
     */
    public MyStepPopwindow(Activity activity, View v, int width, int height) {
        super(v, width, height);
        this.activity = activity;
        initView(v);
    }

    public MyStepPopwindow(Context context) {
        super(context);
    }

    private void initView(View v) {
        setAnimationStyle(R.style.MyStepAnimation);
        // PopupWindow handles outside touches through its background, so a background is set
        // alongside setOutsideTouchable to let such a touch dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setClippingEnabled(true);
        historyList = new ArrayList<>();

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview_my_step);

        emptyView = (TextView) v.findViewById(R.id.tv_nodata);
        loadingLayout = (LinearLayout) v.findViewById(R.id.layout_loading);
        // The root layout closes the popup on tap, so taps on the empty area around the strip
        // dismiss it.
        v.findViewById(R.id.mainlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // The list scrolls horizontally, and the decoration pads items by 10 dp converted to
        // pixels.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        spaceDecoration = new SpaceItemDecoration(DisPlayUtil.dip2px(activity, 10.0F));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisPlayUtil.dip2px(activity, 10.0F)));
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyStepAdapter();
        historyList = new ArrayList<>();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each showing starts here. Old rows are cleared at once so stale rooms don't show during the
     * load, then remote or local history is chosen by login state.
     */
    public void setRoomId(String roomId) {
        currentRoomId = roomId;
        historyList.clear();
        adapter.notifyDataSetChanged();
        loadingLayout.setVisibility(View.VISIBLE);
        if (UserInfoManger.getInstance().isLogin()) {
            loadRemoteHistory();
        } else {
            loadLocalHistory();
        }
    }

    /**
     * 加载远程的用户观看历史纪录
     */
    public void loadRemoteHistory() {
        APIHelper.getInstance().requestWatchHistory(SoraApplication.getInstance(), createRemoteCallback());

    }

    /**
     * Both outcomes end in loadLocalHistory. On success the server list is saved first, so local
     * storage holds it; on failure whatever is already stored is shown.
     */
    protected DefaultListCallback createRemoteCallback() {
        return new DefaultListCallback<LiveHistoryBean>() {
            @Override
            public void onSuccess(List<LiveHistoryBean> data) {
                HistoryManager.getInstance().saveHistory(data);
                loadLocalHistory();
            }

            @Override
            public void onFailure(String code, String msg) {
                MasterLog.debug(TAG, "failed:" + code);
                loadLocalHistory();
            }
        };
    }

    /**
     * 加载本地的用户观看历史纪录
     */
    protected void loadLocalHistory() {
        // The joined string decides whether history is empty, while the list form feeds
        // buildIdString.
        String roomIdsString = HistoryManager.getInstance().getRoomIdsString();
        roomIds = HistoryManager.getInstance().getRoomIds();
        if (TextUtils.isEmpty(roomIdsString)) {
            loadingLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            ToastUtils.show("暂无观看记录");
        } else {
            // The request starts at the current list size, which is 0 after setRoomId clears the
            // list, so the first request covers ids from index 0.
            loadPage(historyList.size());
        }
    }

    private void loadPage(int page) {
        APIHelper.getInstance().requestRoomsByIds(SoraApplication.getInstance(), buildIdString(roomIds, page), createPageCallback());
    }

    /**
     * 最近看过列表的回调
     */
    protected DefaultListCallback createPageCallback() {
        return new DefaultListCallback<LiveHistoryBean>() {

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSuccess(List<LiveHistoryBean> data) {
                super.onSuccess(data);
                // Each response is appended to historyList. The empty view and toast appear only
                // when no room has come back at all.
                loadingLayout.setVisibility(View.GONE);
                for (LiveHistoryBean historyBean : data) {
                    historyList.add(historyBean);
                }
                if (historyList.size() < 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    ToastUtils.show("暂无观看记录");
                } else {
                    emptyView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure only the loading view is hidden; the list stays as it was and no
                // empty view is shown.
                super.onFailure(code, msg);
                loadingLayout.setVisibility(View.GONE);
                MasterLog.debug(TAG, "failed:" + msg);
            }
        };
    }

    /**
     * Joins ids from index page up to an end index with commas and no trailing comma. With 20 ids
     * and page 0, the sum exceeds 15, so the end is min(15, 20) = 15 and ids 0 to 14 are sent.
     * With 10 ids and page 0, the end is 10. With 10 ids and page 8, the sum 18 exceeds 15, so the
     * end is min(15, 10) = 10 and only ids 8 and 9 are sent. If page reaches the end, the result
     * is empty.
     */
    private String buildIdString(List<String> list, int page) {
        StringBuilder sb = new StringBuilder();

        int size;
        if (roomIds.size() + page > 15) {
            size = Math.min(15, roomIds.size());
        } else {
            size = roomIds.size();
        }

        for (int i = page; i < size; i++) {
            sb.append(list.get(i));
            if (i != size - 1) {
                sb.append(SEPARATOR);
            }
        }
        return sb.toString();
    }

    /**
     * 观看记录列表
     */
    private class MyStepAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View mainView = LayoutInflater.from(activity).inflate(
                    R.layout.fragment_histroy_item, null);
            return new ViewHolder(mainView);
        }

        public void bindItem(final ViewHolder holder, int position) {
            // Rows are bound straight from historyList, and a null entry leaves the recycled views
            // showing their previous content.
            LiveHistoryBean data = historyList.get(position);
            if (data != null) {
                holder.nameText.setText(data.getRoomName());

                holder.nicknameText.setText(data.getNickname()); // 主播昵称
                String lastTime = data.getLastTime();
                // A blank last-view time from the server falls back to the time HistoryManager
                // stored for that room id.
                if (TextUtils.isEmpty(lastTime)) {
                    lastTime = HistoryManager.getInstance().getLastTime(data.getRoomId());
                }
                holder.lastTimeText.setText(DateUtils.formatTime(lastTime)); // 最近浏览

                String isVertical = data.getIsVertical();

                // The type icon shows only when showStatus is "1". In that case isVertical "1"
                // picks the mobile icon and any other value picks the PC icon.
                if ("1".equals(data.getShowStatus())) {
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    if ("1".equals(isVertical)) {
                        holder.typeIcon.setImageResource(R.drawable.live_type_mobile);
                    } else {
                        holder.typeIcon.setImageResource(R.drawable.live_type_pc);
                    }
                } else {
                    holder.typeIcon.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().loadImage(holder.coverImage, data.getRoomSrc());
            }
        }

        @Override
        public int getItemCount() {
            return historyList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView nameText;// 房间名称
            private FrameLayout mainLayout;
            private CustomImageView coverImage;// 房间封面
            private TextView nicknameText;// 主播昵称
            private TextView lastTimeText; // 最后一次浏览时间
            private ImageView typeIcon;// 直播类型图标

            public ViewHolder(View view) {
                super(view);
                mainLayout = (FrameLayout) view.findViewById(R.id.mainlayout_myStep);
                nameText = (TextView) view.findViewById(R.id.name_tv); // 房间标题
                coverImage = (CustomImageView) view.findViewById(R.id.cover_iv);
                DisPlayUtil.resizeView(mainLayout, 5);
                nicknameText = (TextView) view.findViewById(R.id.live_nickname); // 主播昵称
                lastTimeText = (TextView) view.findViewById(R.id.live_last_time); // 最后观看时间
                typeIcon = (ImageView) view.findViewById(R.id.iv_live_type); // 类型
                // Only the cover image takes clicks, not the whole row.
                coverImage.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The popup is dismissed first, then this holder's position is used to find the
                // tapped room in historyList.
                dismiss();
                int position = getPosition();
                LiveHistoryBean tag = historyList.get(position);
                if (tag != null) {
                    // Tapping the room already being watched shows a toast and stops, so no event
                    // is logged and no switch happens.
                    if (TextUtils.equals(currentRoomId, tag.getRoomId())) {
                        ToastUtils.show("您已进入该房间!");
                        return;
                    }
                    if (!SoraApplication.getInstance().isNetworkAvailable()) {
                        ToastUtils.show(R.string.network_disconnect);
                    } else {
                        // The click is logged with its position and room data before navigating.
                        PointManager.getInstance().dot(
                                "click_watch_footpoint_room|page_studio_p",
                                "",
                                DotUtil.getHistoryJson(activity, position, tag));
                        // A non-empty jump URL opens the room in SportRoomWebActivity. Otherwise
                        // the host activity switches rooms itself, and if it is neither player
                        // activity nothing happens.
                        if (!TextUtils.isEmpty(tag.getJumpUrl())) {
                            ShareRoomInfo info = ShareRoomInfo.getShareRoomInfo(tag);
                            SportRoomWebActivity.start(activity, info);
                        } else {
                            if (activity instanceof PlayerActivity) {
                                ((PlayerActivity) activity).switchRoom(tag.getIsVertical(), tag.getRoomId(), tag.getVerticalSrc());
                            } else if (activity instanceof MobilePlayerActivity) {
                                ((MobilePlayerActivity) activity).switchRoom(tag.getIsVertical(), tag.getRoomId(), tag.getVerticalSrc());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 列表项间距
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int i) {
            this.spacing = i;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // With fewer than two items, the one card is centered. Its width estimate d is half of
            // (screen side minus 30 dp), using the screen height in landscape and the width in
            // portrait, and each side gets (screen width - d) / 2. In portrait at 1080 px and
            // density 3, 5 dp is 15 px, so d = (1080 - 90) / 2 = 495 and left = right = (1080 -
            // 495) / 2 = 292.
            if (adapter.getItemCount() < 2) {
                outRect.left = spacing;
                outRect.right = spacing;
                if (DeviceUtils.isLandscape()) {
                    int f = DisPlayUtil.getScreenHeight(SoraApplication.getInstance());
                    int d = (f - DisPlayUtil.dip2px(SoraApplication.getInstance(), 5.0F) * 6) / 2;
                    outRect.left = (DisPlayUtil.getScreenWidth(SoraApplication.getInstance()) - d) / 2;
                    outRect.right = outRect.left;
                } else {
                    int c = DisPlayUtil.getScreenWidth(SoraApplication.getInstance());
                    int d = (c - DisPlayUtil.dip2px(SoraApplication.getInstance(), 5.0F) * 6) / 2;
                    outRect.left = (c - d) / 2;
                    outRect.right = outRect.left;
                }
            } else if (adapter.getItemCount() == 2) {
                if (parent.getChildPosition(view) == 0) {
                    outRect.left = spacing;
                    outRect.right = spacing / 2;
                } else if (parent.getChildPosition(view) == historyList.size() - 1) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;

                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
            } else {
                // With three or more, the first item gets triple spacing on its left, the last
                // gets full spacing on its right, and inner edges get half a spacing. At 10 dp and
                // density 3, spacing is 30 px, so the first card starts 90 px in and the gaps are
                // 30 px.
                if (parent.getChildPosition(view) == 0) {
                    outRect.left = spacing * 3;
                    outRect.right = spacing / 2;
                } else if (parent.getChildPosition(view) == historyList.size() - 1) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
            }
        }
    }
}
