/*
 * Shows a fan ranking of hosts for one game category, fetched from APIHelper by the category id.
 * The first three entries fill a hand-built list header, and every later entry becomes a row of a
 * pull-to-refresh list through MainHostFansAdapter. A footer names the category. Loads start on
 * the first lazy load, on becoming visible while needRefresh is set, on pull, on error retry, and
 * when an EventBus MainRankRefreshEvent switches the category. After each successful load a Timer
 * task reads rank deadlines from application-wide state every second and hands them to a Handler,
 * which writes a countdown into two views of the fragment layout. Tapping a header entry or a row
 * opens a player or a user space depending on live status and sends a tracking dot.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.message.utils.ToastUtil;
import com.dy.live.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MainHostFansAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.model.bean.HostFansBean;
import tv.douyu.model.bean.RankUpdateDayBean;
import tv.douyu.model.bean.RankUpdateMonthBean;
import tv.douyu.model.bean.RankUpdateTimeBean;
import tv.douyu.model.bean.RankUpdateWeekBean;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.MainRankRefreshEvent;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.view.CustomImageView;

public class HostFansFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {

    static String logTag = "HostFansFragment";

    @InjectView(R.id.tv_first_text)
    TextView tvFirstText;

    @InjectView(R.id.tv_last_text)
    TextView tvLastText;

    /**
     * Kept so that updateHeaderAndFooter can remove the previous header and footer before adding
     * new ones on each successful load.
     */
    View headerView;
    View footerView;

    /**
     * Category whose ranking is shown. It is read from the host activity on attach and replaced by
     * refresh events. While it is null no request is made and the footer shows an empty name.
     */
    GamePartBean gamePartBean;

    @InjectView(R.id.load_layout)
    RelativeLayout load_layout;

    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;

    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;

    @InjectView(R.id.empty_layout)
    RelativeLayout empty_layout;

    @InjectView(R.id.empty_icon)
    ImageView empty_icon;

    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;

    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;

    @InjectView(R.id.buttonError)
    TextView buttonError;

    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    /**
     * Created in onViewCreated. The calls on it in refreshData and loadHostData are wrapped in try
     * blocks, so an exception from the helper does not stop the network check or the request that
     * follows.
     */
    private LoadViewHelper loadHelper;

    @InjectView(R.id.list)
    PullToRefreshListView mListViewHost;

    /**
     * At most one timer and task pair is live: cancelCountdown clears both fields, and
     * startCountdown fills them again.
     */
    private Timer countdownTimer;
    private SpareLoadTimerTask countdownTask;

    /**
     * Whole ranking in server order. Indices 0 to 2 feed the header, and index 3 onward feeds the
     * list adapter, so a list row maps back with an offset of 3.
     */
    List<HostFansBean> hostFansList = new ArrayList<>();//总榜单
    MainHostFansAdapter fansAdapter;

    /**
     * Stays true until a load completes, because onComplete clears it. A refresh event sets it
     * again, and onVisible only reloads while it is set.
     */
    boolean needRefresh = true;
    /**
     * This class never reassigns it. It selects the week branch (2) in the countdown task and is
     * sent as the first tracking parameter.
     */
    int rankType = 2;

    /**
     * The host activity is cast to MainRankActivity, so attaching to any other activity throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        gamePartBean = ((MainRankActivity) getActivity()).getGamePartBean();
    }

    /**
     * 获取是否已经登录
     *
     * @return 是否登录了
     */
    private boolean isLoggedIn() {
        return UserInfoManger.getInstance().hasNickname();
    }


    /**
     * 弹出登录窗口
     *
     * @param entryId
     */
    private void showLoginDialog(String entryId) {
        LoginDialogManager.getInstance().showLoginDialog(getActivity(), getActivity().getClass().getName(), entryId);
    }

    /**
     * Reloads only while the data is marked stale, so switching back to a page that already loaded
     * does not fetch again.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        MasterLog.debug(logTag, "======onUserVisible=======");
        if (needRefresh) {
            refreshData();
        }
    }

    /**
     * Undoes the EventBus registration made in onCreate and stops the countdown timer, so its task
     * no longer fires for a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelCountdown();
    }

    /**
     * Relies on the injected view fields being bound already, since the load helper and both list
     * listeners are built from them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        loadHelper = new LoadViewHelper(getActivity(), load_layout
                , imageViewLoading, textViewMessage, empty_layout, empty_icon, buttonEmpty
                , error_layout, buttonError, buttonMore);

        loadHelper.setErrorClickListener(this);
        // A pull goes straight to loadHostData, which shows the loading view itself and ends the
        // pull spinner on every exit.
        mListViewHost.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                loadHostData();
            }
        });
        mListViewHost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long position) {
                // Header and footer rows report id -1, so only adapter rows get through. The code
                // treats the id as the row's index in the adapter's sublist: id 0 maps to
                // hostFansList index 3 with rank label "4".
                if (position > -1) {
                    onHostClick(hostFansList.get(((int) position) + 3), ""+(position+4));
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard prevents a second registration of the same subscriber, which EventBus does not
        // allow.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Delegates to the base class overload with the ranking layout and a null bundle.
        return onCreateView(inflater, container, null, R.layout.fragment_rank);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        refreshData();
    }

    @Override
    public void setOnErrorOnback() {
        refreshData();
    }

    /**
     * Without a network it shows a toast and the error view and stops. Otherwise it shows the
     * loading view and starts the request. loadHostData repeats both steps, so they also apply
     * when it is called directly.
     */
    protected void refreshData() {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(
                    R.string.network_disconnect);
            try {
                loadHelper.showError();
            } catch (Exception e) {
            }
            return;
        }
        try {
            loadHelper.showLoading("正在加载中");
        } catch (Exception e) {
        }
        loadHostData();
    }

    /**
     * 加载主播榜数据
     */
    void loadHostData() {
        MasterLog.debug(logTag, "======loadHostdata=======");
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(
                    R.string.network_disconnect);
            try {
                loadHelper.showError();
                mListViewHost.onRefreshComplete();
            } catch (Exception e) {
            }
            return;
        }
        try {
            loadHelper.showLoading("正在加载中");
        } catch (Exception e) {
        }

        // With no category there is no id to request, so the error view is shown instead.
        if (gamePartBean == null) {
            try {
                loadHelper.showError();
                mListViewHost.onRefreshComplete();
            } catch (Exception e) {
            }
            return;
        }
        APIHelper.getInstance().loadHostFansRank(gamePartBean.getCate_id(), createHostCallback());
    }

    /**
     * A new callback is built for each request and is constructed with the base fragment's
     * handler.
     */
    private DefaultListCallback<HostFansBean> createHostCallback() {
        return new DefaultListCallback<HostFansBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                // Clearing needRefresh here is what stops onVisible from reloading on every later
                // visit.
                needRefresh = false;
                loadHelper.hideAll();
                mListViewHost.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<HostFansBean> hosts) {
                super.onSuccess(hosts);
                // A null result becomes an empty list, so the header code and the click handlers
                // can call size() without null checks.
                hostFansList = hosts != null ? hosts : new ArrayList<HostFansBean>();
                // Rows start at the fourth host. With 5 hosts, subList(3, 5) gives two rows ranked
                // 4 and 5. With exactly 3 hosts, subList(3, 3) is empty. With fewer than 3, an
                // empty list is used because subList would throw. The sublist is a view backed by
                // hostFansList itself.
                if (hosts != null && hosts.size() >= 3) {
                    fansAdapter = new MainHostFansAdapter(hosts.subList(3, hosts.size()), getActivity());
                    mListViewHost.setAdapter(fansAdapter);
                } else {
                    fansAdapter = new MainHostFansAdapter(new ArrayList<HostFansBean>(), getActivity());
                    mListViewHost.setAdapter(fansAdapter);
                }
                // The header and footer are rebuilt after the adapter is set.
                updateHeaderAndFooter();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.debug("mainRank", "msg:"+msg);
                loadHelper.showError();
                ToastUtil.showMessage(msg);
            }
        };
    }

    private void updateHeaderAndFooter() {
        // Removes the header and footer from the previous load, so repeated loads do not stack
        // them above and below the list.
        if (mListViewHost.getRefreshableView().getHeaderViewsCount() > 0) {
            mListViewHost.getRefreshableView().removeHeaderView(headerView);
        }

        if (mListViewHost.getRefreshableView().getFooterViewsCount() > 0) {
            mListViewHost.getRefreshableView().removeFooterView(footerView);
        }
        // Inflated with no parent, and a new header is made for every load.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.main_host_fans_list_header, null);
        // Cancelling first keeps a single timer running. The countdown writes into the fragment's
        // own first and last text views, not into the header.
        cancelCountdown();
        startCountdown(tvFirstText, tvLastText);

        CustomImageView imgHead1 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_avatar1);
        ImageView imgOnLive1 = (ImageView) ButterKnife.findById(headerView, R.id.img_on_live1);
        TextView tvName1 = (TextView) ButterKnife.findById(headerView, R.id.tv_name1);
        TextView tvSort1 = (TextView) ButterKnife.findById(headerView, R.id.tv_sort1);

        CustomImageView imgHead2 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_avatar2);
        ImageView imgOnLive2 = (ImageView) ButterKnife.findById(headerView, R.id.img_on_live2);
        TextView tvName2 = (TextView) ButterKnife.findById(headerView, R.id.tv_name2);
        TextView tvSort2 = (TextView) ButterKnife.findById(headerView, R.id.tv_sort2);

        CustomImageView imgHead3 = (CustomImageView) ButterKnife.findById(headerView, R.id.img_avatar3);
        ImageView imgOnLive3 = (ImageView) ButterKnife.findById(headerView, R.id.img_on_live3);
        TextView tvName3 = (TextView) ButterKnife.findById(headerView, R.id.tv_name3);
        TextView tvSort3 = (TextView) ButterKnife.findById(headerView, R.id.tv_sort3);

        ImageView imgLastTime1 = (ImageView) ButterKnife.findById(headerView, R.id.img_updown1);
        ImageView imgLastTime2 = (ImageView) ButterKnife.findById(headerView, R.id.img_updown2);
        ImageView imgLastTime3 = (ImageView) ButterKnife.findById(headerView, R.id.img_updown3);

        TextView tvImg1 = (TextView) ButterKnife.findById(headerView, R.id.img1);
        TextView tvImg2 = (TextView) ButterKnife.findById(headerView, R.id.img2);
        TextView tvImg3 = (TextView) ButterKnife.findById(headerView, R.id.img3);
        TextView tvQinmi1 = (TextView) ButterKnife.findById(headerView, R.id.tv_qinmi1);
        TextView tvQinmi2 = (TextView) ButterKnife.findById(headerView, R.id.tv_qinmi2);
        TextView tvQinmi3 = (TextView) ButterKnife.findById(headerView, R.id.tv_qinmi3);
        TextView tvFans1 = (TextView) ButterKnife.findById(headerView, R.id.tv_fans1);
        TextView tvFans2 = (TextView) ButterKnife.findById(headerView, R.id.tv_fans2);
        TextView tvFans3 = (TextView) ButterKnife.findById(headerView, R.id.tv_fans3);

        ViewGroup viewGroup = (ViewGroup) ButterKnife.findById(headerView, R.id.fl_fans);

        // Each slot's tap handler checks the list size, so an empty slot ignores taps. Slot index
        // 0 pairs with the rank label "1", and likewise for the other two slots.
        ButterKnife.findById(headerView, R.id.lin_top1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostFansList.size() > 0) {
                    onHostClick(hostFansList.get(0), "1");
                }
            }
        });

        ButterKnife.findById(headerView, R.id.lin_top2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostFansList.size() > 1) {
                    onHostClick(hostFansList.get(1), "2");
                }
            }
        });

        ButterKnife.findById(headerView, R.id.lin_top3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostFansList.size() > 2) {
                    onHostClick(hostFansList.get(2), "3");
                }
            }
        });

        if (hostFansList != null) {
            // First slot: the live badge shows only when is_live equals the string "true". Both
            // counts are parsed with DYNumberUtils.toLong, formatted with CommonUtils.formatCount,
            // and inserted into string resources. The fl_fans group is made visible only in this
            // branch.
            if (hostFansList.size() > 0) {
                HostFansBean bean = hostFansList.get(0);
                ImageLoader.getInstance().loadImage(imgHead1, bean.getAvatar());

                if (TextUtils.equals(bean.getIs_live(), "true")) {
                    imgOnLive1.setVisibility(View.VISIBLE);
                } else {
                    imgOnLive1.setVisibility(View.GONE);
                }
                tvName1.setText(bean.getAnickname());
                tvSort1.setText(bean.getCatagory());
                tvImg1.setText(bean.getFans_text());
                tvQinmi1.setText(getString(R.string.host_fans_intimacy, CommonUtils.formatCount(DYNumberUtils.toLong(bean.getWeek_num()))));
                tvFans1.setText(getString(R.string.host_fans_count, CommonUtils.formatCount(DYNumberUtils.toLong(bean.getTotlo_fans_num()))));
                imgLastTime1.setVisibility(View.VISIBLE);
                viewGroup.setVisibility(View.VISIBLE);

                // The status picks the up or down icon. Any other value, including null, falls
                // back to the balance icon.
                if (TextUtils.equals(HostFansBean.STATUS_UP, bean.getStatu())) {
                    imgLastTime1.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(HostFansBean.STATUS_DOWN, bean.getStatu())) {
                    imgLastTime1.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    imgLastTime1.setImageResource(R.drawable.icon_main_rank_balance);
                }
            } else {
                // An empty slot gets gray placeholder text and hides its fan text. The other views
                // in the slot keep their layout defaults.
                tvName1.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                tvName1.setTextColor(getActivity().getResources().getColor(R.color.gray));

                tvImg1.setVisibility(View.GONE);
            }

            // Second slot, filled by the same rules as the first, except that it does not touch
            // the fl_fans group.
            if (hostFansList.size() > 1) {
                HostFansBean bean = hostFansList.get(1);
                ImageLoader.getInstance().loadImage(imgHead2, bean.getAvatar());

                if (TextUtils.equals(bean.getIs_live(), "true")) {
                    imgOnLive2.setVisibility(View.VISIBLE);
                } else {
                    imgOnLive2.setVisibility(View.GONE);
                }
                tvName2.setText(bean.getAnickname());
                tvSort2.setText(bean.getCatagory());
                tvImg2.setText(bean.getFans_text());
                tvQinmi2.setText(getString(R.string.host_fans_intimacy, CommonUtils.formatCount(DYNumberUtils.toLong(bean.getWeek_num()))));
                tvFans2.setText(getString(R.string.host_fans_count, CommonUtils.formatCount(DYNumberUtils.toLong(bean.getTotlo_fans_num()))));
                imgLastTime2.setVisibility(View.VISIBLE);

                if (TextUtils.equals(HostFansBean.STATUS_UP, bean.getStatu())) {
                    imgLastTime2.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(HostFansBean.STATUS_DOWN, bean.getStatu())) {
                    imgLastTime2.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    imgLastTime2.setImageResource(R.drawable.icon_main_rank_balance);
                }
            } else {
                tvName2.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                tvName2.setTextColor(getActivity().getResources().getColor(R.color.gray));

                tvImg2.setVisibility(View.GONE);
            }

            // Third slot, again filled by the same rules, using list index 2.
            if (hostFansList.size() > 2) {
                HostFansBean bean = hostFansList.get(2);
                ImageLoader.getInstance().loadImage(imgHead3, bean.getAvatar());

                if (TextUtils.equals(bean.getIs_live(), "true")) {
                    imgOnLive3.setVisibility(View.VISIBLE);
                } else {
                    imgOnLive3.setVisibility(View.GONE);
                }
                tvName3.setText(bean.getAnickname());
                tvSort3.setText(bean.getCatagory());
                tvImg3.setText(bean.getFans_text());
                tvQinmi3.setText(getString(R.string.host_fans_intimacy, CommonUtils.formatCount(DYNumberUtils.toLong(bean.getWeek_num()))));
                tvFans3.setText(getString(R.string.host_fans_count, CommonUtils.formatCount(DYNumberUtils.toLong(bean.getTotlo_fans_num()))));
                imgLastTime3.setVisibility(View.VISIBLE);

                if (TextUtils.equals(HostFansBean.STATUS_UP, bean.getStatu())) {
                    imgLastTime3.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(HostFansBean.STATUS_DOWN, bean.getStatu())) {
                    imgLastTime3.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    imgLastTime3.setImageResource(R.drawable.icon_main_rank_balance);
                }
            } else {
                tvName3.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                tvName3.setTextColor(getActivity().getResources().getColor(R.color.gray));

                tvImg3.setVisibility(View.GONE);
            }
        }
        // The header is added only after all three slots are filled.
        mListViewHost.getRefreshableView().addHeaderView(headerView);

        footerView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_host_fans_list_footer, null);
        TextView tvDesc = (TextView) ButterKnife.findById(footerView, com.evmeto.bridge.R.id.tv_desc);
        // The category name is inserted into the description text. When no category is set, an
        // empty string is used.
        tvDesc.setText(String.format(getResources().getString(R.string.rank_desc3), gamePartBean == null ? "" : gamePartBean.getCate_name()));
        // The footer is added as not selectable, so it takes no item clicks.
        mListViewHost.getRefreshableView().addFooterView(footerView, null, false);
    }

    /**
     * Cancels and nulls both the timer and its task, and does nothing when both are already null.
     * It is called from onDestroy, before each restart, and from the task itself when the activity
     * is gone or the deadline has passed.
     */
    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    private void startCountdown(final TextView titleView, final TextView countdownView) {
        countdownTimer = new Timer();
        countdownTask = new SpareLoadTimerTask(titleView, countdownView);
        // A delay of 0 and a period of 1000 ms give one tick right away and then one every second,
        // on the Timer's own thread.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    void onHostClick(HostFansBean bo, String position) {
        // Live hosts open a room player. Room type "1" opens the audio player, and room type "0"
        // opens the landscape player when isVertical is "false" and the mobile player otherwise.
        // For any other room type no screen opens, but the dot is still sent.
        if (TextUtils.equals(bo.getIs_live(), "true")) {
            if(TextUtils.equals(bo.getRoomType(), "1")){
                AudioPlayerActivity.show(getActivity(), bo.getRid());
            }else if(TextUtils.equals(bo.getRoomType(), "0")){
                if (TextUtils.equals(bo.getIsVertical(), "false")){
                    PlayerActivity.show(getActivity(), bo.getRid());
                }else {
                    MobilePlayerActivity.show(getActivity(), bo.getRid(), bo.getVertical_src());
                }
            }

            // The dot parameters are the rank type, the category id (or "" when there is none),
            // "3", the rank label, and the room id.
            PointManager.getInstance().sendDot("click_rank_anchor_room|page_ranklist", DotUtil.buildRankParams(""+rankType, gamePartBean == null?"":""+gamePartBean.getCate_id(), "3", position, bo.getRid()));

        } else {
            // Hosts who are not live open the owner's space page instead of a room.
            DYSDKBridgeUtil.openSpace(bo.getOwner_uid());

            PointManager.getInstance().sendDot("click_rank_anchor_homepage|page_ranklist", DotUtil.buildRankParams(""+rankType, gamePartBean == null?"":""+gamePartBean.getCate_id(), "3", position, bo.getRid()));
        }
    }

    public void onEventMainThread(MainRankRefreshEvent event) {
        MasterLog.debug(logTag, "======onEventMainThread=======");
        // An event with no category is ignored, and the current category is kept.
        if (event.getGamePartBean() == null) {
            return;
        }
        gamePartBean = event.getGamePartBean();
        needRefresh = true;
        // An invisible fragment only marks itself stale here. onVisible then reloads when the user
        // switches to it.
        if (getUserVisibleHint()) {
            loadHostData();
        }
    }

    /**
     * run executes on the Timer thread and copies the deadline and title from global state. It
     * then posts an empty message to the Handler, which does the view updates. The no-argument
     * Handler is bound to the looper of the thread that creates the task.
     */
    private class SpareLoadTimerTask extends TimerTask {
        private TextView titleView;
        private TextView countdownView;

        /**
         * Written by run and read by the Handler. The deadline is compared as seconds, because it
         * is multiplied by 1000 before being set against currentTimeMillis.
         */
        private String deadline;
        private String text;

        private Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);

                if (getActivity() != null) {
                    titleView.setText(text);
                    // For a deadline 90 s ahead, time is about 90000 ms and the formatted
                    // countdown is shown. Once time goes negative, the text says the deadline has
                    // passed.
                    long time = DYNumberUtils.toLong(deadline) * 1000 - System.currentTimeMillis();
                    // The day rank formats with formatCountdown, while the week and month ranks
                    // use formatLongCountdown.
                    if (rankType == 1) {//日榜
                        if (time >= 0) {
                            countdownView.setText("距离日榜截止：" + DYDateUtils.formatCountdown(time));
                        } else {
                            countdownView.setText("截止时间已到");
                            // Clearing the cached update times means the next countdown, started
                            // after a reload, finds none and requests them. Cancelling stops this
                            // timer, so the passed-deadline text stays in place.
                            SoraApplication.getInstance().getGlobalVaries().setRankUpdateTime((RankUpdateTimeBean) null);
                            cancelCountdown();
                        }
                    } else if (rankType == 2) {//周榜

                        if (time >= 0) {
                            countdownView.setText("距离周榜截止：" + DYDateUtils.formatLongCountdown(time));
                        } else {
                            countdownView.setText("截止时间已到");
                            SoraApplication.getInstance().getGlobalVaries().setRankUpdateTime((RankUpdateTimeBean) null);
                            cancelCountdown();
                        }
                    } else if (rankType == 3) {//月榜
                        if (time >= 0) {
                            countdownView.setText("距离月榜截止：" + DYDateUtils.formatLongCountdown(time));
                        } else {
                            countdownView.setText("截止时间已到");
                            SoraApplication.getInstance().getGlobalVaries().setRankUpdateTime((RankUpdateTimeBean) null);
                            cancelCountdown();
                        }
                    }
                }
            }
        };

        private SpareLoadTimerTask(TextView titleView, TextView countdownView) {
            this.titleView = titleView;
            this.countdownView = countdownView;
        }

        @Override
        public void run() {
            RankUpdateDayBean dayBean = null;
            RankUpdateWeekBean weekBean = null;
            RankUpdateMonthBean monthBean = null;
            // A task still ticking after the activity is gone stops its own timer.
            if (getActivity() == null) {
                cancelCountdown();
            } else {
                if (rankType == 1) {
                    if (SoraApplication.getInstance().getGlobalVaries().getRankUpdateTime() != null) {
                        dayBean = SoraApplication.getInstance().getGlobalVaries().getRankUpdateTime().day;
                    }
                    // With no cached day times, it requests them and skips this tick without
                    // posting. The timer keeps running, so later ticks check again.
                    if (dayBean == null) {
                        SoraApplication.getInstance().getRankUpdateTimeRequest();
                        return;
                    }

                    deadline = dayBean.getDeadline();
                    text = dayBean.getText();
                } else if (rankType == 2) {
                    if (SoraApplication.getInstance().getGlobalVaries().getRankUpdateTime() != null) {
                        weekBean = SoraApplication.getInstance().getGlobalVaries().getRankUpdateTime().week;
                    }
                    if (weekBean == null) {
                        SoraApplication.getInstance().getRankUpdateTimeRequest();
                        return;
                    }

                    deadline = weekBean.getDeadline();
                    text = weekBean.getText();
                } else if (rankType == 3) {
                    if (SoraApplication.getInstance().getGlobalVaries().getRankUpdateTime() != null) {
                        monthBean = SoraApplication.getInstance().getGlobalVaries().getRankUpdateTime().month;
                    }
                    if (monthBean == null) {
                        // Unlike the day and week branches, a missing month entry cancels the
                        // countdown before requesting, so nothing checks again until the countdown
                        // is restarted.
                        cancelCountdown();
                        SoraApplication.getInstance().getRankUpdateTimeRequest();
                        return;
                    }

                    deadline = monthBean.getDeadline();
                    text = monthBean.getText();
                }
                // Views are only touched in the Handler, never on the Timer thread. For a rankType
                // outside 1 to 3, no fields are set here but a message is still posted.
                handler.obtainMessage().sendToTarget();
            }
        }
    }
}
