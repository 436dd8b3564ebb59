/*
 * Shows a rank of hosts by fan growth for the category held in gamePartBean, which comes from
 * MainRankActivity and is replaced by MainRankRefreshEvent. Loading runs from onLazyLoad,
 * onVisible, pull-to-refresh or the error view's retry, through loadData and loadHostData to an
 * APIHelper request. The request's callback keeps the whole list in hostFansList, puts entries 0–2
 * in a rebuilt list header and entries from index 3 on in the adapter. Each header rebuild
 * restarts a one-second Timer whose task reads the shared rank deadline from SoraApplication and
 * posts to a Handler that writes the countdown text. Taps on the header or on rows go to openRoom,
 * which opens a player or the host's space and records a click dot.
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

/**
 * 主播粉丝增长速度排行榜
 *
 */
public class HostFansTrendFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {
    static String logTag = "HostFansFragment";

    /**
     * Only ranks 4 and beyond appear as adapter rows; the top three are drawn in the header view
     * that refreshHeaderAndFooter adds.
     */
    @InjectView(R.id.list)
    PullToRefreshListView mListViewHost;
    MainHostFansAdapter adapter;
    View headerView;
    View footerView;
    /**
     * Holds the full ranked list, including the top three shown in the header. onSuccess swaps in
     * an empty list when the server returns null, so the header code and the click handlers can
     * index it after checking its size.
     */
    List<HostFansBean> hostFansList = new ArrayList<>();
    /**
     * Starts true and is set true again by each MainRankRefreshEvent. onComplete clears it, so
     * onVisible only reloads when a load is still pending for the current category.
     */
    boolean needRefresh = true;
    GamePartBean gamePartBean;
    /**
     * Nothing in this class reassigns it, so the countdown always takes the week branch (rankType
     * 2). openRoom also sends this value as the first rank parameter of its dots.
     */
    int rankType = 2;

    @InjectView(R.id.empty_layout)
    RelativeLayout empty_layout;
    @InjectView(R.id.empty_icon)
    ImageView empty_icon;
    @InjectView(R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.load_layout)
    RelativeLayout load_layout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    /**
     * The task and its timer are created together in startCountdown and dropped together in
     * cancelTimers, so at most one countdown is tracked at a time.
     */
    private SpareLoadTimerTask spareLoadTimerTask;

    private Timer timer;
    @InjectView(R.id.tv_first_text)
    TextView tvFirstText;
    @InjectView(R.id.tv_last_text)
    TextView tvLastText;

    /**
     * Created in onViewCreated. Until then it is null, which is one reason the calls in loadData
     * and loadHostData are wrapped in try blocks.
     */
    private LoadViewHelper loadViewHelper;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must be MainRankActivity, or this cast throws. The bean may still be
        // null here; in that case loadHostData shows the error view and sends no request.
        gamePartBean = ((MainRankActivity) getActivity()).getGamePartBean();
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        MasterLog.debug(logTag, "======onUserVisible=======");
        // After a completed load this skips the request, so switching back to the page does not
        // refetch the same category.
        if (needRefresh) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Cancelling the timers here stops the countdown
        // task from posting updates to views that no longer exist.
        EventBus.getDefault().unregister(this);
        cancelTimers();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Built from the injected views, so this has to run after injection has filled those
        // fields.
        loadViewHelper = new LoadViewHelper(getActivity(), load_layout, imageViewLoading, textViewMessage, empty_layout, empty_icon, buttonEmpty, error_layout, buttonError, buttonMore);
        loadViewHelper.setErrorClickListener(this);

        mListViewHost.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh calls loadHostData directly, and its early-return paths call
                // onRefreshComplete so the pull spinner stops.
                loadHostData();
            }
        });

        mListViewHost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are backed by the sublist that starts at index 3, so the id is used as an
                // offset: id 0 maps to hostFansList index 3 with rank label "4", and id 2 maps to
                // index 5 with label "6". Negative ids, such as the -1 a ListView reports for
                // header and footer views, are ignored.
                if (id > -1) {
                    openRoom(hostFansList.get((int) id + 3), "" + (4 + id));
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so the check guards against
        // onCreate running again on a registered instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment_rank layout must contain every id that the generated injector requires.
        return onCreateView(inflater, container, null, R.layout.fragment_rank);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Unlike onVisible, this path ignores needRefresh and always reloads.
        loadData();
    }

    @Override
    public void setOnErrorOnback() {
        // Called by LoadViewHelper when the error view is clicked, and retries through the full
        // loadData path.
        loadData();
    }

    protected void loadData() {
        // With no network the error view is shown and no request is made. The empty catch blocks
        // swallow any exception from the helper, including a NullPointerException when
        // loadViewHelper is not yet set.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            try {
                loadViewHelper.showError();
            } catch (Exception e) {
            }
            return;
        } else {
            try {
                loadViewHelper.showLoading("正在加载中");
            } catch (Exception e) {
            }
        }
        loadHostData();
    }

    void loadHostData() {
        MasterLog.debug(logTag, "======loadHostdata=======");
        // The network check is repeated because pull-to-refresh and refresh events enter here
        // without going through loadData.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            try {
                loadViewHelper.showError();
                // Stops the pull-to-refresh spinner, since no callback will run on this path to
                // stop it.
                mListViewHost.onRefreshComplete();
            } catch (Exception e) {
            }
            return;
        } else {
            try {
                loadViewHelper.showLoading("正在加载中");
            } catch (Exception e) {
            }
        }
        // Without a category there is no id to request, so the error view is shown instead.
        if (gamePartBean == null) {
            try {
                loadViewHelper.showError();
                mListViewHost.onRefreshComplete();
            } catch (Exception e) {
            }
            return;
        }
        // The result arrives through the callback built by createHostFansCallback, which updates
        // the list, the header and the load views.
        APIHelper.getInstance().getHostFansTrendRank(gamePartBean.getCate_id(), createHostFansCallback());
    }

    private DefaultListCallback createHostFansCallback() {
        // The callback is built on the fragment's handler because every override below touches
        // views.
        return new DefaultListCallback<HostFansBean>(getHandler()) {
            @Override
            public void onComplete() {
                super.onComplete();
                // Clearing the flag here stops later onVisible calls from reloading until a
                // MainRankRefreshEvent sets it again.
                needRefresh = false;
                loadViewHelper.hideAll();
                mListViewHost.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<HostFansBean> list) {
                super.onSuccess(list);
                // Keeps the full list for the header and click handlers. A null result becomes an
                // empty list so that the size checks elsewhere stay valid.
                hostFansList = list != null ? list : new ArrayList<HostFansBean>();
                // The guard avoids the exception subList(3, n) throws when n is below 3. For
                // example, 10 entries give a list showing indexes 3–9 (ranks 4–10), 3 entries give
                // an empty list, and 2 entries fall into the else branch.
                if (list != null && list.size() >= 3) {
                    adapter = new MainHostFansAdapter(list.subList(3, list.size()), getActivity());
                    adapter.setTrendMode(true);
                    mListViewHost.setAdapter(adapter);
                } else {
                    adapter = new MainHostFansAdapter(new ArrayList<HostFansBean>(), getActivity());
                    adapter.setTrendMode(true);
                    mListViewHost.setAdapter(adapter);
                }

                // The header is rebuilt after each success so that the top three always match the
                // list now held.
                refreshHeaderAndFooter();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.debug("mainRank", "msg:" + msg);
                // A failure shows the error view and toasts the server's message; the header and
                // adapter from any earlier success stay as they were.
                loadViewHelper.showError();
                ToastUtil.showMessage(msg);
            }
        };
    }

    /**
     * Rebuilds the list's header and footer for the current hostFansList and restarts the deadline
     * countdown. It is called after each successful load.
     */
    private void refreshHeaderAndFooter() {
        // The old views are removed by their stored references before new ones are inflated, so
        // repeated successes do not stack headers or footers.
        if (mListViewHost.getRefreshableView().getHeaderViewsCount() > 0) {
            mListViewHost.getRefreshableView().removeHeaderView(headerView);
        }
        if (mListViewHost.getRefreshableView().getFooterViewsCount() > 0) {
            mListViewHost.getRefreshableView().removeFooterView(footerView);
        }
        headerView = getActivity().getLayoutInflater().inflate(R.layout.main_host_fans_list_header, null);
        // Cancelling first keeps only one countdown running; without it, each success would start
        // one more timer writing to the same views.
        cancelTimers();
        // The countdown writes to tvFirstText and tvLastText from the fragment's own layout, not
        // to views in the new header.
        startCountdown(tvFirstText, tvLastText);

        CustomImageView avatar1 = ButterKnife.findById(headerView, R.id.img_avatar1);
        ImageView isOnline1 = ButterKnife.findById(headerView, R.id.img_on_live1);
        TextView name1 = ButterKnife.findById(headerView, R.id.tv_name1);
        TextView category1 = ButterKnife.findById(headerView, R.id.tv_sort1);

        CustomImageView avatar2 = ButterKnife.findById(headerView, R.id.img_avatar2);
        ImageView isOnline2 = ButterKnife.findById(headerView, R.id.img_on_live2);
        TextView name2 = ButterKnife.findById(headerView, R.id.tv_name2);
        TextView category2 = ButterKnife.findById(headerView, R.id.tv_sort2);

        CustomImageView avatar3 = ButterKnife.findById(headerView, R.id.img_avatar3);
        ImageView isOnline3 = ButterKnife.findById(headerView, R.id.img_on_live3);
        TextView name3 = ButterKnife.findById(headerView, R.id.tv_name3);
        TextView category3 = ButterKnife.findById(headerView, R.id.tv_sort3);

        ImageView status1 = ButterKnife.findById(headerView, R.id.img_updown1);
        ImageView status2 = ButterKnife.findById(headerView, R.id.img_updown2);
        ImageView status3 = ButterKnife.findById(headerView, R.id.img_updown3);

        TextView img1 = ButterKnife.findById(headerView, R.id.img1);
        TextView img2 = ButterKnife.findById(headerView, R.id.img2);
        TextView img3 = ButterKnife.findById(headerView, R.id.img3);

        TextView qinmi1 = ButterKnife.findById(headerView, R.id.tv_qinmi1);
        TextView qinmi2 = ButterKnife.findById(headerView, R.id.tv_qinmi2);
        TextView qinmi3 = ButterKnife.findById(headerView, R.id.tv_qinmi3);

        TextView tvFans1 = ButterKnife.findById(headerView, R.id.tv_fans1);
        TextView tvFans2 = ButterKnife.findById(headerView, R.id.tv_fans2);
        TextView tvFans3 = ButterKnife.findById(headerView, R.id.tv_fans3);

        // Only the first slot makes its fans container visible; slots 2 and 3 leave theirs as the
        // layout sets them.
        ViewGroup fl_fans1 = ButterKnife.findById(headerView, R.id.fl_fans);
        // Each handler checks the list size when the tap happens, because hostFansList may have
        // been replaced since the header was built.
        ButterKnife.findById(headerView, R.id.lin_top1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostFansList.size() > 0) {
                    openRoom(hostFansList.get(0), "1");
                }
            }
        });
        ButterKnife.findById(headerView, R.id.lin_top2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostFansList.size() > 1) {
                    openRoom(hostFansList.get(1), "2");
                }
            }
        });
        ButterKnife.findById(headerView, R.id.lin_top3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostFansList.size() > 2) {
                    openRoom(hostFansList.get(2), "3");
                }
            }
        });

        // Each of the three slots is filled only when the list has that entry; otherwise the slot
        // shows rank_empty_text in gray and hides its label. For example, 2 entries fill slots 1
        // and 2 and leave slot 3 as the placeholder.
        if (hostFansList != null) {
            if (hostFansList.size() > 0) {
                HostFansBean bean = hostFansList.get(0);
                ImageLoader.getInstance().loadImage(avatar1, bean.getAvatar());
                // is_live is a string field; only the exact value "true" shows the live badge.
                if (TextUtils.equals(bean.getIs_live(), "true")) {
                    isOnline1.setVisibility(View.VISIBLE);
                } else {
                    isOnline1.setVisibility(View.GONE);
                }
                name1.setText(bean.getAnickname());
                category1.setText(bean.getCatagory());
                img1.setText(bean.getFans_text());

                // Week growth and total fans arrive as strings and are parsed to long before
                // CommonUtils formats them into the string resources.
                qinmi1.setText(getString(R.string.host_fans_trend,
                        CommonUtils.formatCount(DYNumberUtils.parseLong(bean.getWeek_num()))));
                tvFans1.setText(getString(R.string.host_fans_count,
                        CommonUtils.formatCount(DYNumberUtils.parseLong(bean.getTotlo_fans_num()))));

                status1.setVisibility(View.VISIBLE);
                fl_fans1.setVisibility(View.VISIBLE);
                // Values other than STATUS_UP and STATUS_DOWN, null included, show the balance
                // icon.
                if (TextUtils.equals(HostFansBean.STATUS_UP, bean.getStatu())) {
                    status1.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(HostFansBean.STATUS_DOWN, bean.getStatu())) {
                    status1.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    status1.setImageResource(R.drawable.icon_main_rank_balance);
                }
            } else {
                name1.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                name1.setTextColor(getActivity().getResources().getColor(R.color.gray));
                img1.setVisibility(View.GONE);
            }
            if (hostFansList.size() > 1) {
                HostFansBean bean = hostFansList.get(1);
                ImageLoader.getInstance().loadImage(avatar2, bean.getAvatar());
                if (TextUtils.equals(bean.getIs_live(), "true")) {
                    isOnline2.setVisibility(View.VISIBLE);
                } else {
                    isOnline2.setVisibility(View.GONE);
                }
                name2.setText(bean.getAnickname());
                category2.setText(bean.getCatagory());
                img2.setText(bean.getFans_text());
                qinmi2.setText(getString(R.string.host_fans_trend,
                        CommonUtils.formatCount(DYNumberUtils.parseLong(bean.getWeek_num()))));
                tvFans2.setText(getString(R.string.host_fans_count,
                        CommonUtils.formatCount(DYNumberUtils.parseLong(bean.getTotlo_fans_num()))));

                status2.setVisibility(View.VISIBLE);

                if (TextUtils.equals(HostFansBean.STATUS_UP, bean.getStatu())) {
                    status2.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(HostFansBean.STATUS_DOWN, bean.getStatu())) {
                    status2.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    status2.setImageResource(R.drawable.icon_main_rank_balance);
                }
            } else {
                name2.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                name2.setTextColor(getActivity().getResources().getColor(R.color.gray));
                img2.setVisibility(View.GONE);
            }
            if (hostFansList.size() > 2) {
                HostFansBean bean = hostFansList.get(2);
                ImageLoader.getInstance().loadImage(avatar3, bean.getAvatar());
                if (TextUtils.equals(bean.getIs_live(), "true")) {
                    isOnline3.setVisibility(View.VISIBLE);
                } else {
                    isOnline3.setVisibility(View.GONE);
                }
                name3.setText(bean.getAnickname());
                category3.setText(bean.getCatagory());
                img3.setText(bean.getFans_text());
                qinmi3.setText(getString(R.string.host_fans_trend,
                        CommonUtils.formatCount(DYNumberUtils.parseLong(bean.getWeek_num()))));
                tvFans3.setText(getString(R.string.host_fans_count,
                        CommonUtils.formatCount(DYNumberUtils.parseLong(bean.getTotlo_fans_num()))));

                status3.setVisibility(View.VISIBLE);

                if (TextUtils.equals(HostFansBean.STATUS_UP, bean.getStatu())) {
                    status3.setImageResource(R.drawable.icon_main_rank_up);
                } else if (TextUtils.equals(HostFansBean.STATUS_DOWN, bean.getStatu())) {
                    status3.setImageResource(R.drawable.icon_main_rank_down);
                } else {
                    status3.setImageResource(R.drawable.icon_main_rank_balance);
                }
            } else {
                name3.setText(getActivity().getResources().getString(R.string.rank_empty_text));
                name3.setTextColor(getActivity().getResources().getColor(R.color.gray));
                img3.setVisibility(View.GONE);
            }
        }
        // The header is added only after all three slots are bound.
        mListViewHost.getRefreshableView().addHeaderView(headerView);

        footerView = getActivity().getLayoutInflater().inflate(R.layout.main_rank_host_fans_list_footer, null);
        TextView tv_desc = ButterKnife.findById(footerView, com.evmeto.bridge.R.id.tv_desc);
        // The category name fills the rank_desc4 template, and an empty string is used when no
        // category is set.
        tv_desc.setText(String.format(getResources().getString(R.string.rank_desc4), gamePartBean == null ? "" : gamePartBean.getCate_name()));
        // Passing false for isSelectable keeps the footer from reacting to taps as a list item.
        mListViewHost.getRefreshableView().addFooterView(footerView, null, false);
    }

    /**
     * Called from onDestroy, before each restart, and from the task and handler once the deadline
     * passes or data is missing. Nulling both fields makes later calls do nothing.
     */
    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (spareLoadTimerTask != null) {
            spareLoadTimerTask.cancel();
            spareLoadTimerTask = null;
        }
    }

    private void startCountdown(TextView titleView, TextView countdownView) {
        // The first tick runs at once and then every 1000 ms on the Timer's own background thread.
        timer = new Timer();
        spareLoadTimerTask = new SpareLoadTimerTask(titleView, countdownView);
        timer.schedule(spareLoadTimerTask, 0, 1000);
    }

    // 打开直播间，未开播时打开主播主页
    void openRoom(HostFansBean hostFansBean, String pos) {
        // A live host opens a player. Room type "1" opens the audio player, and room type "0"
        // opens PlayerActivity when isVertical is "false" and MobilePlayerActivity with the
        // vertical source otherwise. Any other room type opens nothing but still records the room
        // dot. A host who is not live gets their space opened by owner uid instead.
        if (TextUtils.equals(hostFansBean.getIs_live(), "true")) {
            if (TextUtils.equals(hostFansBean.getRoomType(), "1")) {
                AudioPlayerActivity.show(getActivity(), hostFansBean.getRid());
            } else if (TextUtils.equals(hostFansBean.getRoomType(), "0")) {
                if (TextUtils.equals(hostFansBean.getIsVertical(), "false")) {
                    PlayerActivity.show(getActivity(), hostFansBean.getRid());
                } else {
                    MobilePlayerActivity.show(getActivity(), hostFansBean.getRid(), hostFansBean.getVertical_src());
                }
            }
            // The dot carries rankType, the category id (empty when no category), the fixed value
            // "4", the rank label and the room id.
            PointManager.getInstance().addDot("click_rank_anchor_room|page_ranklist", DotUtil.buildRankParams(rankType + "", gamePartBean == null ?
                    "" : gamePartBean.getCate_id() + "", "4", pos, hostFansBean.getRid()));
        } else {
            DYSDKBridgeUtil.openSpace(hostFansBean.getOwner_uid());
            PointManager.getInstance().addDot("click_rank_anchor_homepage|page_ranklist", DotUtil.buildRankParams(rankType + "", gamePartBean == null ?
                    "" : gamePartBean.getCate_id() + "", "4", pos, hostFansBean.getRid()));
        }
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name, so it can
     * call view code. Events without a bean are ignored. When the fragment is hidden, needRefresh
     * makes onVisible load the new category later.
     */
    public void onEventMainThread(MainRankRefreshEvent event) {
        MasterLog.debug(logTag, "======onEventMainThread=======");
        if (event.getGamePartBean() != null) {
            this.gamePartBean = event.getGamePartBean();
            needRefresh = true;
            if (getUserVisibleHint()) {
                loadHostData();
            }
        }
    }

    /**
     * Runs on the Timer thread, copying the deadline and title for rankType from the application's
     * shared RankUpdateTimeBean into text and deadline. It then posts an empty message so the
     * handler updates the views on the thread that created the task.
     */
    private class SpareLoadTimerTask extends TimerTask {
        private TextView titleView;
        private TextView countdownView;
        private String text;
        private String deadline;

        private SpareLoadTimerTask(TextView titleView, TextView countdownView) {
            this.titleView = titleView;
            this.countdownView = countdownView;
        }

        /**
         * A Handler built with no Looper binds to the thread that constructs the task. That thread
         * is the one calling refreshHeaderAndFooter from the load callback.
         */
        private Handler handler = new Handler() {

            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // Skips the update once the fragment has been detached from its activity.
                if (getActivity() == null) {
                    return;
                }

                titleView.setText(text);
                // deadline is in seconds and is scaled to milliseconds before the current time is
                // subtracted. For example, if deadline is "2000" and the time is 1,000,000 ms,
                // delta is 1,000,000 ms, and the week branch formats it with formatDayCountdown.
                long delta = DYNumberUtils.parseLong(deadline) * 1000L
                        - System.currentTimeMillis();
                if (rankType == 1) {
                    if (delta >= 0) {
                        countdownView.setText("距离日榜截止："
                                + DYDateUtils.formatHourCountdown(Long.valueOf(delta)));
                    } else {
                        // Once the deadline has passed, the shared bean is cleared and this
                        // countdown stops. The next countdown then finds no bean and asks the
                        // application for fresh update times.
                        countdownView.setText("截止时间已到");

                        SoraApplication.getInstance().getGlobalVaries().setRankUpdateTimeBean((RankUpdateTimeBean) null);
                        cancelTimers();
                    }
                } else if (rankType == 2) {
                    if (delta >= 0) {
                        countdownView.setText("距离周榜截止："
                                + DYDateUtils.formatDayCountdown(Long.valueOf(delta)));
                    } else {
                        countdownView.setText("截止时间已到");

                        SoraApplication.getInstance().getGlobalVaries().setRankUpdateTimeBean((RankUpdateTimeBean) null);
                        cancelTimers();
                    }
                } else if (rankType == 3) {
                    if (delta >= 0) {
                        countdownView.setText("距离月榜截止："
                                + DYDateUtils.formatDayCountdown(Long.valueOf(delta)));
                    } else {
                        countdownView.setText("截止时间已到");

                        SoraApplication.getInstance().getGlobalVaries().setRankUpdateTimeBean((RankUpdateTimeBean) null);
                        cancelTimers();
                    }
                }
            }
        };

        @Override
        public void run() {
            // A detached fragment stops its own timer, so the task does not keep running after the
            // page is gone.
            if (getActivity() == null) {
                cancelTimers();
                return;
            }
            if (rankType == 1) {
                RankUpdateDayBean dayBean = null;
                if (null != SoraApplication.getInstance().getGlobalVaries().getRankUpdateTimeBean()) {
                    dayBean = SoraApplication.getInstance().getGlobalVaries().getRankUpdateTimeBean().day;
                }
                // When update times are missing, the task requests them and skips this tick. The
                // timer stays scheduled, so a later tick picks them up once the request has filled
                // the shared bean.
                if (dayBean == null) {
                    SoraApplication.getInstance().getRankUpdateTimeRequest();
                    return;
                }
                this.deadline = dayBean.getDeadline();
                this.text = dayBean.getText();
            } else if (rankType == 2) {
                RankUpdateWeekBean weekBean = null;
                if (null != SoraApplication.getInstance().getGlobalVaries().getRankUpdateTimeBean()) {
                    weekBean = SoraApplication.getInstance().getGlobalVaries().getRankUpdateTimeBean().week;
                }
                if (weekBean == null) {
                    SoraApplication.getInstance().getRankUpdateTimeRequest();
                    return;
                }
                this.deadline = weekBean.getDeadline();
                this.text = weekBean.getText();
            } else if (rankType == 3) {
                RankUpdateMonthBean monthBean = null;
                if (null != SoraApplication.getInstance().getGlobalVaries().getRankUpdateTimeBean()) {
                    monthBean = SoraApplication.getInstance().getGlobalVaries().getRankUpdateTimeBean().month;
                }
                if (monthBean == null) {
                    // Unlike the day and week branches, the month branch cancels the timer before
                    // requesting, so it does not retry on later ticks.
                    cancelTimers();
                    SoraApplication.getInstance().getRankUpdateTimeRequest();
                    return;
                }
                this.deadline = monthBean.getDeadline();
                this.text = monthBean.getText();
            }
            // View updates must not run on the Timer thread, so this tick's values are handed to
            // the handler.
            handler.obtainMessage().sendToTarget();
        }

    }

}
