/*
 * Shows a dialog listing a live room's nobles, in one of four layouts chosen by the type passed in
 * the arguments. Data first comes from the arguments in onCreate, then from EventBus events and
 * live agent delegate events; each update is stored in nobleList or numInfo and then drawn by
 * refreshNobleList and refreshEmptyView, while member changes go through refreshOpenButton.
 * refreshNobleList splits the list: the first three nobles fill a header view, the rest become
 * adapter rows, and a footer holds a second nested list built from numInfo. The views, adapter,
 * header and footer are created once and reused, and every update touches views, so delegate
 * updates are moved onto the main thread through mainHandler.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.NobleBean;
import com.evmeto.lib.xdanmuku.bean.NobleListBean;
import com.evmeto.lib.xdanmuku.bean.NobleNumInfoBean;
import com.evmeto.lib.xdanmuku.bean.NobleNumInfoItemBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.AllUserInfoEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.dy.live.activity.DanmuActivity;
import com.dy.live.utils.UIUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import manager.NobleListBannerManager;

import tv.douyu.base.BaseLazyDialogFragment;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.liveplayer.adapter.LPNobleListAdapter;
import tv.douyu.liveplayer.event.LPNobleListNotifyEvent;
import tv.douyu.liveplayer.event.NobleNumInfoEvent;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.NobleListEvent;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;
import tv.douyu.view.eventbus.UpdateRoomInfoEvent;
import tv.douyu.view.helper.NobleTabHelper;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.NobleListDividerItemDecoration;

/**
 * Receives events on two channels. Methods named onEventMainThread get EventBus posts on the main
 * thread once onCreate has registered the fragment. onEvent and onGlobalEvent get live agent
 * events through LAEventDelegate.
 */
public class NobleListDialogFragment extends BaseLazyDialogFragment implements LAEventDelegate {
    static String TAG = "NobleListDialogFragment";
    /**
     * Argument keys read in onCreate. DATA_KEY holds a NobleListBean, LIST_KEY a NobleNumInfoBean,
     * TYPE_KEY one of the TYPE_ constants, and LAND_KEY the landscape flag, which is false when
     * absent.
     */
    public static String DATA_KEY = "data";
    public static String TYPE_KEY = "TYPE";
    public static String LIST_KEY = "list";
    public static String LAND_KEY = "land";
    /**
     * dialogType holds one of these four values. A bundle without TYPE_KEY gives 0, which equals
     * none of them, so only the fallback else branches apply.
     */
    public static int TYPE_LANDSCAPE = 100;//横屏
    public static int TYPE_PORTRAIT = 101;//竖屏
    public static int TYPE_ANCHOR = 102;//竖屏
    public static int TYPE_ANCHOR_LAND = 103;//横屏

    @InjectView(R.id.bg_black)
    DYImageView bg_black;
    @InjectView(R.id.bg_cover)
    ImageView bg_cover;
    @InjectView(R.id.list_noble)
    RecyclerView listView;
    @InjectView(com.evmeto.bridge.R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.rel_root)
    View rootView;
    @InjectView(R.id.rel_top)
    View rel_top;
    @InjectView(R.id.rel_bottom)
    RelativeLayout rel_bottom;
    @InjectView(R.id.rel_bottom_inside)
    RelativeLayout rel_bottom_inside;
    @InjectView(R.id.img_head)
    CustomImageView img_head;
    @InjectView(R.id.tv_noble_hint)
    TextView tv_noble_hint;
    @InjectView(R.id.btn_open_noble)
    Button btn_open_noble;
    @InjectView(R.id.container_empty)
    ViewGroup container_empty;
    /**
     * Both views are inflated on first use and kept. The checks before adding them stop the
     * adapter from getting a second copy on later refreshes.
     */
    View headerView;
    View footerView;
    View extraView;

    /**
     * initViews blurs this cover into bg_black. It is set only when the host is
     * MobilePlayerActivity or AudioPlayerActivity, so under DanmuActivity it stays null and no
     * background image is loaded.
     */
    String roomCover;
    /**
     * 弹窗类型 TYPE_LANDSCAPE TYPE_PORTRAIT TYPE_ANCHOR TYPE_ANCHOR_LAND
     */
    int dialogType;
    /**
     * Null means the member state is unknown. refreshOpenButton then falls back to UserInfoManger,
     * and refreshEmptyView shows the load-fail layout.
     */
    MemberInfoResBean memberInfo;
    LPNobleListAdapter adapter;
    NobleListBean nobleList;
    int emptyLayout = R.layout.noble_list_empty;
    int emptyLayoutPortrait = R.layout.noble_list_empty_portrit;
    int anchorEmptyLayout = R.layout.view_noble_empty_anchor;
    int anchorEmptyLayoutLand = R.layout.view_noble_empty_anchor_land;
    int loadFailLayout = R.layout.view_noble_loadfail;
    /**
     * Passed to the adapter in initViews. refreshNobleList clears and refills this same list
     * instead of replacing it, then notifies the adapter.
     */
    List nobleItems = new ArrayList<>();
    private NobleTabHelper tabHelper;//更多贵族 切换逻辑
    private NobleNumInfoBean numInfo;//保存底层贵族消息
    private RecyclerView footerList;//嵌套的recycleview

    /**
     * 是否注册roomAgent事件代理
     */
    private boolean agentRegistered = false;
    /**
     * 是否添加RecycleView分隔线
     */
    private boolean decorationAdded = false;
    /**
     * 是否为横屏
     */
    private boolean isLandscape = false;

    /**
     * Bound to the main looper, so runnables posted here can update views no matter which thread
     * the delegate event arrived on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @OnClick({R.id.close_rank_button})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_rank_button:
                dismiss();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //roomAgent事件代理注册
        if (!agentRegistered) {
            LiveAgentHelper.registerDelegate(getContext(), this);
            agentRegistered = true;
        }
        // Paired with the unregister in onDestroy. EventBus rejects a subscriber that registers a
        // second time.
        EventBus.getDefault().register(this);
        setStyle(STYLE_NORMAL, R.style.MyDialogRankStyle);
        if (getActivity() instanceof MobilePlayerActivity) {
            roomCover = ((MobilePlayerActivity) getActivity()).roomCover;
            memberInfo = ((MobilePlayerActivity) getActivity()).getMemberInfoResBean();
        } else if (getActivity() instanceof AudioPlayerActivity) {
            roomCover = ((AudioPlayerActivity) getActivity()).roomCover;
            memberInfo = ((AudioPlayerActivity) getActivity()).getMemberInfoResBean();
        } else if (getActivity() instanceof DanmuActivity) {
            memberInfo = ((DanmuActivity) getActivity()).getmDanmakuManager().getMemberInfoResBean();
        }
        Bundle args = getArguments();
        if (args != null) {
            dialogType = args.getInt(TYPE_KEY);
            nobleList = (NobleListBean) args.getSerializable(DATA_KEY);
            numInfo = (NobleNumInfoBean) args.getSerializable(LIST_KEY);
            isLandscape = args.getBoolean(LAND_KEY, false);
        }
        tabHelper = new NobleTabHelper();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_noble_list);

    }

    /**
     * Landscape hides the blurred cover, the dark overlay and the top bar, paints a plain
     * background colour, and adds a grey divider of thickness 1 with no start-position callback.
     */
    private void setupLandscapeLayout() {
        rootView.setBackgroundColor(getResources().getColor(R.color.background));
        bg_black.setVisibility(View.GONE);
        bg_cover.setVisibility(View.GONE);
        rel_top.setVisibility(View.GONE);
        NobleListDividerItemDecoration divider = new NobleListDividerItemDecoration(getActivity(), new ColorDrawable(getResources().getColor(R.color.line_color_grey)), 1);
        listView.addItemDecoration(divider);

    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        refreshNobleList();
        refreshEmptyView();
        refreshOpenButton();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        refreshNobleList();
        refreshEmptyView();
    }

    @Override
    protected void initViews() {
        if (!TextUtils.isEmpty(roomCover)) {
            DYImageLoader.getInstance().displayUrlWithBlur(getActivity(), bg_black, 30, roomCover);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // Types other than landscape get a semi-transparent divider whose callback reports a start
        // position of 1.
        if (dialogType == TYPE_LANDSCAPE)
            setupLandscapeLayout();
        else {
            NobleListDividerItemDecoration divider = new NobleListDividerItemDecoration(getActivity(), new ColorDrawable(getResources().getColor(R.color.white_transparent_20)), 1);
            divider.setCallback(new NobleListDividerItemDecoration.NobleListDividerItemCallback() {
                @Override
                public int getStartPosition() {
                    return 1;
                }
            });
            listView.addItemDecoration(divider);
        }
        // Taps on adapter rows go to the same onNobleItemClick that the three header avatars use.
        adapter = new LPNobleListAdapter(nobleItems, getActivity(), dialogType, new LPNobleListAdapter.onItemClickListner() {
            @Override
            public void onItemClick(NobleBean noble) {
                onNobleItemClick(noble);
            }
        });
        if (listView != null)
            listView.setAdapter(adapter);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * With a nickname set, the purchase page opens with the current room id, or null when no room
     * info is loaded. An analytics dot then records a renewal click with the noble level for an
     * existing noble, or an open click otherwise. Without a nickname the login dialog is shown
     * instead. Only the landscape and portrait types send dots or show the login dialog, so the
     * anchor types react to nothing when no nickname is set.
     */
    private void openNobleOrLogin() {
        if (UserInfoManger.getInstance().hasNickname()) {
            String roomId = null;
            if (RoomInfoManager.getInstance().getRoomInfoBean() != null) {
                roomId = RoomInfoManager.getInstance().getRoomId();
            }
            NoblePurchaseActivity.show(getActivity(), roomId);
            if (UserInfoManger.getInstance().isNoble()) {
                if (dialogType == TYPE_LANDSCAPE) {
                    PointManager.getInstance().dotWithParams("click_hnoble_noble_renewal|page_studio_l", DotUtil.getLevelJson("" + UserInfoManger.getInstance().getNobleLevel()));
                } else if (dialogType == TYPE_PORTRAIT) {
                    PointManager.getInstance().dotWithParams("click_pnoble_noble_renewal|page_studio_p", DotUtil.getLevelJson("" + UserInfoManger.getInstance().getNobleLevel()));
                }
            } else {
                if (dialogType == TYPE_LANDSCAPE) {
                    PointManager.getInstance().dot("click_hnoble_noble_open|page_studio_l");
                } else if (dialogType == TYPE_PORTRAIT) {
                    PointManager.getInstance().dot("click_pnoble_noble_open|page_studio_p");
                }
            }
        } else {
            if (dialogType == TYPE_LANDSCAPE) {
                LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName(), "click_hnoble_noble_open");
            } else if (dialogType == TYPE_PORTRAIT) {
                LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName(), "click_pnoble_noble_open");
            }
        }
    }

    @Deprecated
    public void onEventMainThread(NoblePaySuccessEvent e) {
        if (tv_noble_hint != null) {
            if (e != null && e.isOpen())
                showOpenNobleState();
            else {
                showRenewNobleState();
            }
        }

    }


    /**
     * Runs only for a member whose nl and npl are both "0". The owner avatar from the new room
     * info goes into img_head with "&size=big" removed, for example "a.jpg?x=1&size=big" becomes
     * "a.jpg?x=1".
     */
    public void onEventMainThread(UpdateRoomInfoEvent e) {
        RoomInfoBean room = e.getRoomInfo();
        if (memberInfo != null && TextUtils.equals(memberInfo.getNl(), "0") && TextUtils.equals(memberInfo.getNpl(), "0") && room != null && img_head != null) {
            MasterLog.debug(TAG, room.getOwnerAvatar());
            ImageLoader.getInstance().loadImage(img_head, room.getOwnerAvatar().replace("&size=big", ""));
        }
    }

    /**
     * Passes the total on as a NobleListEvent, then stores the new list. A num that is not a
     * decimal integer makes Integer.valueOf throw. Views are refreshed only while the dialog is
     * visible; otherwise onUserVisible draws the stored list later.
     */
    public void onEventMainThread(NobleListBeanEvent e) {
        if (e.getNobleListBean() != null && e.getNobleListBean().getNum() != null) {
            EventBus.getDefault().post(new NobleListEvent(Integer.valueOf(e.getNobleListBean().getNum()).intValue()));
        }
        MasterLog.debug(TAG, (e.getNobleListBean() != null ? e.getNobleListBean().getNum() : null) + " ==============================");
        nobleList = e.getNobleListBean();
        if (isVisible()) {
            refreshNobleList();
            refreshEmptyView();
        }
        if (dialogType == TYPE_LANDSCAPE && nobleList != null && nobleList.getNum() != null) {
            EventBus.getDefault().post(new NobleListEvent(Integer.valueOf(e.getNobleListBean().getNum()).intValue()));
        }
    }

    /**
     * Drops both data sets, so the refreshes show the empty state and a title of "0". The footer
     * is hidden here because refreshNobleList leaves it alone when numInfo is null.
     */
    public void clearNobleData() {
        nobleList = null;
        numInfo = null;
        refreshNobleList();
        refreshEmptyView();
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once until the views are bound. Otherwise it fills the rows, then the banner
     * header, then the top-three header, and finally the title and footer.
     */
    void refreshNobleList() {
        if (listView == null) {
            return;
        }
        nobleItems.clear();
        if (nobleList != null && nobleList.getNl() != null) {
            // The first three nobles belong to the header, so rows start at index 3. With 5 nobles
            // the adapter gets indices 3 and 4; with exactly 3 it gets none; with fewer than 3 no
            // rows are added.
            if (nobleList.getNl().size() >= 3)
                nobleItems.addAll(nobleList.getNl().subList(3, nobleList.getNl().size()));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setupBanner(nobleList != null ? nobleList.getNl() : null);
        if (nobleList != null && nobleList.getNl() != null) {
            updateHeaderAvatars(listView, nobleList.getNl());
        } else {
            updateHeaderAvatars(listView, new ArrayList<NobleBean>());
        }

        // The title shows the raw sum, so "150" stays 150, while setTitleCount for delegate
        // updates caps it at 99+. The footer is considered from a sum of 20, but updateFooterList
        // shows it only above 20, so at exactly 20 it stays hidden.
        if (numInfo != null) {
            tv_title.setText("贵族(" + numInfo.getSum() + ")");
            if (numInfo.getList() != null && DYNumberUtils.toInt(numInfo.getSum()) >= 20) {
                updateFooterList(numInfo.getList(), numInfo.getSum());
            }
        } else {
            tv_title.setText("贵族(0)");
        }
    }

    public void onEventMainThread(MemberInfoEvent e) {
        // Stores the new member info even while hidden; the open button is redrawn only while the
        // dialog is visible.
        memberInfo = e.getMemberInfo();
        if (isVisible()) {
            refreshOpenButton();
        }
    }

    void showOpenNobleState() {
        // Loads the room owner's avatar into img_head when the player host has room info, and
        // styles a filled orange button. Under DanmuActivity img_head keeps whatever it showed
        // before.
        if (getActivity() instanceof MobilePlayerActivity) {
            if (((MobilePlayerActivity) getActivity()).mRoomInfo != null)
                ImageLoader.getInstance().loadImage(img_head, ((MobilePlayerActivity) getActivity()).mRoomInfo.getOwnerAvatar().replace("&size=big", ""));
        } else if (getActivity() instanceof AudioPlayerActivity) {
            if (((AudioPlayerActivity) getActivity()).mRoomInfo != null)
                ImageLoader.getInstance().loadImage(img_head, ((AudioPlayerActivity) getActivity()).mRoomInfo.getOwnerAvatar().replace("&size=big", ""));
        }

        tv_noble_hint.setText(getResources().getString(R.string.noble_open_tip1));
        btn_open_noble.setText(getResources().getString(R.string.noble_open_btn1));
        btn_open_noble.setBackground(getResources().getDrawable(R.drawable.btn_orange));
        btn_open_noble.setTextColor(getResources().getColor(com.evmeto.scan.R.color.white));
        btn_open_noble.setOnClickListener(openNobleClickListener);
    }

    void showRenewNobleState() {
        // Styles an orange outlined button and resets img_head to the default noble head icon.
        tv_noble_hint.setText(getResources().getString(R.string.noble_open_tip2));
        btn_open_noble.setText(getResources().getString(R.string.noble_open_btn2));
        btn_open_noble.setBackground(getResources().getDrawable(R.drawable.btn_orange_stroke_radius_4));
        btn_open_noble.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.orange_ff7700));
        img_head.setImageResource(R.drawable.icon_noble_head);
        btn_open_noble.setOnClickListener(openNobleClickListener);
    }

    /**
     * Without member info, the global UserInfoManger noble flag decides. With member info, a
     * non-empty nl other than "0", or else such an npl, means renew: nl "0" with npl "3" gives
     * renew, and nl "0" with npl "" gives open.
     */
    void refreshOpenButton() {
        if (memberInfo == null) {
            if (UserInfoManger.getInstance().isNoble()) {
                showRenewNobleState();
            } else {
                showOpenNobleState();
            }
        } else if (!TextUtils.isEmpty(memberInfo.getNl()) && !TextUtils.equals(memberInfo.getNl(), "0")) {
            showRenewNobleState();
        } else if (!TextUtils.isEmpty(memberInfo.getNpl()) && !TextUtils.equals(memberInfo.getNpl(), "0")) {
            showRenewNobleState();
        } else {
            showOpenNobleState();
        }

        btn_open_noble.setOnClickListener(openNobleClickListener);

    }

    /**
     * 用于刷新空列表的空View
     */
    void refreshEmptyView() {

        // Acts only while the list is empty and the container is bound. A non-empty list leaves
        // the old children in place, and updateHeaderAvatars hides them by hiding container_empty.
        if ((nobleList == null || nobleList.getNl() == null || nobleList.getNl().size() <= 0) && container_empty != null) {
            // Removes layouts inflated by an earlier call, so repeated refreshes never stack more
            // than one empty layout.
            container_empty.removeAllViewsInLayout();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // The connection state comes from a DanmuActivity host when there is one, and from the
            // shared DanmuState otherwise.
            boolean isDanmukuConnected;
            if (getActivity() instanceof DanmuActivity) {
                isDanmukuConnected = ((DanmuActivity) getActivity()).isDanmuServerConnected();
            } else {
                isDanmukuConnected = DanmuState.isConnected();
            }

            // Known member info plus a live connection is taken as an empty list, so a
            // type-specific empty layout is inflated. Anything else gets the load-fail layout with
            // the bottom bar hidden. The two anchor types also hide the bottom bar and point the
            // layout's tv_goto at the purchase flow.
            if (memberInfo != null && isDanmukuConnected) {
                if (dialogType == TYPE_LANDSCAPE) {
                    inflater.inflate(emptyLayout, container_empty);

                    rel_bottom.setVisibility(View.VISIBLE);

                } else if (dialogType == TYPE_PORTRAIT) {
                    inflater.inflate(emptyLayoutPortrait, container_empty);

                    rel_bottom.setVisibility(View.VISIBLE);
                    rel_bottom_inside.setBackgroundColor(getResources().getColor(R.color.white_transparent_80));
                    // Only the portrait empty view is passed to the banner manager for binding.
                    bindBannerEmptyView(container_empty);
                } else if (dialogType == TYPE_ANCHOR) {
                    View emptyView = inflater.inflate(anchorEmptyLayout, container_empty);
                    rel_bottom.setVisibility(View.GONE);
                    emptyView.findViewById(R.id.tv_goto).setOnClickListener(openNobleClickListener);

                } else if (dialogType == TYPE_ANCHOR_LAND) {
                    View emptyView = inflater.inflate(anchorEmptyLayoutLand, container_empty);
                    rel_bottom.setVisibility(View.GONE);
                    emptyView.findViewById(R.id.tv_goto).setOnClickListener(openNobleClickListener);

                }
            } else {
                if (dialogType == TYPE_LANDSCAPE) {
                    View loadfailView = inflater.inflate(loadFailLayout, container_empty);
                    rel_bottom.setVisibility(View.GONE);
                    ((TextView) loadfailView.findViewById(R.id.tv_hint)).setTextColor(getResources().getColor(R.color.text_color_black_light));
                } else {

                    inflater.inflate(loadFailLayout, container_empty);
                    rel_bottom.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * 刷新列表头部前三名贵族的头像、等级和昵称
     */
    void updateHeaderAvatars(RecyclerView parent, ArrayList<NobleBean> nobles) {
        // Switches between the list and the empty container. Then it makes sure the header and
        // footer are attached and fills the three header slots by list size: three or more fill
        // every slot, two or one fill the first slots and grey out the rest, and zero hides the
        // header.
        if (nobles != null && nobles.size() > 0) {
            if (container_empty != null) {
                container_empty.setVisibility(View.GONE);
            }
            if (rel_bottom != null) {
                rel_bottom.setVisibility(View.VISIBLE);
            }
            parent.setVisibility(View.VISIBLE);

        } else {
            if (container_empty != null) {
                container_empty.setVisibility(View.VISIBLE);
            }
            parent.setVisibility(View.GONE);
        }
        // The footer is created and attached here as well as in updateFooterList, so whichever
        // runs first does the inflation.
        if (footerView == null) {
            footerView = getActivity().getLayoutInflater().inflate(R.layout.noble_list_footer, parent, false);
        }

        if (adapter.getFooterLayout() == null) {
            adapter.addFooterView(footerView);
        }

        // The header layout is picked from the window orientation only on first inflation; later
        // refreshes reuse that view even after a rotation.
        if (headerView == null) {
            if (DYWindowUtils.isLandscape()) {
                headerView = getActivity().getLayoutInflater().inflate(R.layout.noble_list_header_land, parent, false);
            } else {
                headerView = getActivity().getLayoutInflater().inflate(R.layout.noble_list_header, parent, false);
            }
        }
        if (dialogType == TYPE_LANDSCAPE) {
            ((ImageView) headerView.findViewById(R.id.iv_line)).setImageDrawable(new ColorDrawable(getResources().getColor(R.color.line_color_grey)));
        }

        headerView.setVisibility(View.VISIBLE);

        LinearLayout lin_top1 = ButterKnife.findById(headerView, R.id.lin_top1);
        LinearLayout lin_top2 = ButterKnife.findById(headerView, R.id.lin_top2);
        LinearLayout lin_top3 = ButterKnife.findById(headerView, R.id.lin_top3);
        CustomImageView rank1 = ButterKnife.findById(headerView, R.id.img_avatar1);
        CustomImageView rank2 = ButterKnife.findById(headerView, R.id.img_avatar2);
        CustomImageView rank3 = ButterKnife.findById(headerView, R.id.img_avatar3);
        CustomImageView img_level1 = ButterKnife.findById(headerView, R.id.img_level1);
        CustomImageView img_level2 = ButterKnife.findById(headerView, R.id.img_level2);
        CustomImageView img_level3 = ButterKnife.findById(headerView, R.id.img_level3);
        TextView tv_name1 = ButterKnife.findById(headerView, R.id.tv_name1);
        TextView tv_name2 = ButterKnife.findById(headerView, R.id.tv_name2);
        TextView tv_name3 = ButterKnife.findById(headerView, R.id.tv_name3);
        //设置头像类型为正圆类型并且设置圆环颜色


        RoundingParams roundingParamsGray = RoundingParams.asCircle();
        roundingParamsGray.setBorder(getResources().
                        getColor(R.color.noble_border_default),
                UIUtils.dip2px(getActivity(), 1.5f));
        RoundingParams roundingParams1 = RoundingParams.asCircle();
        roundingParams1.setBorder(getResources().
                        getColor(R.color.bg_color_crown1),
                UIUtils.dip2px(getActivity(), 1.5f));
        RoundingParams roundingParams2 = RoundingParams.asCircle();
        roundingParams2.setBorder(getResources().
                        getColor(R.color.bg_color_crown2),
                UIUtils.dip2px(getActivity(), 1.5f));
        RoundingParams roundingParams3 = RoundingParams.asCircle();
        roundingParams3.setBorder(getResources().
                        getColor(R.color.bg_color_crown3),
                UIUtils.dip2px(getActivity(), 1.5f));

        // List indices 0, 1 and 2 fill slots 1, 2 and 3. Names are first set dark, then switched
        // to white for the portrait and anchor types, so only landscape keeps dark text.
        if (nobles != null && nobles.size() >= 3) {
            rank1.getHierarchy().setRoundingParams(roundingParams1);
            ImageLoader.getInstance().loadImage(rank1, AvatarUrlManager.getInstance().getAvatarUrl(nobles.get(0).getIcon(), nobles.get(0).getUid()));
            // The level badge is loaded and shown only when NobleManager returns a symbol for the
            // noble's ne value.
            NobleSymbolBean nobleSymbolBean = NobleManager.getInstance().getNobleSymbol(nobles.get(0).getNe());
            if (nobleSymbolBean != null) {
                ImageLoader.getInstance().loadImage(img_level1, nobleSymbolBean.getSymbolPic1());
                img_level1.setVisibility(View.VISIBLE);
            }
            tv_name1.setText(nobles.get(0).getNn());
            tv_name1.setTextColor(getResources().getColor(R.color.text_color_black_light));
            rank2.getHierarchy().setRoundingParams(roundingParams2);
            ImageLoader.getInstance().loadImage(rank2, AvatarUrlManager.getInstance().getAvatarUrl(nobles.get(1).getIcon(), nobles.get(1).getUid()));
            NobleSymbolBean nobleSymbolBean1 = NobleManager.getInstance().getNobleSymbol(nobles.get(1).getNe());
            if (nobleSymbolBean1 != null) {
                ImageLoader.getInstance().loadImage(img_level2, nobleSymbolBean1.getSymbolPic1());
                img_level2.setVisibility(View.VISIBLE);
            }

            tv_name2.setText(nobles.get(1).getNn());
            tv_name2.setTextColor(getResources().getColor(R.color.text_color_black_light));
            rank3.getHierarchy().setRoundingParams(roundingParams3);
            ImageLoader.getInstance().loadImage(rank3, AvatarUrlManager.getInstance().getAvatarUrl(nobles.get(2).getIcon(), nobles.get(2).getUid()));
            NobleSymbolBean nobleSymbolBean2 = NobleManager.getInstance().getNobleSymbol(nobles.get(2).getNe());
            if (nobleSymbolBean2 != null) {
                ImageLoader.getInstance().loadImage(img_level3, nobleSymbolBean2.getSymbolPic1());
                img_level3.setVisibility(View.VISIBLE);
            }

            tv_name3.setText(nobles.get(2).getNn());
            tv_name3.setTextColor(getResources().getColor(R.color.text_color_black_light));
            if (dialogType == TYPE_PORTRAIT || dialogType == TYPE_ANCHOR || dialogType == TYPE_ANCHOR_LAND) {
                tv_name1.setTextColor(getResources().getColor(com.evmeto.scan.R.color.white));
                tv_name2.setTextColor(getResources().getColor(com.evmeto.scan.R.color.white));
                tv_name3.setTextColor(getResources().getColor(com.evmeto.scan.R.color.white));
            }

            // Listeners are set again on each refresh, so a tap always reads the list from the
            // latest call.
            lin_top1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNobleItemClick(nobles.get(0));
                }
            });

            lin_top2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNobleItemClick(nobles.get(1));
                }
            });

            lin_top3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNobleItemClick(nobles.get(2));
                }
            });

        } else if (nobles != null && nobles.size() == 2) {
            rank1.getHierarchy().setRoundingParams(roundingParams1);
            ImageLoader.getInstance().loadImage(rank1, AvatarUrlManager.getInstance().getAvatarUrl(nobles.get(0).getIcon(), nobles.get(0).getUid()));
            NobleSymbolBean nobleSymbolBean = NobleManager.getInstance().getNobleSymbol(nobles.get(0).getNe());
            if (nobleSymbolBean != null) {
                ImageLoader.getInstance().loadImage(img_level1, nobleSymbolBean.getSymbolPic1());
                img_level1.setVisibility(View.VISIBLE);
            }
            tv_name1.setText(nobles.get(0).getNn());
            tv_name1.setTextColor(getResources().getColor(R.color.text_color_black_light));
            rank2.getHierarchy().setRoundingParams(roundingParams2);
            ImageLoader.getInstance().loadImage(rank2, AvatarUrlManager.getInstance().getAvatarUrl(nobles.get(1).getIcon(), nobles.get(1).getUid()));
            NobleSymbolBean nobleSymbolBean1 = NobleManager.getInstance().getNobleSymbol(nobles.get(1).getNe());
            if (nobleSymbolBean1 != null) {
                ImageLoader.getInstance().loadImage(img_level2, nobleSymbolBean1.getSymbolPic1());
                img_level2.setVisibility(View.VISIBLE);
            }

            tv_name2.setText(nobles.get(1).getNn());
            tv_name2.setTextColor(getResources().getColor(R.color.text_color_black_light));
            // Empty third slot: placeholder name and image, grey border, no badge. Its listener is
            // removed so a tap no longer opens the card of a noble from earlier data.
            tv_name3.setText(getString(R.string.rank_empty_text));
            rank3.setImageURI("res:///2130841076");
            rank3.getHierarchy().setRoundingParams(roundingParamsGray);
            img_level3.setVisibility(View.GONE);
            if (dialogType == TYPE_PORTRAIT || dialogType == TYPE_ANCHOR || dialogType == TYPE_ANCHOR_LAND) {
                tv_name1.setTextColor(getResources().getColor(com.evmeto.scan.R.color.white));
                tv_name2.setTextColor(getResources().getColor(com.evmeto.scan.R.color.white));
            }
            lin_top1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNobleItemClick(nobles.get(0));
                }
            });

            lin_top2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNobleItemClick(nobles.get(1));
                }
            });

            lin_top3.setOnClickListener(null);
        } else if (nobles != null && nobles.size() == 1) {
            rank1.getHierarchy().setRoundingParams(roundingParams1);
            ImageLoader.getInstance().loadImage(rank1, AvatarUrlManager.getInstance().getAvatarUrl(nobles.get(0).getIcon(), nobles.get(0).getUid()));
            NobleSymbolBean nobleSymbolBean = NobleManager.getInstance().getNobleSymbol(nobles.get(0).getNe());
            if (nobleSymbolBean != null) {
                ImageLoader.getInstance().loadImage(img_level1, nobleSymbolBean.getSymbolPic1());
                img_level1.setVisibility(View.VISIBLE);
            }
            tv_name1.setText(nobles.get(0).getNn());
            tv_name1.setTextColor(getResources().getColor(R.color.text_color_black_light));
            if (dialogType == TYPE_PORTRAIT || dialogType == TYPE_ANCHOR || dialogType == TYPE_ANCHOR_LAND) {
                tv_name1.setTextColor(getResources().getColor(com.evmeto.scan.R.color.white));
            }
            lin_top1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNobleItemClick(nobles.get(0));
                }
            });

            tv_name2.setText(getString(R.string.rank_empty_text));
            rank2.setImageURI("res:///2130841076");
            rank2.getHierarchy().setRoundingParams(roundingParamsGray);
            img_level2.setVisibility(View.GONE);
            lin_top2.setOnClickListener(null);

            tv_name3.setText(getString(R.string.rank_empty_text));
            rank3.setImageURI("res:///2130841076");
            rank3.getHierarchy().setRoundingParams(roundingParamsGray);
            img_level3.setVisibility(View.GONE);
            lin_top3.setOnClickListener(null);
        } else {
            // With no nobles the header is hidden but stays attached to the adapter, ready for the
            // next non-empty refresh.
            headerView.setVisibility(View.GONE);
        }

        //适配Adapter
        ViewGroup headvg = adapter.getHeaderLayout();
        // The header is added at header index 1 so the portrait banner can hold index 0. The child
        // check stops a second copy on repeated refreshes.
        if (headvg == null || (headvg != null && headvg.indexOfChild(headerView) == -1)) {
            adapter.addHeaderView(headerView,1);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 竖屏情况下，显示广播
     * 只有竖屏支持广播
     */
    private void setupBanner(ArrayList<NobleBean> nobleBeen) {
        if (dialogType == TYPE_PORTRAIT) {
            NobleListBannerManager bannerManager = LPManagerPolymer.getManager(getActivity(), NobleListBannerManager.class);
            View headerBannerView = null;
            if (bannerManager != null) {
                headerBannerView = bannerManager.inflateBannerView(nobleBeen, listView);
            }
            if (headerBannerView != null) {
                ViewGroup header = adapter.getHeaderLayout();
                if (header == null || (header != null && header.indexOfChild(headerBannerView) == -1)) {
                    adapter.addHeaderView(headerBannerView,0);//保持在adapter的index=0的位置
                }
            } else {
                View headerBannerEmpty = bannerManager != null ? bannerManager.getBannerView() : null;
                if (headerBannerEmpty != null) {
                    adapter.removeHeaderView(headerBannerEmpty);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 把空列表视图交给广播管理器绑定
     */
    private void bindBannerEmptyView(View bannerView) {
        // Does nothing when the host has no banner manager.
        NobleListBannerManager bannerManager = LPManagerPolymer.getManager(getActivity(), NobleListBannerManager.class);
        if (bannerManager != null) {
            bannerManager.bindBannerView(bannerView);
        }

    }


    /**
     * Ignores taps until a player host has room info. Tapping the room owner in a player host only
     * refreshes the follow button. Anyone else gets a user card built from the noble's fields,
     * with fromType 12 under DanmuActivity and 14 elsewhere. The anchor types open it through
     * DanmuActivity.showClientCard, so they need that host; other types post an AllUserInfoEvent.
     */
    void onNobleItemClick(final NobleBean noble) {
        if (noble != null) {
            if (getActivity() instanceof MobilePlayerActivity && (((MobilePlayerActivity) getActivity()).mRoomInfo == null)) {
                return;
            }

            if (getActivity() instanceof AudioPlayerActivity && (((AudioPlayerActivity) getActivity()).mRoomInfo == null)) {
                return;
            }
            if (getActivity() instanceof MobilePlayerActivity && (TextUtils
                    .equals(noble.getUid(), ((MobilePlayerActivity) getActivity()).mRoomInfo.getOwnerUid()))) {
                ((MobilePlayerActivity) getActivity()).screenControlWidget.mLiveFollowView.refreshFollowState();
            } else if (getActivity() instanceof AudioPlayerActivity && (TextUtils
                    .equals(noble.getUid(), ((AudioPlayerActivity) getActivity()).mRoomInfo.getOwnerUid()))) {
                ((AudioPlayerActivity) getActivity()).screenControlWidget.mLiveFollowView.refreshFollowState();
            } else {
                UserInfoBean userBean = new UserInfoBean();
                userBean.setName(noble.getNn());
                userBean.setPageLevel(noble.getPg());
                userBean.setRankLevel(noble.getRg());
                userBean.setUid(noble.getUid());
                userBean.setNl(noble.getNe());
                userBean.setShowSuperIcon(noble.getSahf());
                userBean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(noble.getIcon(), noble.getUid()));

                if (getActivity() instanceof DanmuActivity) {
                    userBean.setFromType(12);
                } else {
                    userBean.setFromType(14);
                }

                if (dialogType == TYPE_ANCHOR || dialogType == TYPE_ANCHOR_LAND) {
                    ((DanmuActivity) getActivity()).showClientCard(userBean);
                } else {
                    AllUserInfoEvent event = new AllUserInfoEvent(userBean);
                    EventBus.getDefault().post(event);
                }
            }
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event == null) {
            return;
        }

        if (event instanceof NobleNumInfoEvent) {
            handleNobleNumInfoEvent((NobleNumInfoEvent) event);
        } else if (event instanceof LPNobleListNotifyEvent) {
            refreshAllNobleViews();
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {

    }

    private void refreshAllNobleViews() {
        refreshNobleList();
        refreshEmptyView();
    }

    /**
     * The update is posted through mainHandler because it writes view text. The verbose log runs
     * at once, and only in debug builds.
     */
    private void handleNobleNumInfoEvent(NobleNumInfoEvent event) {
        if (event != null && event.getNumInfo() != null) {

            NobleNumInfoBean numInfoBena = event.getNumInfo();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateNobleNumInfo(numInfoBena);
                }
            });

            if (MasterLog.isDebug()) {
                MasterLog.verbose("noble:贵族消息:", numInfoBena.toString());
            }
        }
    }

    /**
     * Stores the counts so later refreshNobleList calls reuse them, then updates only the title
     * and the footer; the rows and the header are left as they are.
     */
    private void updateNobleNumInfo(NobleNumInfoBean numInfoBena) {
        numInfo = numInfoBena;
        String count = numInfoBena.getSum();
        //设置标题数量
        setTitleCount(count);
        //刷新底部贵族列表
        updateFooterList(numInfoBena.getList(), count);
    }

    private void setTitleCount(String sumCount) {
        // Parses with DYNumberUtils.toInt and caps what is shown: "37" shows 37, and "100" or more
        // shows 99+.
        int count = DYNumberUtils.toInt(sumCount);

        if (count < 100) {
            sumCount = String.valueOf(count);
        } else {
            sumCount = "99+";
        }

        tv_title.setText("贵族(" + sumCount + ")");
    }

    /**
     * With no nested data the footer is hidden. Otherwise the helper and footer are created if
     * missing, and the footer list is filled through NobleTabHelper.
     */
    private void updateFooterList(List<NobleNumInfoItemBean> dataList, String count) {
        if (dataList != null && dataList.size() > 0) {
            if (tabHelper == null) {
                tabHelper = new NobleTabHelper();
            }
            if (footerView == null) {
                footerView = getActivity().getLayoutInflater().inflate(R.layout.noble_list_footer, listView, false);
            }

            // Needs more than 20 nobles: a count of "21" shows the footer and "20" hides it.
            if (DYNumberUtils.toInt(count) > 20) {
                footerView.setVisibility(View.VISIBLE);
                boolean isLandFooter;
                // Landscape footer styling is used for the anchor landscape type or when the
                // arguments set the landscape flag. TYPE_LANDSCAPE alone does not turn it on.
                if (dialogType == TYPE_ANCHOR_LAND || isLandscape) {
                    isLandFooter = true;
                } else {
                    isLandFooter = false;
                }
                if (footerList == null) {
                    footerList = (RecyclerView) footerView.findViewById(R.id.ll_noble);
                }
                // The spacing is 5dp normally and 15dp for the landscape footer, added once for
                // the life of footerList.
                if (!decorationAdded) {
                    int decorationDp = 5;
                    if (isLandFooter) {
                        decorationDp = 15;
                    }
                    footerList.addItemDecoration(new NobleTabHelper.ItemDivider(DYDensityUtils.dip2px(decorationDp)));
                    decorationAdded = true;
                }
                // The last argument is false only for TYPE_LANDSCAPE.
                tabHelper.updateView(getContext(), footerView, footerList, dataList, isLandFooter, dialogType == TYPE_LANDSCAPE ? false : true);
            } else {
                footerView.setVisibility(View.GONE);
            }

        } else {// 没嵌套数据
            if (footerView != null) {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used by both open-state methods and by the tv_goto link in the anchor empty layouts.
     */
    View.OnClickListener openNobleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openNobleOrLogin();
        }
    };


}
