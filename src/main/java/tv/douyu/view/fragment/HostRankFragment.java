/*
 * Shows a host ranking for one game category and date type in a pull-to-refresh list: the first
 * three entries are drawn in a header that is rebuilt on each load, and the rest go to
 * MainRankHostAdapter from index 3 on. loadData and loadHostData request the list. Its callback
 * stores the list in hostList, rebuilds the header and footer, and then asks the server which
 * rooms the user already follows, so the header buttons, the footer's follow-all control and the
 * adapter all read the same MainRankBean objects. Follow, unfollow and follow-all calls change
 * those beans and post EventBus events for other screens. A Timer task, restarted with each header
 * build, reads the rank deadline from application-wide state and hands drawing to a Handler;
 * MainRankRefreshEvent switches category or date type and marks the list for reload.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.module.base.model.FollowStatusBean;
import com.evmeto.module.base.model.LiveRemindBean;
import com.dy.live.utils.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MainRankHostAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.RoomRemindCallBack;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.model.bean.MainRankBean;
import tv.douyu.model.bean.RankUpdateDayBean;
import tv.douyu.model.bean.RankUpdateMonthBean;
import tv.douyu.model.bean.RankUpdateTimeBean;
import tv.douyu.model.bean.RankUpdateWeekBean;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.MainRankRefreshEvent;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.view.CustomImageView;

/**
 * Must be hosted by MainRankActivity: onAttach, the follow callbacks and the timer task all cast
 * getActivity() to it and read its dateType, game part and mRoomBean.
 */
public class HostRankFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {

    static String logTag = HostRankFragment.class.getSimpleName();
    /**
     * Replaced on every successful list load; it holds only the entries from index 3 onward,
     * because the first three are shown in the header.
     */
    MainRankHostAdapter hostAdapter;

    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    @InjectView(R.id.empty_icon)
    ImageView empty_icon;
    @InjectView(R.id.empty_layout)
    RelativeLayout empty_layout;
    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.load_layout)
    RelativeLayout load_layout;
    @InjectView(R.id.list)
    PullToRefreshListView mListViewHost;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;
    @InjectView(R.id.tv_first_text)
    TextView tvFirstText;
    @InjectView(R.id.tv_last_text)
    TextView tvLastText;

    private LoadViewHelper loadViewHelper;
    /**
     * followButton1..3 and followAllLayout point into the header and footer that buildHeader
     * inflates, and they are reassigned on each rebuild. They stay null until the first successful
     * load, which the null checks in the update methods allow for.
     */
    TextView followButton1;
    TextView followButton2;
    TextView followButton3;
    View followAllLayout;
    View headerView;
    View footerView;

    GamePartBean gamePart;
    /**
     * Full ranking in rank order, so index 0 is rank 1. The header, the adapter sublist, the
     * follow-all request and the follow-status merge all work on these same bean objects.
     */
    List<MainRankBean> hostList = new ArrayList<MainRankBean>();

    private Timer timer;
    private SpareLoadTimerTask timerTask;
    /**
     * True until the first list callback completes; while it is true, becoming visible reloads the
     * whole list instead of only refreshing follow marks.
     */
    boolean needsRefresh = true;
    /**
     * 1, 2 and 3 select the day, week and month deadline in SpareLoadTimerTask and are sent with
     * list requests and analytics; the initial value is replaced from the activity in onAttach.
     */
    int dateType = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Copies the category and date type from the activity once; later changes arrive only
        // through MainRankRefreshEvent.
        gamePart = ((MainRankActivity)getActivity()).getGamePartBean();
        dateType = ((MainRankActivity)getActivity()).dateType;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        MasterLog.debug(logTag, "======onUserVisible=======");
        // The first visible pass loads the list; after that, only follow status is fetched again,
        // so follow marks pick up changes made while the page was hidden.
        if (needsRefresh) {
            loadData();
        }else{
            fetchFollowStatus(hostList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate; cancelling the timer stops
        // SpareLoadTimerTask from touching views of a destroyed fragment.
        EventBus.getDefault().unregister(this);
        cancelTimers();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The helper switches among the loading, empty and error layouts; it must exist before
        // loadData or loadHostData run, and the try blocks around its calls swallow any exception
        // it throws.
        loadViewHelper = new LoadViewHelper(getActivity(), load_layout, imageViewLoading, textViewMessage, empty_layout, empty_icon,
                buttonEmpty, error_layout, buttonError, buttonMore);
        loadViewHelper.setErrorClickListener(this);

        mListViewHost.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull gesture goes straight to loadHostData, skipping loadData's own network
                // check, because loadHostData repeats that check and also ends the refresh
                // animation.
                loadHostData();
            }
        });

        mListViewHost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows report an id of -1 through ListView's header wrapping, so
                // they are skipped. A non-negative id is treated as a row of the adapter, whose
                // list starts at hostList index 3: id 0 opens hostList.get(3) with rank label "4".
                if (id > -1) {
                    openRoom(hostList.get((int) id + 3), "" + (4+id));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard keeps a re-created fragment from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateView(inflater, container, null, R.layout.fragment_rank);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadData();
    }

    @Override
    public void setOnErrorOnback() {
        // Retry from the error layout runs the same path as the first load.
        loadData();
    }

    /**
     * Entry point for full loads: with no network it shows a toast and the error layout; otherwise
     * it shows the loading layout and delegates to loadHostData, which checks the network again.
     */
    protected void loadData() {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            try {
                loadViewHelper.showError();
            } catch (Exception e) {
            }
        } else {
            try {
                loadViewHelper.showLoading("正在加载中");
            } catch (Exception e) {
            }
            loadHostData();
        }
    }

    private boolean isLoggedIn() {
        return UserInfoManger.getInstance().isLogin();
    }

    private void showLoginDialog(String evtId) {
        LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName(), evtId);
    }
    ////////// rank all follow ///////////
    void onFollowAllClick(View v) {
        if (!isLoggedIn()) {
            showLoginDialog("click_login");
            return;
        }
        if (hostList == null || hostList.size() == 0) {
            return;
        }
        PointManager.getInstance().onEvent("click_rank_anchor_allfollow|page_ranklist",
                DotUtil.buildPageParams("" + dateType, gamePart == null ? "" : "" + gamePart.getCate_id()));
        // The control stays disabled while the request runs; both the success and failure
        // callbacks turn it back on.
        v.setEnabled(false);
        String rids = "";
        for (MainRankBean info : hostList) {
            // Builds a comma-joined id list: rooms 11 (unfollowed), 12 (followed) and 13
            // (unfollowed) give "11,13,", and the substring below trims this to "11,13". When
            // every room is already followed the string stays empty and no request is sent.
            rids += (TextUtils.equals(info.getFollowed(), MainRankBean.STATUS_UNFOLLOWED) ? (info.getRoom_id() + ",") : "");
        }
        if (rids.length() != 0) {
            rids = rids.substring(0, rids.length() - 1);
            APIHelper.getInstance().followRooms(getActivity(), rids, new DefaultStringCallback() {
                @Override
                public void onSuccess(Object o) {
                    onText((String) o);
                }

                @Override
                public void onText(String s) {
                    super.onText(s);
                    ToastUtil.showMessage(getString(R.string.toast_follow_many_succ));
                    v.setEnabled(true);
                    // The response is read as a map from room id to follow status. Each listed
                    // bean whose id is a key takes that status, stored as a string through the ""
                    // + concatenation, and beans not in the map keep their old state.
                    Map map = JSONObject.parseObject(s, Map.class);
                    if (map != null) {
                        for (MainRankBean info : hostList) {
                            if (map.containsKey(info.getRoom_id())) {
                                info.setFollowed("" + map.get(info.getRoom_id()));
                            }
                        }
                        if (hostAdapter != null) {
                            hostAdapter.notifyDataSetChanged();
                        }
                        updateTopFollowButtons();
                        updateFollowAllVisibility();

                        // When the activity's mRoomBean is among the followed rooms, its fan count
                        // goes up by one, but only if it already parses above zero, and a
                        // FollowEvent carries the new count. Otherwise a generic
                        // UpdateMyFollowEvent tells other screens that the follow list changed.
                        if (((MainRankActivity) getActivity()).mRoomBean != null && map.containsKey(((MainRankActivity) getActivity()).mRoomBean.getRoomId())) {
                            RoomInfoBean data = ((MainRankActivity) getActivity()).mRoomBean;
                            if (DYNumberUtils.parseInt(data.getFans()) > 0) {
                                data.setFans("" + (DYNumberUtils.parseInt(data.getFans()) + 1));
                            }
                            EventBus.getDefault().post(new FollowEvent(true, DYNumberUtils.parseInt(data.getFans()), 2, data.getRoomId()));
                        } else {
                            EventBus.getDefault().post(new UpdateMyFollowEvent());
                        }
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    v.setEnabled(true);
                    ToastUtil.showMessage(msg);
                }
            });
        }
    }
    ///////////////////////////////////////////

    ////////////
    void onFollowClick(MainRankBean item, TextView button, String rank) {
        if (!isLoggedIn()) {
            showLoginDialog("click_login");
            return;
        }
        if (item == null || button == null || TextUtils.isEmpty(rank)) {
            return;
        }

        // Disabled until the request's callback turns it back on, so repeated taps cannot send
        // overlapping follow or unfollow requests.
        button.setEnabled(false);

        // The button's selected state mirrors the bean's follow status, as set by bindFollowButton
        // and the follow callbacks, so it decides between unfollow and follow.
        if (button.isSelected()) {
            unfollowAnchor(item, button, rank);
        } else {
            followAnchor(item, button, rank);
        }
    }

    private void followAnchor(final MainRankBean info, final TextView button, String rank) {
        // A room equal to the logged-in user's own live room is refused locally, with no request;
        // the button is re-enabled because no callback will do it.
        if (TextUtils.equals(info.getRoom_id(), UserInfoManger.getInstance().getLiveRoomId())) {
            ToastUtils.show(getString(R.string.hint_can_not_follow_self));
            button.setEnabled(true);
            return;
        }
        PointManager.getInstance().onEvent("click_rank_anchor_follow|page_ranklist",
                DotUtil.buildRankParams("" + dateType, gamePart == null ? "" : "" + gamePart.getCate_id(), null, rank, info.getRoom_id()));

        APIHelper.getInstance().followRoom(getActivity(), info.getRoom_id(), new DefaultCallback<LiveRemindBean>() {
            @Override
            public void onSuccess(LiveRemindBean o) {
                handleFollowSuccess(o);
            }

            // Runs the base success handling, then always re-enables the button; the bean, the
            // button text and the events change only when a LiveRemindBean came back.
            public void handleFollowSuccess(LiveRemindBean liveRemindBean) {
                super.onSuccess(liveRemindBean);
                button.setEnabled(true);
                if (liveRemindBean != null) {
                    button.setSelected(true);
                    button.setText(getString(R.string.btn_main_rank_followed));
                    info.setFollowed(MainRankBean.STATUS_FOLLOWED);
                    updateFollowAllVisibility();

                    // Same fan-count rule as the bulk follow: the activity's room bean gains one
                    // fan only if its count already parses above zero, and then a FollowEvent is
                    // posted; any other room posts UpdateMyFollowEvent.
                    if (((MainRankActivity) getActivity()).mRoomBean != null && TextUtils.equals(info.getRoom_id(), ((MainRankActivity) getActivity()).mRoomBean.getRoomId())) {
                        RoomInfoBean data = ((MainRankActivity) getActivity()).mRoomBean;
                        if (DYNumberUtils.parseInt(data.getFans()) > 0) {
                            data.setFans("" + (DYNumberUtils.parseInt(data.getFans()) + 1));
                        }
                        EventBus.getDefault().post(new FollowEvent(true, DYNumberUtils.parseInt(data.getFans()), 2, data.getRoomId()));
                    } else {
                        EventBus.getDefault().post(new UpdateMyFollowEvent());
                    }

                    // A non-empty remind tag from the response is passed to the push manager
                    // together with the vod tag, with true as the last argument.
                    if(!TextUtils.isEmpty(liveRemindBean.getRemindTag())){
                        DYPushManager.getInstance().updateRemind(getActivity(), liveRemindBean.getRemindTag(),liveRemindBean.getVodTag(), true);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                button.setEnabled(true);
                if (!TextUtils.isEmpty(msg))
                    ToastUtils.show(msg);
            }
        });
    }

    /**
     * Mirror of followAnchor: on success it marks the bean unfollowed, decrements the activity
     * room's fan count under the same above-zero rule, and posts a FollowEvent with false and 3.
     */
    private void unfollowAnchor(final MainRankBean info, final TextView button, String rank) {
        PointManager.getInstance().onEvent("click_rank_anchor_follow_cancel|page_ranklist",
                DotUtil.buildRankParams("" + dateType, gamePart == null ? "" : "" + gamePart.getCate_id(), null, rank, info.getRoom_id()));
        APIHelper.getInstance().unfollowRoom(getActivity(), info.getRoom_id(), new DefaultStringCallback() {
            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onText(String s) {
                super.onText(s);
                button.setEnabled(true);
                button.setSelected(false);
                button.setText(getString(R.string.btn_main_rank_unfollowed));
                info.setFollowed(MainRankBean.STATUS_UNFOLLOWED);
                updateFollowAllVisibility();

                if (((MainRankActivity) getActivity()).mRoomBean != null && TextUtils.equals(info.getRoom_id(), ((MainRankActivity) getActivity()).mRoomBean.getRoomId())) {
                    RoomInfoBean data = ((MainRankActivity) getActivity()).mRoomBean;
                    if (DYNumberUtils.parseInt(data.getFans()) > 0) {
                        data.setFans("" + (DYNumberUtils.parseInt(data.getFans()) - 1));
                    }
                    EventBus.getDefault().post(new FollowEvent(false, DYNumberUtils.parseInt(data.getFans()), 3, data.getRoomId()));
                } else {
                    EventBus.getDefault().post(new UpdateMyFollowEvent());
                }
                // Calls updateRemind with the room id and uid and false as the last argument, in
                // contrast to the tags and true used after a follow.
                DYPushManager.getInstance().updateRemind(getActivity(), info.getRoom_id(),info.getUid(), false);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                button.setEnabled(true);
                if (!TextUtils.isEmpty(msg))
                    ToastUtils.show(msg);
            }
        });
    }

    /**
     * Asks the server for the follow status of every room in the list and merges it into the
     * beans. Logged-out users skip the request and simply see the follow-all control, whose click
     * then brings up the login dialog.
     */
    void fetchFollowStatus(final List<MainRankBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (!isLoggedIn()) {
            if (followAllLayout != null) {
                followAllLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        String rids = "";
        for (MainRankBean bean : list) {
            rids += (bean.getRoom_id() + ",");
        }
        // Safe to trim the last character: the list is non-empty, so the string ends with at least
        // one comma.
        rids = rids.substring(0, rids.length() - 1);
        APIHelper.getInstance().getFollowStatus(rids, new DefaultListCallback<FollowStatusBean>() {
            @Override
            public void onSuccess(List<FollowStatusBean> followBeans) {
                super.onSuccess(followBeans);
                MasterLog.debug("devuser", followBeans.toString());
                Map<String, String> map = new HashMap<>();
                // A map from rid to status lets each bean be matched in one lookup; rooms missing
                // from the response keep their current status.
                for (FollowStatusBean fsb : followBeans) {
                    map.put(fsb.getRid(), fsb.getFs());
                }
                for (MainRankBean bean : list) {
                    if(map.containsKey(bean.getRoom_id())){
                        bean.setFollowed(map.get(bean.getRoom_id()));
                    }
                }
                // The header buttons, the follow-all control and the adapter rows are refreshed
                // together so all three agree with the merged statuses.
                updateTopFollowButtons();
                updateFollowAllVisibility();
                if (hostAdapter != null) {
                    hostAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    /**
     * Shows the footer's follow-all control only if at least one listed room is unfollowed and is
     * not the user's own live room, since following oneself is refused; an empty list hides it.
     */
    void updateFollowAllVisibility() {
        if (hostList == null || hostList.size() == 0) {
            if (followAllLayout != null) {
                followAllLayout.setVisibility(View.INVISIBLE);
            }
            return;
        }
        boolean show = false;
        for (MainRankBean bean : hostList) {
            if (TextUtils.equals(bean.getFollowed(), MainRankBean.STATUS_UNFOLLOWED)) {
                if (!TextUtils.equals(bean.getRoom_id(), UserInfoManger.getInstance().getLiveRoomId())) {
                    show = true;
                    break;
                }
            }
        }
        if (followAllLayout != null) {
            if (!show) {
                // INVISIBLE rather than GONE keeps the footer's layout size the same whether or
                // not the control shows.
                followAllLayout.setVisibility(View.INVISIBLE);
            } else {
                followAllLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebinds only the header slots that have both an entry and an inflated button, so lists
     * shorter than three entries and calls before the first header build are skipped.
     */
    void updateTopFollowButtons() {
        if (hostList != null) {
            if (hostList.size() > 0 && followButton1 != null) {
                bindFollowButton(followButton1, hostList.get(0));
            }
            if (hostList.size() > 1 && followButton2 != null) {
                bindFollowButton(followButton2, hostList.get(1));
            }
            if (hostList.size() > 2 && followButton3 != null) {
                bindFollowButton(followButton3, hostList.get(2));
            }
        }
    }

    void bindFollowButton(TextView button, MainRankBean item) {
        // Any status other than STATUS_FOLLOWED, including null, is drawn as unfollowed.
        if (TextUtils.equals(item.getFollowed(), MainRankBean.STATUS_FOLLOWED)) {
            button.setSelected(true);
            button.setText(getString(R.string.btn_main_rank_followed));
        } else {
            button.setSelected(false);
            button.setText(getString(R.string.btn_main_rank_unfollowed));
        }
    }

    @Deprecated
    private void requestRoomRemind(String rid) {
        // Sends a room remind request for one room id with "1" as its flag argument.
        APIHelper.getInstance().setRoomRemind(getActivity(), rid, "1", new RoomRemindCallBack());
    }
    ///////////////////////////////////////////

    void loadHostData() {
        MasterLog.debug(logTag, "======loadHostdata=======");
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            mListViewHost.onRefreshComplete();
            try {
                loadViewHelper.showError();
            } catch (Exception e) {
            }
        } else {
            try {
                loadViewHelper.showLoading("正在加载中");
            } catch (Exception e) {
            }
            // Without a category there is nothing to request, so the error layout replaces the
            // loading one that was just shown.
            if (gamePart == null) {
                mListViewHost.onRefreshComplete();
                try {
                    loadViewHelper.showError();
                } catch (Exception e) {
                }
            } else {
                APIHelper.getInstance().getHostRankList(SoraApplication.getInstance(), gamePart.getShort_name(), 1, dateType, createHostListCallback());
            }
        }
    }

    private DefaultListCallback createHostListCallback() {
        // The callback is built with the fragment's handler; onComplete and onSuccess both touch
        // views, and onSuccess calls buildHeader, whose timer Handler binds to the calling thread.
        return new DefaultListCallback<MainRankBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                // Clearing the flag makes later onVisible calls only refetch follow status instead
                // of reloading the list.
                needsRefresh = false;
                loadViewHelper.hideAll();
                mListViewHost.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<MainRankBean> rankBeen) {
                super.onSuccess(rankBeen);
                // A null result becomes an empty list, so the size checks in buildHeader, the
                // click handlers and the follow code never see null.
                hostList = rankBeen != null ? rankBeen : new ArrayList<MainRankBean>();
                // With fewer than three entries all of them fit in the header and the list body
                // stays empty, with no follow listener. Example: 2 entries fill header slots 1 and
                // 2 and leave slot 3 as a placeholder; 10 entries put indices 0 to 2 in the header
                // and 7 rows in the adapter.
                if (rankBeen == null || rankBeen.size() < 3) {
                    hostAdapter = new MainRankHostAdapter(new ArrayList<MainRankBean>(), getActivity());
                    mListViewHost.setAdapter(hostAdapter);
                } else {
                    // subList is a view over the same list, so the adapter rows are the very beans
                    // that follow status updates change.
                    hostAdapter = new MainRankHostAdapter(rankBeen.subList(3, rankBeen.size()), getActivity());
                    hostAdapter.setOnFollowClickListener(new MainRankHostAdapter.OnFollowClickListener() {
                        @Override
                        public void onFollowClick(MainRankBean info, TextView button, String rank) {
                            HostRankFragment.this.onFollowClick(info, button, rank);
                        }
                    });
                    mListViewHost.setAdapter(hostAdapter);
                }

                // The header goes first because it assigns followButton1..3 and followAllLayout,
                // which the follow-status callback then updates.
                buildHeader();
                fetchFollowStatus(hostList);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.debug("mainRank", "msg:" + msg);
                loadViewHelper.showError();
                ToastUtil.showMessage(msg);
            }
        };
    }

    /**
     * Rebuilds the three-slot header and the footer from hostList and restarts the countdown
     * timer; it runs after each successful list load.
     */
    private void buildHeader() {
        // Removes the views from the previous build so repeated loads leave one header and one
        // footer attached.
        if (mListViewHost.getRefreshableView().getHeaderViewsCount() > 0) {
            mListViewHost.getRefreshableView().removeHeaderView(headerView);
        }
        if (mListViewHost.getRefreshableView().getFooterViewsCount() > 0) {
            mListViewHost.getRefreshableView().removeFooterView(footerView);
        }

        headerView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_host_list_header, null);
        // Cancelling first matters: startTimer overwrites the timer fields, so an earlier timer
        // would otherwise keep running with no reference left to stop it.
        cancelTimers();
        startTimer(tvFirstText, tvLastText);
        //重新计算高度
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UIUtils.dip2px(getActivity(), 200.0F));
        headerView.setLayoutParams(param);

        //header
        CustomImageView rank1_head = (CustomImageView) ButterKnife.findById(headerView, R.id.img_avatar1);
        ImageView rank1_live = (ImageView) ButterKnife.findById(headerView, R.id.img_on_live1);
        TextView rank1_name = (TextView) ButterKnife.findById(headerView, R.id.tv_name1);
        TextView rank1_count = (TextView) ButterKnife.findById(headerView, R.id.tv_sort1);

        CustomImageView rank2_head = (CustomImageView) ButterKnife.findById(headerView, R.id.img_avatar2);
        ImageView rank2_live = (ImageView) ButterKnife.findById(headerView, R.id.img_on_live2);
        TextView rank2_name = (TextView) ButterKnife.findById(headerView, R.id.tv_name2);
        TextView rank2_count = (TextView) ButterKnife.findById(headerView, R.id.tv_sort2);

        CustomImageView rank3_head = (CustomImageView) ButterKnife.findById(headerView, R.id.img_avatar3);
        ImageView rank3_live = (ImageView) ButterKnife.findById(headerView, R.id.img_on_live3);
        TextView rank3_name = (TextView) ButterKnife.findById(headerView, R.id.tv_name3);
        TextView rank3_count = (TextView) ButterKnife.findById(headerView, R.id.tv_sort3);

        ImageView rank1UpDown = (ImageView) ButterKnife.findById(headerView, R.id.img_updown1);
        ImageView rank2UpDown = (ImageView) ButterKnife.findById(headerView, R.id.img_updown2);
        ImageView rank3UpDown = (ImageView) ButterKnife.findById(headerView, R.id.img_updown3);

        followButton1 = (TextView) ButterKnife.findById(headerView, R.id.tv_follow1);
        followButton2 = (TextView) ButterKnife.findById(headerView, R.id.tv_follow2);
        followButton3 = (TextView) ButterKnife.findById(headerView, R.id.tv_follow3);

        // Slot click handlers read hostList when tapped, not when built, and check its size, so a
        // slot with no entry ignores taps.
        ButterKnife.findById(headerView, R.id.lin_top1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostList.size() > 0) {
                    openRoom(hostList.get(0), "1");
                }
            }
        });
        ButterKnife.findById(headerView, R.id.lin_top2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostList.size() > 1) {
                    openRoom(hostList.get(1), "2");
                }
            }
        });
        ButterKnife.findById(headerView, R.id.lin_top3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostList.size() > 2) {
                    openRoom(hostList.get(2), "3");
                }
            }
        });

        if (hostList != null) {
            if (hostList.size() > 0) {
                MainRankBean rankBean = hostList.get(0);
                ImageLoader.getInstance().loadImage(rank1_head, rankBean.getAvatar());
                // A live room shows the live badge; openRoom uses the same "true" test to choose
                // between the player and the host's space.
                if (rankBean.getIs_live().equals("true")) {
                    rank1_live.setVisibility(View.VISIBLE);
                } else {
                    rank1_live.setVisibility(View.GONE);
                }
                rank1_name.setText(rankBean.getName());
                rank1_count.setText(rankBean.getSort());
                rank1UpDown.setVisibility(View.VISIBLE);
                // The rank movement icon is up, down, or a balance icon for any other status,
                // including null.
                if (TextUtils.equals(MainRankBean.STATUS_UP, rankBean.getStatu())) {
                    rank1UpDown.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(MainRankBean.STATUS_DOWN, rankBean.getStatu())) {
                    rank1UpDown.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    rank1UpDown.setImageResource(R.drawable.icon_main_rank_balance);
                }
                followButton1.setVisibility(View.VISIBLE);
                // The listener keeps this bean and button, with "1" as the rank label for
                // analytics.
                followButton1.setOnClickListener(new FollowClickListener(rankBean, followButton1, "1"));
            } else {
                // An empty slot hides its follow button and shows placeholder text in gray; the
                // views are inflated fresh on each build, so the gray color never carries over to
                // a filled slot.
                followButton1.setVisibility(View.INVISIBLE);
                rank1_name.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                rank1_name.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }

            if (hostList.size() > 1) {
                MainRankBean rankBean = hostList.get(1);
                ImageLoader.getInstance().loadImage(rank2_head, rankBean.getAvatar());
                if (rankBean.getIs_live().equals("true")) {
                    rank2_live.setVisibility(View.VISIBLE);
                } else {
                    rank2_live.setVisibility(View.GONE);
                }
                rank2_name.setText(rankBean.getName());
                rank2_count.setText(rankBean.getSort());
                rank2UpDown.setVisibility(View.VISIBLE);
                if (TextUtils.equals(MainRankBean.STATUS_UP, rankBean.getStatu())) {
                    rank2UpDown.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(MainRankBean.STATUS_DOWN, rankBean.getStatu())) {
                    rank2UpDown.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    rank2UpDown.setImageResource(R.drawable.icon_main_rank_balance);
                }
                followButton2.setVisibility(View.VISIBLE);
                followButton2.setOnClickListener(new FollowClickListener(rankBean, followButton2, "2"));
            } else {
                followButton2.setVisibility(View.INVISIBLE);
                rank2_name.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                rank2_name.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }

            if (hostList.size() > 2) {
                MainRankBean rankBean = hostList.get(2);
                ImageLoader.getInstance().loadImage(rank3_head, rankBean.getAvatar());
                if (rankBean.getIs_live().equals("true")) {
                    rank3_live.setVisibility(View.VISIBLE);
                } else {
                    rank3_live.setVisibility(View.GONE);
                }
                rank3_name.setText(rankBean.getName());
                rank3_count.setText(rankBean.getSort());
                rank3UpDown.setVisibility(View.VISIBLE);
                if (TextUtils.equals(MainRankBean.STATUS_UP, rankBean.getStatu())) {
                    rank3UpDown.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(MainRankBean.STATUS_DOWN, rankBean.getStatu())) {
                    rank3UpDown.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    rank3UpDown.setImageResource(R.drawable.icon_main_rank_balance);
                }

                followButton3.setVisibility(View.VISIBLE);
                followButton3.setOnClickListener(new FollowClickListener(rankBean, followButton3, "3"));
            } else {
                followButton3.setVisibility(View.INVISIBLE);
                rank3_name.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                rank3_name.setTextColor(getActivity().getResources().getColor(R.color.gray));
            }
        }
        mListViewHost.getRefreshableView().addHeaderView(headerView);


        footerView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_host_list_footer, null);
        if (hostList.size() > 0) {

        }
        // The footer text is a format string filled with the category name, or an empty string
        // when there is no category.
        String desc = String.format(getResources()
                .getString(R.string.rank_desc1), gamePart == null ? "" : gamePart.getCate_name());
        ((TextView) ButterKnife.findById(footerView, com.evmeto.bridge.R.id.tv_desc)).setText(desc);
        // Added as not selectable, so tapping the footer does not trigger the list's item click.
        mListViewHost.getRefreshableView().addFooterView(footerView, null, false);

        // The follow-all control is looked up again after every rebuild, then its visibility is
        // computed from the current statuses together with the header buttons.
        followAllLayout = ButterKnife.findById(footerView, R.id.btn_follow_all);
        followAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFollowAllClick(v);
            }
        });
        updateTopFollowButtons();
        updateFollowAllVisibility();
    }

    /**
     * Binds a header follow button to the bean it showed at build time and passes position "1",
     * "2" or "3" as the rank to onFollowClick.
     */
    class FollowClickListener implements View.OnClickListener {

        MainRankBean bean;
        TextView button;
        String position;

        public FollowClickListener(MainRankBean bean, TextView button, String position) {
            this.bean = bean;
            this.button = button;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            onFollowClick(bean, button, position);
        }
    }

    /**
     * 取消定时任务
     */
    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void startTimer(TextView firstTextView, TextView lastTextView) {
        timer = new Timer();
        timerTask = new SpareLoadTimerTask(firstTextView, lastTextView);
        // No initial delay and a 1000 ms period, so the first tick runs at once. Ticks run on the
        // Timer's own thread, which is why drawing goes through the task's Handler.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Each tick copies the deadline and label for the activity's date type out of shared
     * application state, then posts to its Handler to draw the countdown; missing data triggers a
     * request for the update times instead.
     */
    private class SpareLoadTimerTask extends TimerTask {
        private TextView titleView;
        private TextView countdownView;
        private String timeText;
        private String deadline;

        private SpareLoadTimerTask(TextView title, TextView text) {
            titleView = title;
            countdownView = text;
        }

        /**
         * The no-argument Handler binds to the looper of the thread that creates the task, and
         * dispatchMessage sets view text, so startTimer must be called on the main thread, as
         * buildHeader is while it edits views.
         */
        private Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if(getActivity()==null)
                    return;
                titleView.setText(timeText);
                // The deadline is in seconds and the clock in milliseconds. Example: a deadline of
                // 1000 gives 1,000,000 ms; at a current time of 999,000 ms the remaining time is
                // 1000 ms, and any negative value means the deadline has passed.
                long remaintime = DYNumberUtils.parseLong(deadline) * 1000 - System.currentTimeMillis();
                // The date type is read from the activity, not from this fragment's dateType
                // field, so a MainRankRefreshEvent that changes only the fragment field does not
                // change which deadline is drawn.
                if (((MainRankActivity) getActivity()).dateType == 1) {
                    if (remaintime >= 0) {
                        countdownView.setText("距离日榜截止：" + DYDateUtils.formatCountdown(remaintime));
                    } else {
                        countdownView.setText("截止时间已到");
                        // Once past the deadline, the shared update time is cleared so the next
                        // lookup requests a fresh one, and this countdown stops.
                        SoraApplication.getInstance().getGlobalVaries().setRankUpdateTime((RankUpdateTimeBean) null);
                        cancelTimers();
                    }
                } else if (((MainRankActivity) getActivity()).dateType == 2) {
                    if (remaintime >= 0) {
                        countdownView.setText("距离周榜截止：" + DYDateUtils.formatLongCountdown(remaintime));
                    } else {
                        countdownView.setText("截止时间已到");
                        SoraApplication.getInstance().getGlobalVaries().setRankUpdateTime((RankUpdateTimeBean) null);
                        cancelTimers();
                    }

                } else if (((MainRankActivity) getActivity()).dateType == 3) {

                    if (remaintime >= 0) {
                        countdownView.setText("距离月榜截止：" + DYDateUtils.formatLongCountdown(remaintime));
                    } else {
                        countdownView.setText("截止时间已到");
                        SoraApplication.getInstance().getGlobalVaries().setRankUpdateTime((RankUpdateTimeBean) null);
                        cancelTimers();
                    }
                }
            }
        };

        @Override
        public void run() {
            // Ticks can continue after the fragment is detached; with no activity the timer stops
            // itself instead of casting null.
            if (getActivity() == null) {
                cancelTimers();
                return;
            }


            if (((MainRankActivity) getActivity()).dateType == 1) {
                RankUpdateDayBean updateBean = null;
                if (SoraApplication.getInstance().getGlobalVaries().getRankUpdateTime() != null) {
                    updateBean = SoraApplication.getInstance().getGlobalVaries().getRankUpdateTime().day;
                }
                // With no day data yet, the tick requests update times and returns; the timer
                // keeps running, so a later tick draws once the data is present.
                if (updateBean == null) {
                    SoraApplication.getInstance().getRankUpdateTimeRequest();
                    return;
                }
                deadline = updateBean.getDeadline();
                timeText = updateBean.getText();
            } else if (((MainRankActivity) getActivity()).dateType == 2) {
                RankUpdateWeekBean updateBean = null;
                if (SoraApplication.getInstance().getGlobalVaries().getRankUpdateTime() != null) {
                    updateBean = SoraApplication.getInstance().getGlobalVaries().getRankUpdateTime().week;
                }
                if (updateBean == null) {
                    SoraApplication.getInstance().getRankUpdateTimeRequest();
                    return;
                }
                deadline = updateBean.getDeadline();
                timeText = updateBean.getText();
            } else if (((MainRankActivity) getActivity()).dateType == 3) {
                RankUpdateMonthBean updateBean = null;
                if (SoraApplication.getInstance().getGlobalVaries().getRankUpdateTime() != null) {
                    updateBean = SoraApplication.getInstance().getGlobalVaries().getRankUpdateTime().month;
                }
                // Unlike the day and week branches, missing month data also cancels the timer, so
                // the month countdown resumes only at the next header build.
                if (updateBean == null) {
                    cancelTimers();
                    SoraApplication.getInstance().getRankUpdateTimeRequest();
                    return;
                }

                deadline = updateBean.getDeadline();
                timeText = updateBean.getText();
            }

            // deadline and timeText are written on the timer thread and read in dispatchMessage on
            // the Handler's thread; the message carries no data of its own.
            handler.obtainMessage().sendToTarget();

        }
    }

    /**
     * Opens a live room in a player chosen by room type, or the host's space when not live, and
     * logs the rank position pos for analytics.
     */
    void openRoom(MainRankBean bean, String pos) {
        if (bean.getIs_live().equals("true")) {
            if (TextUtils.equals(bean.getRoomType(), "1")) {
                AudioPlayerActivity.show(getActivity(), bean.getRoom_id());
            } else if (TextUtils.equals(bean.getRoomType(), "0")) {
                // On a non-audio room, mobile equal to "0" opens the standard player; an empty or
                // other value opens the mobile player with the vertical stream source. Room types
                // other than "0" and "1" open nothing but are still logged.
                if (!TextUtils.isEmpty(bean.getMobile()) && bean.getMobile().equals("0"))
                    PlayerActivity.show(getActivity(), bean.getRoom_id());
                else
                    MobilePlayerActivity.show(getActivity(), bean.getRoom_id(),bean.getVertical_src());
            }
            PointManager.getInstance().onEvent("click_rank_anchor_room|page_ranklist",
                    DotUtil.buildRankParams("" + dateType, gamePart == null ? "" : "" + gamePart.getCate_id(), "1", pos, bean.getRoom_id()));
        } else {
            DYSDKBridgeUtil.openSpace(bean.getUid());
            PointManager.getInstance().onEvent("click_rank_anchor_homepage|page_ranklist",
                    DotUtil.buildRankParams("" + dateType, gamePart == null ? "" : "" + gamePart.getCate_id(), "1", pos, bean.getRoom_id()));
        }
    }

    /**
     * EventBus delivers this on the main thread because of the method name. A date type of zero or
     * below, or a null game part, keeps the current value.
     */
    public void onEventMainThread(MainRankRefreshEvent event) {
        MasterLog.debug(logTag, "======onEventMainThread=======");
        if (event.getDateType() > 0) {
            dateType = event.getDateType();
        }
        if (event.getGamePartBean() != null) {
            gamePart = event.getGamePartBean();
        }
        needsRefresh = true;
        // Only a visible page reloads now; a hidden page keeps needsRefresh set, so onVisible does
        // the full load when the page is shown.
        if (getUserVisibleHint()) {
            loadHostData();
        }
    }
}
