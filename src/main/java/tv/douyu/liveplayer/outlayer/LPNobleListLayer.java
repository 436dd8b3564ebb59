/*
 * Shows a live room's noble ranking as a player layer: the first three entries fill a header view,
 * the remaining entries feed a RecyclerView adapter, and a bottom bar offers opening or renewing
 * noble status. Data arrives through onEvent as layer events, and each handler stores its bean in
 * a field. A handler redraws only when the inflated views exist, so events that come before
 * onFirstUserVisible are only cached and replayed there. changeRoom clears the cached list and
 * member info. The layer registers on the EventBus in onCreate and unregisters in
 * onActivityFinish.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.NobleBean;
import com.evmeto.lib.xdanmuku.bean.NobleListBean;
import com.evmeto.lib.xdanmuku.bean.NobleNumInfoBean;
import com.evmeto.lib.xdanmuku.bean.NobleNumInfoItemBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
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

import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.adapter.LPNobleListAdapter;
import tv.douyu.liveplayer.event.LPMemberInfoUpdateEvent;
import tv.douyu.liveplayer.event.LPNobleListBeanEvent;
import tv.douyu.liveplayer.event.LPNobleListNotifyEvent;
import tv.douyu.liveplayer.event.LPNoblePaySuccessEvent;
import tv.douyu.liveplayer.event.LPVipDialogEvent;
import tv.douyu.liveplayer.event.NobleListEvent;
import tv.douyu.liveplayer.event.NobleNumInfoEvent;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.helper.NobleTabHelper;
import tv.douyu.view.view.CustomImageView;

/**
 * 直播间贵族列表
 */
public class LPNobleListLayer extends DYRtmpAbsLayer {
    /**
     * Log tag, used only by the owner-avatar debug line in handleUpdateRoomInfo.
     */
    private static String TAG = "NobleListDialogFragment";

    /**
     * These views stay null until onFirstUserVisible inflates the layout. Handlers test listNoble,
     * hintText, headImage or emptyContainer for null to tell whether the UI exists yet.
     */
    private RecyclerView listNoble;
    private RelativeLayout bottomLayout;
    private CustomImageView headImage;
    private TextView hintText;
    private Button openButton;
    private ViewGroup emptyContainer;

    /**
     * Each is inflated lazily, once, by whichever of updateHeader or updateFooter runs first, and
     * reused afterwards. The adapter receives the same instances as its header and footer.
     */
    private View headerView;
    private View footerView;

    private LPNobleListAdapter adapter;
    /**
     * Latest list from LPNobleListBeanEvent. changeRoom resets it to null.
     */
    private NobleListBean nobleListBean;
    /**
     * Kept from NobleNumInfoEvent so restoreFooter can replay it after inflation. changeRoom does
     * not clear it.
     */
    private NobleNumInfoBean numInfo;
    /**
     * Latest member info from LPMemberInfoUpdateEvent, or null until one arrives. It steers both
     * the bottom-bar prompt and the empty-state choice, and changeRoom clears it.
     */
    private MemberInfoResBean memberInfo;
    /**
     * Only ever set to true, in updateEmptyView, once room info exists. After that it stays true
     * across room changes.
     */
    private boolean hasRoom;
    private Activity activity;

    /**
     * The same list instance given to the adapter constructor. refreshNobleList clears and refills
     * it in place and then calls notifyDataSetChanged.
     */
    private List<NobleBean> nobles = new ArrayList<>();

    public static int TYPE_NORMAL = 100;

    /**
     * Passed to the adapter constructor. Within this class it keeps TYPE_NORMAL.
     */
    private int listType = TYPE_NORMAL;

    /**
     * Found once inside footerView. It gets a single divider decoration, guarded by
     * itemDecorationAdded.
     */
    private RecyclerView footerList;
    /**
     * Created in initViews, or lazily in updateFooter if number info arrives before the views
     * exist.
     */
    private NobleTabHelper tabHelper;

    /**
     * The context is cast to Activity, so the layer must be built with an Activity context or
     * construction throws ClassCastException. getActivity returns this stored reference.
     */
    public LPNobleListLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
    }

    /**
     * userVisible is set before the refresh calls so that restoreFooter → updateFooter actually
     * builds the footer. initViews must run before the refreshes because they need listNoble and
     * adapter. The replay then draws whatever list, member info and number info were cached before
     * inflation.
     */
    public void onFirstUserVisible() {
        userVisible = true;
        inflate(getContext(), R.layout.lp_layer_noble_list, this);
        initViews();
        refreshNobleList();
        updateEmptyView();
        updateOpenButton();
        restoreFooter();
    }

    /**
     * Prevents footerList from receiving another divider each time updateFooter shows the footer.
     */
    private boolean itemDecorationAdded = false;

    /**
     * Binds the inflated views and creates the adapter over nobles. Row taps in the list go to
     * showVipDialog, the same path the header slots use.
     */
    private void initViews() {
        listNoble = (RecyclerView) ButterKnife.findById(this, R.id.list_noble);
        bottomLayout = (RelativeLayout) ButterKnife.findById(this, R.id.rel_bottom);
        headImage = (CustomImageView) ButterKnife.findById(this, R.id.img_head);
        hintText = (TextView) ButterKnife.findById(this, R.id.tv_noble_hint);
        openButton = (Button) ButterKnife.findById(this, R.id.btn_open_noble);
        emptyContainer = (ViewGroup) ButterKnife.findById(this, R.id.container_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listNoble.setLayoutManager(layoutManager);

        tabHelper = new NobleTabHelper();
        adapter = new LPNobleListAdapter(nobles, getActivity(), listType, new LPNobleListAdapter.onItemClickListner() {
            @Override
            public void onItemClick(NobleBean bean) {
                showVipDialog(bean);
            }
        });
        listNoble.setAdapter(adapter);
    }

    /**
     * Shared by the open and renew prompts, so both button states lead to openNoblePurchase.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openNoblePurchase();
        }
    };

    /**
     * 跳转到贵族购买界面
     */
    private void openNoblePurchase() {
        // When isLogin() is false, the login dialog is opened instead, keyed by this activity's class
        // name.
        if (UserInfoManger.getInstance().isLogin()) {
            // Stays null when no room info is loaded, and NoblePurchaseActivity.show then receives
            // a null room id.
            String roomId = null;
            if (RoomInfoManager.getInstance().getRoomInfoBean() != null) {
                roomId = RoomInfoManager.getInstance().getRoomId();
            }
            NoblePurchaseActivity.show(getActivity(), roomId);

            // The point logged depends on memberInfo.isNoble() when member info is known.
            // Otherwise it falls back to UserInfoManger.getInstance().isNoble(). The renewal point also carries
            // UserInfoManger.getInstance().getLevelString().
            if (memberInfo != null) {
                if (memberInfo.isNoble()) {
                    PointManager.getInstance().dot("click_hnoble_noble_renewal|page_studio_l", DotUtil.getLevelJson("" + UserInfoManger.getInstance().getLevelString()));
                } else {
                    PointManager.getInstance().dot("click_hnoble_noble_open|page_studio_l");
                }
            } else {
                if (UserInfoManger.getInstance().isNoble()) {
                    PointManager.getInstance().dot("click_hnoble_noble_renewal|page_studio_l", DotUtil.getLevelJson("" + UserInfoManger.getInstance().getLevelString()));
                } else {
                    PointManager.getInstance().dot("click_hnoble_noble_open|page_studio_l");
                }
            }

        } else {
            LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName(), "click_hnoble_noble_open");
        }
    }

    private Activity getActivity() {
        return activity;
    }

    /**
     * Routes each event type to one handler. Any other DYAbsLayerEvent is ignored.
     */
    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof LPNobleListBeanEvent) {
            handleNobleList((LPNobleListBeanEvent) event);
        } else if (event instanceof LPMemberInfoUpdateEvent) {
            handleMemberInfo((LPMemberInfoUpdateEvent) event);
        } else if (event instanceof LPNoblePaySuccessEvent) {
            onPaySuccess();
        } else if (event instanceof NobleNumInfoEvent) {
            handleNobleNumInfo((NobleNumInfoEvent) event);
        }else if (event instanceof LPNobleListNotifyEvent){
            refreshAll();
        }
    }

    /**
     * Redraws the list and the empty view only. The bottom-bar prompt and footer keep their
     * current state.
     */
    private void refreshAll(){
        refreshNobleList();
        updateEmptyView();
    }

    @Override
    public void onCreate() {
        // Paired with the unregister in onActivityFinish.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A non-null hintText means the views are inflated. On payment the bar switches straight to
     * the renew prompt without waiting for new member info.
     */
    private void onPaySuccess() {
        if (hintText != null) {
            showRenewNoblePrompt();
        }
    }

    /**
     * 用户进入直播间之后当前直播间更新
     *
     * @param room
     */
    public void handleUpdateRoomInfo(RoomInfoBean room) {

        // Acts only when member info reports both nl and npl as "0". In that case it loads the
        // owner avatar into headImage with "&size=big" removed from the URL, e.g.
        // "...?uid=1&size=big" becomes "...?uid=1". updateOpenButton calls this before choosing a
        // prompt, and the prompt methods then set headImage again.
        if (memberInfo != null && TextUtils.equals(memberInfo.getNl(), "0") && TextUtils.equals(memberInfo.getNpl(), "0")) {
            if (room != null && headImage != null) {
                MasterLog.debug(TAG, room.getOwnerAvatar());
                ImageLoader.getInstance().loadImage(headImage, room.getOwnerAvatar().replace("&size=big",""));
            }
        }
    }

    @Override
    public void onRoomChange() {
        changeRoom();
    }

    /**
     * The list is stored even before inflation, and onFirstUserVisible draws it later.
     */
    public void handleNobleList(LPNobleListBeanEvent event) {
        nobleListBean = event.getNobleList();
        if (listNoble != null) {
            refreshNobleList();
            updateEmptyView();
        }

    }

    /**
     * A null event or null numInfo leaves the previously stored numInfo in place.
     */
    private void handleNobleNumInfo(NobleNumInfoEvent event) {
        if (event != null && event.getNumInfo() != null) {
            numInfo = event.getNumInfo();
            updateFooter(numInfo.getList(), numInfo.getSum());
            if (MasterLog.isDebug()) {
                MasterLog.verbose("noble:贵族消息:", numInfo.toString());
            }
        }

    }

    /**
     * Parses sum into the noble count and always posts it as a NobleListEvent, even when the views
     * are absent or the list is empty. The footer is drawn only once the layer is visible. For
     * example, a sum of "21" shows the footer, while "20" hides it. A null or empty list hides any
     * existing footer.
     */
    private void updateFooter(List<NobleNumInfoItemBean> list, String sum) {
        int count = DYNumberUtils.parseInt(sum);
        sendPlayerEvent(new NobleListEvent(count));

        if (list != null && list.size() > 0) {
            if (tabHelper == null) {
                tabHelper = new NobleTabHelper();
            }

            if (userVisible) {
                // Inflated against listNoble for layout params but not attached. updateHeader
                // hands this same view to the adapter as its footer.
                if (footerView == null)
                    footerView = getActivity().getLayoutInflater().inflate(R.layout.noble_list_footer, listNoble, false);

                if (count > 20) {
                    footerView.setVisibility(View.VISIBLE);

                    if (footerList == null)
                        footerList = (RecyclerView) footerView.findViewById(R.id.ll_noble);

                    if (!itemDecorationAdded) {
                        footerList.addItemDecoration(new NobleTabHelper.ItemDivider(DYDensityUtils.dip2px(5.0F)));
                        itemDecorationAdded = true;
                    }
                    tabHelper.updateView(getContext(), footerView, footerList, list, false,false);
                } else {
                    footerView.setVisibility(View.GONE);
                }
            }
        } else if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Replays stored number info once the views exist. Nothing happens if no NobleNumInfoEvent has
     * arrived.
     */
    private void restoreFooter() {
        if (numInfo != null && numInfo.getList() != null)
            updateFooter(numInfo.getList(), numInfo.getSum());
    }

    /**
     * Set once in onFirstUserVisible and never cleared here. It gates the redraw in changeRoom and
     * all footer view work.
     */
    private boolean userVisible = false;

    /**
     * Drops the per-room list and member info and posts a count of 0. numInfo is kept, but the
     * footer is hidden. When the layer is visible, the redraw runs with a null list, so the header
     * and list hide and the empty container shows.
     */
    public void changeRoom() {
        nobleListBean = null;
        memberInfo = null;
        sendPlayerEvent(new NobleListEvent(0));


        if (userVisible) {
            refreshNobleList();
            updateEmptyView();
            updateOpenButton();
        }


        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新列表中的贵族信息
     */
    private void refreshNobleList() {
        // Worked example: with 5 entries, nobles receives indices 3 and 4 and the header shows
        // indices 0–2. With exactly 3, subList(3, 3) is empty. With 2 or fewer, nobles stays empty
        // and updateHeader shows placeholders.
        if (listNoble != null) {
            nobles.clear();
            // 前三名显示在头部，其余进入列表
            if (nobleListBean != null && nobleListBean.getNl() != null && nobleListBean.getNl().size() >= 3) {
                nobles.addAll(nobleListBean.getNl().subList(3, nobleListBean.getNl().size()));
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // The full list, top three included, goes to the banner. updateBanner runs before
            // updateHeader, and both adjust the adapter's header layout.
            updateBanner(nobleListBean != null ? nobleListBean.getNl() : null);
            if (nobleListBean != null && nobleListBean.getNl() != null) {
                updateHeader(listNoble, nobleListBean.getNl());
            } else {
                // An empty list rather than null, so updateHeader takes its empty path and hides
                // the list and the header.
                updateHeader(listNoble, new ArrayList<NobleBean>());
            }

        }
    }

    /**
     * 处理会员信息，用于更改购买贵族按钮状态
     *
     * @param event
     */
    public void handleMemberInfo(LPMemberInfoUpdateEvent event) {
        // updateOpenButton returns without effect until the views are inflated. The stored value
        // is used when onFirstUserVisible runs.
        memberInfo = event.getMemberInfo();
        updateOpenButton();
    }

    /**
     * Shows the owner avatar with "&size=big" removed when room info exists, otherwise a bundled
     * resource image. It sets the open text and the filled orange button style.
     */
    private void showOpenNoblePrompt() {
        if (RoomInfoManager.getInstance().getRoomInfoBean() != null) {
            ImageLoader.getInstance().loadImage(headImage, RoomInfoManager.getInstance().getRoomInfoBean().getOwnerAvatar().replace("&size=big",""));
        } else {
            ImageLoader.getInstance().loadImage(headImage, "res:///2130841081");
        }

        hintText.setText(getResources().getString(R.string.noble_open_tip1));
        openButton.setText(getResources().getString(R.string.noble_open_btn1));
        openButton.setBackground(getResources().getDrawable(R.drawable.btn_orange));
        openButton.setTextColor(getResources().getColor(com.evmeto.scan.R.color.white));
        openButton.setOnClickListener(mClickListener);
    }

    /**
     * Renew state: a stroked orange button with orange text, and a fixed noble head icon in place
     * of the avatar.
     */
    private void showRenewNoblePrompt() {
        hintText.setText(getResources().getString(R.string.noble_open_tip2));
        openButton.setText(getResources().getString(R.string.noble_open_btn2));
        openButton.setBackground(getResources().getDrawable(R.drawable.btn_orange_stroke_radius_4));
        openButton.setTextColor(getResources().getColor(com.evmeto.bridge.R.color.orange_ff7700));

        headImage.setImageResource(R.drawable.icon_noble_head);
        openButton.setOnClickListener(mClickListener);
    }

    /**
     * 更新开通贵族按钮状态
     */
    private void updateOpenButton() {
        // Requires inflated views. handleUpdateRoomInfo runs first, then the branch chosen below
        // sets headImage, the texts and the button style again.
        if (listNoble != null) {
            handleUpdateRoomInfo(RoomInfoManager.getInstance().getRoomInfoBean());
            // Without member info, the choice falls back to UserInfoManger flags isNoble() and isNobleProp(). With
            // member info, a non-"0" getNl() is checked first, then getNpl(). In both cases
            // isNobleCard() selects the open prompt, and everything else falls through to the open
            // prompt.
            if (memberInfo == null) {
                if (UserInfoManger.getInstance().isNoble() && !UserInfoManger.getInstance().isNobleProp()) {
                    showRenewNoblePrompt();
                } else {
                    showOpenNoblePrompt();
                }
            } else if (!TextUtils.isEmpty(memberInfo.getNl()) && !TextUtils.equals(memberInfo.getNl(), "0")) {
                if (memberInfo.isNobleCard()) {
                    showOpenNoblePrompt();
                } else {
                    showRenewNoblePrompt();
                }
            } else if (!TextUtils.isEmpty(memberInfo.getNpl()) && !TextUtils.equals(memberInfo.getNpl(), "0")) {
                if (!memberInfo.isNobleCard()) {
                    showRenewNoblePrompt();
                } else {
                    showOpenNoblePrompt();
                }
            } else {
                showOpenNoblePrompt();
            }
            openButton.setOnClickListener(mClickListener);
        }
    }


    /**
     * 更新空页面提示信息
     */
    private void updateEmptyView() {

        // Acts only when the list is null or empty. Otherwise the container's contents are left
        // alone, and updateHeader hides the container.
        if (nobleListBean == null || nobleListBean.getNl() == null || nobleListBean.getNl().size() <= 0) {
            if (emptyContainer != null) {
                if (RoomInfoManager.getInstance().getRoomInfoBean() != null) {
                    hasRoom = true;
                }
                // Clears the previous empty or fail view so repeated calls do not stack inflated
                // layouts.
                emptyContainer.removeAllViewsInLayout();
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                // The empty layout is shown only when member info exists and a room has been seen.
                // Otherwise the load-fail layout is shown with the bottom bar hidden.
                if (memberInfo != null && hasRoom) {
                    layoutInflater.inflate(R.layout.lp_noble_list_empty, emptyContainer);
                    bottomLayout.setVisibility(VISIBLE);
                    // Gives the empty container to the banner manager, if one exists.
                    detachBanner(emptyContainer);
                } else {
                    //获取失败
                    View view = layoutInflater.inflate(R.layout.lp_view_noble_loadfail, emptyContainer);

                    TextView hint = (TextView) view.findViewById(R.id.tv_hint);

                    bottomLayout.setVisibility(View.GONE);
                    hint.setTextColor(getResources().getColor(R.color.text_color_black_light));


                }

            }
        }


    }


    /**
     * Switches between the list and the empty container based on whether the list is non-empty. It
     * then fills three header slots by list size. Three or more entries fill every slot with
     * crown-colored borders. Two or one fill the leading slots and show placeholders after them.
     * An empty list hides the header. The footer and header are each added to the adapter only if
     * not already present.
     */
    private void updateHeader(RecyclerView recyclerView, final ArrayList<NobleBean> nobleBeanList) {
        if (nobleBeanList != null && nobleBeanList.size() > 0) {
            if (emptyContainer != null) {
                emptyContainer.setVisibility(View.GONE);
            }
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            if (emptyContainer != null) {
                emptyContainer.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.GONE);

        }
        if (footerView == null)
            footerView = getActivity().getLayoutInflater().inflate(R.layout.noble_list_footer, recyclerView, false);

        // The footer is handed to the adapter only while adapter.getFooterLayout() is null, so it is passed
        // once.
        if (adapter.getFooterLayout() == null) {
            adapter.addFooterView(footerView);
        }

        if (headerView == null)
            headerView = getActivity().getLayoutInflater().inflate(R.layout.noble_list_header, recyclerView, false);

        headerView.setVisibility(View.VISIBLE);

        LinearLayout topLayout1 = (LinearLayout) ButterKnife.findById(headerView, R.id.lin_top1);
        LinearLayout topLayout2 = (LinearLayout) ButterKnife.findById(headerView, R.id.lin_top2);
        LinearLayout topLayout3 = (LinearLayout) ButterKnife.findById(headerView, R.id.lin_top3);

        CustomImageView head1 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_avatar1);
        CustomImageView head2 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_avatar2);
        CustomImageView head3 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_avatar3);

        CustomImageView level1 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_level1);
        CustomImageView level2 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_level2);
        CustomImageView level3 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_level3);

        TextView tvName1 = (TextView) ButterKnife.findById(headerView, R.id.tv_name1);
        TextView tvName2 = (TextView) ButterKnife.findById(headerView, R.id.tv_name2);
        TextView tvName3 = (TextView) ButterKnife.findById(headerView, R.id.tv_name3);
        // All avatars are circles with a 1.5dp border. roundingParams uses the default color for
        // placeholder slots, and roundingParams1–3 use the crown colors for ranks 1–3.
        RoundingParams roundingParams = RoundingParams.asCircle();
        roundingParams.setBorder(getResources().getColor(R.color.noble_border_default), UIUtils.dip2px(getActivity(), 1.5f));

        RoundingParams roundingParams1 = RoundingParams.asCircle();
        roundingParams1.setBorder(getResources().getColor(R.color.bg_color_crown1), UIUtils.dip2px(getActivity(), 1.5f));

        RoundingParams roundingParams2 = RoundingParams.asCircle();
        roundingParams2.setBorder(getResources().getColor(R.color.bg_color_crown2), UIUtils.dip2px(getActivity(), 1.5f));

        RoundingParams roundingParams3 = RoundingParams.asCircle();
        roundingParams3.setBorder(getResources().getColor(R.color.bg_color_crown3), UIUtils.dip2px(getActivity(), 1.5f));

        // Only indices 0–2 are read here. Entries from index 3 onward are already in nobles.
        if (nobleBeanList != null && nobleBeanList.size() >= 3) {
            head1.getHierarchy().setRoundingParams(roundingParams1);
            ImageLoader.getInstance().loadImage(head1, AvatarUrlManager.getInstance().getAvatarUrl(nobleBeanList.get(0).getIcon(), nobleBeanList.get(0).getUid()));
            NobleSymbolBean symbolBean1 = NobleManager.getInstance().getNobleSymbol(nobleBeanList.get(0).getNe());
            // The level badge is shown only when NobleManager finds a symbol for the entry's ne
            // value.
            if (symbolBean1 != null) {
                ImageLoader.getInstance().loadImage(level1, symbolBean1.getSymbolPic1());
                level1.setVisibility(VISIBLE);
            }

            tvName1.setText(nobleBeanList.get(0).getNn());
            tvName1.setTextColor(getResources().getColor(R.color.text_color_black_light));

            head2.getHierarchy().setRoundingParams(roundingParams2);
            ImageLoader.getInstance().loadImage(head2, AvatarUrlManager.getInstance().getAvatarUrl(nobleBeanList.get(1).getIcon(), nobleBeanList.get(1).getUid()));
            NobleSymbolBean symbolBean2 = NobleManager.getInstance().getNobleSymbol(nobleBeanList.get(1).getNe());
            if (symbolBean2 != null) {
                ImageLoader.getInstance().loadImage(level2, symbolBean2.getSymbolPic1());
                level2.setVisibility(VISIBLE);
            }

            tvName2.setText(nobleBeanList.get(1).getNn());
            tvName2.setTextColor(getResources().getColor(R.color.text_color_black_light));

            head3.getHierarchy().setRoundingParams(roundingParams3);
            ImageLoader.getInstance().loadImage(head3, AvatarUrlManager.getInstance().getAvatarUrl(nobleBeanList.get(2).getIcon(), nobleBeanList.get(2).getUid()));
            NobleSymbolBean symbolBean3 = NobleManager.getInstance().getNobleSymbol(nobleBeanList.get(2).getNe());
            if (symbolBean3 != null) {
                ImageLoader.getInstance().loadImage(level3, symbolBean3.getSymbolPic1());
                level3.setVisibility(VISIBLE);
            }

            tvName3.setText(nobleBeanList.get(2).getNn());
            tvName3.setTextColor(getResources().getColor(R.color.text_color_black_light));

            // Each listener captures the final nobleBeanList and opens showVipDialog for its own
            // slot.
            topLayout1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVipDialog(nobleBeanList.get(0));
                }
            });
            topLayout2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVipDialog(nobleBeanList.get(1));
                }
            });
            topLayout3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVipDialog(nobleBeanList.get(2));
                }
            });

        } else if (nobleBeanList != null && nobleBeanList.size() == 2) {
            head1.getHierarchy().setRoundingParams(roundingParams1);
            ImageLoader.getInstance().loadImage(head1, AvatarUrlManager.getInstance().getAvatarUrl(nobleBeanList.get(0).getIcon(), nobleBeanList.get(0).getUid()));
            NobleSymbolBean symbolBean1 = NobleManager.getInstance().getNobleSymbol(nobleBeanList.get(0).getNe());
            if (symbolBean1 != null) {
                ImageLoader.getInstance().loadImage(level1, symbolBean1.getSymbolPic1());
                level1.setVisibility(VISIBLE);
            }

            tvName1.setText(nobleBeanList.get(0).getNn());
            tvName1.setTextColor(getResources().getColor(R.color.text_color_black_light));

            head2.getHierarchy().setRoundingParams(roundingParams2);
            ImageLoader.getInstance().loadImage(head2, AvatarUrlManager.getInstance().getAvatarUrl(nobleBeanList.get(1).getIcon(), nobleBeanList.get(1).getUid()));
            NobleSymbolBean symbolBean2 = NobleManager.getInstance().getNobleSymbol(nobleBeanList.get(1).getNe());
            if (symbolBean2 != null) {
                ImageLoader.getInstance().loadImage(level2, symbolBean2.getSymbolPic1());
                level2.setVisibility(VISIBLE);
            }

            tvName2.setText(nobleBeanList.get(1).getNn());
            tvName2.setTextColor(getResources().getColor(R.color.text_color_black_light));


            topLayout1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVipDialog(nobleBeanList.get(0));
                }
            });
            topLayout2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVipDialog(nobleBeanList.get(1));
                }
            });

            // Placeholder slot: empty-rank text, a bundled image, the default border, and a hidden
            // level badge. The click listener is removed so a listener left from an earlier,
            // longer list cannot open a dialog.
            tvName3.setText(getResources().getString(R.string.rank_empty_text));

            String uri2 = "res:///2130841081";
            head3.setImageURI(uri2);
            head3.getHierarchy().setRoundingParams(roundingParams);
            level3.setVisibility(GONE);
            topLayout3.setOnClickListener(null);
        } else if (nobleBeanList != null && nobleBeanList.size() == 1) {
            head1.getHierarchy().setRoundingParams(roundingParams1);
            ImageLoader.getInstance().loadImage(head1, AvatarUrlManager.getInstance().getAvatarUrl(nobleBeanList.get(0).getIcon(), nobleBeanList.get(0).getUid()));
            NobleSymbolBean symbolBean1 = NobleManager.getInstance().getNobleSymbol(nobleBeanList.get(0).getNe());
            if (symbolBean1 != null) {
                ImageLoader.getInstance().loadImage(level1, symbolBean1.getSymbolPic1());
                level1.setVisibility(VISIBLE);
            }


            tvName1.setText(nobleBeanList.get(0).getNn());
            tvName1.setTextColor(getResources().getColor(R.color.text_color_black_light));


            topLayout1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVipDialog(nobleBeanList.get(0));
                }
            });

            // With one entry, slots 2 and 3 both become placeholders in the same way.
            tvName2.setText(getResources().getString(R.string.rank_empty_text));

            String uri = "res:///2130841081";
            head2.setImageURI(uri);
            head2.getHierarchy().setRoundingParams(roundingParams);
            level2.setVisibility(GONE);
            topLayout2.setOnClickListener(null);

            tvName3.setText(getResources().getString(R.string.rank_empty_text));

            String uri2 = "res:///2130841081";
            head3.setImageURI(uri2);
            head3.getHierarchy().setRoundingParams(roundingParams);
            level3.setVisibility(GONE);
            topLayout3.setOnClickListener(null);
        } else {

            // The header is hidden but still added to the adapter below, so it is already in place
            // when a later list fills it.
            headerView.setVisibility(View.GONE);
        }


        ViewGroup header = adapter.getHeaderLayout();
        // The header is added at index 1 only when the header layout lacks it, so repeated
        // refreshes do not duplicate it.
        if (header == null || (null != header && header.indexOfChild(headerView) == -1)) {
            adapter.addHeaderView(headerView, 1);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The manager is looked up on every call and may be null. In that case no view is added or
     * removed, but the adapter is still notified.
     */
    private void updateBanner(ArrayList<NobleBean> nobleBeanList) {
        NobleListBannerManager manager = LPManagerPolymer.getManager(getActivity(), NobleListBannerManager.class);
        View view = null;
        if (manager != null)
            view = manager.inflateBannerView(nobleBeanList,listNoble);
        // When the manager returns a view, it is passed at index 0 once, ahead of the header at
        // index 1. Otherwise, when a manager exists, its banner view is removed from the header.
        if (view != null) {
            ViewGroup header = adapter.getHeaderLayout();
            if (header == null || (null != header && header.indexOfChild(view) == -1)) {
                adapter.addHeaderView(view, 0);
            }
        }else if (manager != null) {
            view = manager.getBannerView();
            if (view != null){
                adapter.removeHeaderView(view);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes the given view, the empty container when called from updateEmptyView, to the
     * manager's bindBannerView. It does nothing when no manager is registered.
     */
    private void detachBanner(View view){
        NobleListBannerManager manager = LPManagerPolymer.getManager(getActivity(), NobleListBannerManager.class);
        if (manager != null)
            manager.bindBannerView(view);
    }


    /**
     * Ignored for a null bean, when no room info is loaded, or when the noble's uid equals the
     * room owner's uid. Otherwise it copies the bean's fields into a UserInfoBean and posts an
     * LPVipDialogEvent.
     */
    private void showVipDialog(NobleBean nobleBean) {
        if (nobleBean != null && RoomInfoManager.getInstance().getRoomInfoBean() != null
                && !TextUtils.equals(nobleBean.getUid(), RoomInfoManager.getInstance().getRoomInfoBean().getOwnerUid())) {

            UserInfoBean userInfo = new UserInfoBean();
            userInfo.setName(nobleBean.getNn());
            userInfo.setPageLevel(nobleBean.getPg());
            userInfo.setRankLevel(nobleBean.getRg());
            userInfo.setUid(nobleBean.getUid());
            userInfo.setNl(nobleBean.getNe());
            userInfo.setShowSuperIcon(nobleBean.getSahf());
            userInfo.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(nobleBean.getIcon(), nobleBean.getUid()));
            // The from-type is 12 when the host activity is a DanmuActivity, otherwise 14.
            if (getActivity() instanceof DanmuActivity) {
                userInfo.setFromType(12);
            } else {
                userInfo.setFromType(14);
            }
            sendPlayerEvent(new LPVipDialogEvent(userInfo, null));
        }
    }
}
