/*
 * Shows the user's fan badges in a pull-to-refresh list with a header for the worn badge and the
 * remaining slot count. startLoad requests the list, and the callback from createLoadCallback
 * refills mFansList, which BadgeAda also reads, then sets the header and each row's adornOrNot
 * flag. A long press on a row opens a confirm dialog, and confirming sends a delete request unless
 * that row is the worn badge. isRequesting lets only one list request run at a time, and it is
 * cleared in onComplete. The decline-notify switch keeps its state in SpHelper.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.FansMetalExtraParamBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.MyFansBadgeListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.lib.ui.DYSwitchButton;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.MyFansBadgeBean;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * My Fans badge activity
 */
public class MyFansBadgeActivity extends DYSoraActivity {
    /**
     * Reads the same list object as mFansList, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    protected MyFansBadgeListAdapter BadgeAda = null;// 粉丝勋章列表适配器
    /**
     * Created in initList and refilled by each successful load; row 0 is treated as the worn badge
     * when wearFlag is "2".
     */
    protected List<MyFansBadgeBean.BadgeListBean> mFansList = null;
    PullToRefreshListView mPullRefreshLV;

    /**
     * Set to maxCnt minus the number of loaded badges; for example, a maxCnt of "10" with 4 badges
     * gives 6.
     */
    private int badgeCount; // remaining badge slots
    /**
     * Compared only against "2", which means the first listed badge is worn; any other value marks
     * every badge as not worn.
     */
    private String wearFlag;// wear badge flag, "2" when one is worn
    /**
     * Set after the request is sent and cleared in the callback's onComplete; while it is true,
     * startLoad sends nothing, even on a first load.
     */
    private boolean isRequesting = false;
    /**
     * Rebuilt on each successful load, so it is still null if showEmptyView runs before the first
     * success.
     */
    private SpannableString emptyHint;//top none hint
    private String haveText;//my count text
    /**
     * Created in initList; showDeleteDialog gives it the same title as the confirm dialog.
     */
    private LoadingDialog loadingDialog = null;//delete loading dialog

    protected ListViewPromptMessageWrapper mListViewPromptMessageWrapper;
    private ImageView badgeImage; //badge image
    private TextView unadornText; // unadorn hint
    private TextView adornText;  // adorn hint
    private TextView haveBadgeText; // my count
    private LinearLayout topBadgeLayout; //my top layout
    private RelativeLayout emptyView; //empty layout
    private FrameLayout adornContainer;
    private TextView emptyTextView; //empty hint
    private DYSwitchButton declineSwitch;//decline switch button
    private SpHelper spHelper;
    /**
     * Of the three type codes, only BADGE_DELETE_TYPE is sent in this class, as the string "3".
     */
    public static final int BADGE_ADORN_TYPE = 1;// adorn type
    public static final int BADGE_UNADORN_TYPE = 2;// unadorn type
    public static final int BADGE_DELETE_TYPE = 3; // delete type

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_badge);

        spHelper = new SpHelper();

        mPullRefreshLV = (PullToRefreshListView)findViewById(R.id.lv_fans_badge);
        topBadgeLayout = (LinearLayout)findViewById(R.id.lly_my_badge_top);
        haveBadgeText = (TextView)findViewById(R.id.tv_fans_badge_have);
        badgeImage = (ImageView)findViewById(R.id.iv_fans_badge);
        adornText = (TextView)findViewById(R.id.tv_badge_adorn);
        adornContainer = (FrameLayout)findViewById(R.id.fl_fans_badge);
        unadornText = (TextView)findViewById(R.id.tv_badge_unadorn);
        emptyView = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.empty_badge_view, null);
        emptyTextView = (TextView)findViewById(R.id.tv_my_badge_top_none);
        declineSwitch = (DYSwitchButton)findViewById(R.id.switch_fans_badge);
        // Defaults to on when the preference has never been written.
        if (spHelper.getBoolean("key_show_badge_decline_notify", true)) {
            declineSwitch.setChecked(true);
        } else {
            declineSwitch.setChecked(false);
        }
        declineSwitch.setOnCheckedChangeListener(new DYSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(DYSwitchButton switchButton, boolean isChecked) {
                // Writes each toggle under the same key that onCreate reads, so the switch keeps
                // its state across visits.
                spHelper.putBoolean("key_show_badge_decline_notify", isChecked);
                MasterLog.debug("yuanmin-", "切换开关：" + isChecked);
            }
        });

        // right header button opens the badge system page
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(getResources().getString(R.string.badge_system));
        btn_right.setTextSize(14);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeated taps so the page is not opened twice.
                if (!DYViewUtils.isFastClick()) {
                    H5WebActivity.start(getContext(), WebPageType.BADGE_DETAIL);
                }
            }
        });

        // init empty view
        mListViewPromptMessageWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFansList.clear();
                startLoad(false);
            }
        }, mPullRefreshLV.getRefreshableView());
        mPullRefreshLV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Loads only when the app config allows automatic list loading; extra triggers
                // during a request are dropped by isRequesting.
                if (Config.getInstance(getActivity()).isAutoListLoading())
                    startLoad(false);
            }
        });
        // Pulling stays disabled until the first response, success or failure, switches the mode
        // to PULL_FROM_START.
        mPullRefreshLV.setMode(PullToRefreshBase.Mode.DISABLED);

        // load badge data
        startLoad(true);

        // init and bind my badge adapter
        initList();

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase p) {
        super.onPullDownToRefresh(p);
        // Clears the list and notifies the adapter so the old rows vanish right away, before the
        // reload finishes.
        mFansList.clear();
        BadgeAda.notifyDataSetChanged();
        startLoad(false);
    }

    /**
     * init badge adapter
     */
    private void initList() {
        // mFansList and BadgeAda must exist before any refresh, retry or load callback touches
        // them.
        mFansList = new ArrayList<>();
        BadgeAda = new MyFansBadgeListAdapter(this, mFansList);
        loadingDialog = new LoadingDialog(this);
        mPullRefreshLV.getRefreshableView().setAdapter(BadgeAda);
        mPullRefreshLV.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views, so the header count is subtracted to get
                // the index into mFansList. Returning true consumes the long press.
                showDeleteDialog(getString(R.string.fans_badge_delete_not), position - mPullRefreshLV.getRefreshableView().getHeaderViewsCount());
                return true;
            }
        });
        mPullRefreshLV.setOnRefreshListener(this);
    }

    public void setFansBadge(int position) {
        // The position must be a valid index; the drawable is built from the bean's rid, bn, bl
        // and top-fan flag and set as the header image background.
        MyFansBadgeBean.BadgeListBean bean = mFansList.get(position);
        Drawable drawable = FansMetalManager.getInstance().getFansMetalWithParams(getContext(), bean.getRid(),
                bean.getBn(), bean.getBl(), new FansMetalExtraParamBean(bean.isTopFan()));
        badgeImage.setBackground(drawable);

    }

    /**
     * show delete dialog
     */
    private void showDeleteDialog(String value, final int position) {
        // The title includes the badge's bn and is also set on loadingDialog, so the delete
        // progress shows the same title.
        final String title = String.format(getResources().getString(R.string.fans_badge_delete_title), mFansList.get(position).getBn());
        loadingDialog.setTitle(title);
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setTitle(title);
        dialog.setMessage((CharSequence) value);// body
        dialog.setNegativeText(getResources().getString(R.string.cancel));
        dialog.showPositiveButton(getResources().getString(R.string.confirm));
        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void positiveEvent() {
                // adornOrNot "1" marks the worn badge, set by the load callback. That badge is not
                // deleted; a toast is shown instead.
                if ("1".equals(mFansList.get(position).getAdornOrNot())) {
                    ToastUtils.showRes(R.string.badge_adorn_delete);
                } else {
                    deleteBadge(position);
                }

                // This runs right after the delete request is sent, while the row is removed only
                // later in the delete callback.
                if (BadgeAda.getCount() <= 0) {
                    showEmptyView();
                }
            }

            @Override
            public void negativeEvent() {

            }
        });
        dialog.show();
    }


    protected void startLoad(boolean isFirstLoad) {
        // Only a first load shows the loading prompt and hides the header; refreshes keep the
        // current view.
        if (isFirstLoad) {
            mListViewPromptMessageWrapper.showLoading();
            topBadgeLayout.setVisibility(View.GONE);
        }
        if (!isRequesting) {
            APIHelper.getInstance().getFansBadgeList(createLoadCallback());
            isRequesting = true;
        }
    }

    private DefaultCallback createLoadCallback() {
        // onSuccess forwards to onCallback, and onComplete releases the isRequesting guard so
        // later loads can run.
        return new DefaultCallback<MyFansBadgeBean>() {
            @Override
            public void onSuccess(MyFansBadgeBean response) {
                onCallback(response);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                isRequesting = false;
            }
            //When load fans badge success

            public void onCallback(MyFansBadgeBean callInfo) {
                super.onSuccess(callInfo);
                // A null response skips everything below, including onRefreshComplete and the
                // switch of the pull mode.
                if (callInfo != null) {
                    // Cleared before refilling so that each load replaces the rows instead of
                    // adding to them.
                    MyFansBadgeActivity.this.mFansList.clear();
                    List<MyFansBadgeBean.BadgeListBean> list = callInfo.getBadgeList();

                    String minGoldCnt = callInfo.getMinGoldCnt();

                    String emptyHintStr = String.format(getResources().getString(R.string.badge_empty_hint_user), minGoldCnt);
                    emptyHint = new SpannableString(emptyHintStr);
                    // The span colours the characters from index 12 up to, but not including,
                    // index 15 of the formatted hint.
                    emptyHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fc_10)), 12, 15,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    wearFlag = callInfo.getWearFlag();

                    if (list != null) {
                        // Fills the shared list from the response and redraws the rows; a null
                        // list leaves mFansList empty, so the empty view is shown below.
                        DYListUtils.addAll(list, MyFansBadgeActivity.this.mFansList);
                        BadgeAda.notifyDataSetChanged();
                    }

                    if (mFansList.size() < 1) {
                        showEmptyView();
                    } else {
                        // DYNumberUtils.parseInt turns maxCnt into a number before the loaded
                        // count is subtracted; fans_badge_have formats the result for the header.
                        badgeCount = DYNumberUtils.parseInt(callInfo.getMaxCnt()) - mFansList.size();// remaining slots
                        haveText = String.format(getResources().getString(R.string.fans_badge_have), badgeCount);

                        topBadgeLayout.setVisibility(View.VISIBLE);
                        haveBadgeText.setText(haveText);
                        emptyTextView.setVisibility(View.GONE);

                        // With wearFlag "2", row 0 gets "1" (worn) and every other row gets "2";
                        // its badge is drawn in the header and the worn hint is shown.
                        if ("2".equals(wearFlag)) {//if has adorn one
                            // init adorn data
                            mFansList.get(0).setAdornOrNot("1");
                            for (int i = 1; i < mFansList.size(); i++) {
                                mFansList.get(i).setAdornOrNot("2");
                            }
                            // set badge image
                            setFansBadge(0);
                            // show adorn hint
                            showAdornBadgeTxt();
                        } else {
                            // With no worn badge, every row gets "2" and the header image
                            // container is hidden.
                            for (int i = 0; i < mFansList.size(); i++) {
                                mFansList.get(i).setAdornOrNot("2");
                            }
                            // show unadorn hint
                            showNoAdornBadgeTxt();
                        }
                    }


                    // Ends any refresh in progress and enables pulling from the top for later
                    // refreshes.
                    mPullRefreshLV.onRefreshComplete();
                    mPullRefreshLV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onFailure(String msg, String errorCode) {
                super.onFailure(msg, errorCode);
                // A failure stops the refresh, hides the header, enables pulling and shows the
                // list content instead of an error prompt.
                mPullRefreshLV.onRefreshComplete();
                topBadgeLayout.setVisibility(View.GONE);
                mPullRefreshLV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mListViewPromptMessageWrapper.showContent();
            }
        };
    }

    /**
     * show empty view when without data
     */
    private void showEmptyView() {
        // The hint is the one built on the last successful load; the inflated emptyView is handed
        // to the list's prompt wrapper.
        emptyTextView.setText(emptyHint);
        emptyTextView.setVisibility(View.VISIBLE);
        topBadgeLayout.setVisibility(View.GONE);
        mListViewPromptMessageWrapper.showCustomView(emptyView);
    }

    /**
     * if have none adorn one
     */
    public void showNoAdornBadgeTxt() {
        // The unworn hint and the worn hint with its badge container are mutually exclusive; each
        // of these two methods shows one and hides the other.
        adornText.setVisibility(View.GONE);
        adornContainer.setVisibility(View.GONE);
        unadornText.setVisibility(View.VISIBLE);
    }

    /**
     * if have adorn one
     */
    public void showAdornBadgeTxt() {
        adornText.setVisibility(View.VISIBLE);
        adornContainer.setVisibility(View.VISIBLE);
        unadornText.setVisibility(View.GONE);
    }

    /**
     * When delete one badge, increase the remaining count shown
     */
    private void updateHaveCount() {
        // Works from the displayed text, not badgeCount. It takes the substring between the first
        // "有" and the first "枚", parses it and adds 1, so a shown count of 6 becomes 7. The text
        // must contain both characters in that order.
        String str = haveBadgeText.getText().toString().trim();
        String temp = str.substring(str.indexOf("有") + 1, str.indexOf("枚"));
        haveText = String.format(getResources().getString(R.string.fans_badge_have), DYNumberUtils.parseInt(temp) + 1);
        haveBadgeText.setText(haveText);
        topBadgeLayout.invalidate();
    }

    /**
     * refresh adorn state
     */
    public void refreshAdornState(int position) {
        // The data position becomes a child index as position - first + hcount; for example, first
        // 2, hcount 1 and position 3 give child 2, and both range checks pass when the last
        // visible position is at least 4.
        int first = mPullRefreshLV.getRefreshableView().getFirstVisiblePosition();
        int hcount = mPullRefreshLV.getRefreshableView().getHeaderViewsCount();
        if (mPullRefreshLV.getRefreshableView().getLastVisiblePosition() - position - hcount >= 0 && position - first
                + hcount >= 0) {
            TextView btnAdorn = (TextView)mPullRefreshLV
                    .getRefreshableView()
                    .getChildAt(position
                            - first + hcount).findViewById(R.id.bt_adorn_badge);
            // Only the visible row's button is restyled to the adorn text, white colour and orange
            // background.
            btnAdorn.setText(getResources().getString(R.string.adorn));
            btnAdorn.setTextColor(getContext().getResources().getColor(com.evmeto.scan.R.color.white));
            btnAdorn.setBackgroundResource(R.drawable.bg_orange_radius_3);
        }
    }

    /**
     * delete one badge data
     */
    private void deleteBadge(final int position) {
        // A position past the end of the list or a null item skips the request, so no loading
        // dialog appears.
        if (mFansList != null && position <= (mFansList.size() - 1) && mFansList.get(position) != null) {
            loadingDialog.showLoading(getString(R.string.fans_badge_delete));
            // Sends the badge's rid with the delete type code.
            APIHelper.getInstance().updateFansBadge(mFansList.get(position).getRid(), String.valueOf(BADGE_DELETE_TYPE),
                    new DefaultStringCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            // The response is cast to String and handed to onText, which updates
                            // the list and the header.
                            onText((String)response);

                        }

                        @Override
                        public void onText(String callInfo) {
                            // Removes the row at the position captured when the dialog opened; the
                            // last removal switches to the empty view, and otherwise the remaining
                            // count goes up by one.
                            BadgeAda.removeItem(position);
                            if (BadgeAda.getCount() <= 0) {
                                showEmptyView();
                            } else {
                                updateHaveCount();
                            }
                        }


                        @Override
                        public void onFailure(String msg, String errorCode) {
                            // if has no data, show empty view
                            if (BadgeAda.getCount() <= 0) {
                                showEmptyView();
                            }
                            ToastUtils.show((CharSequence)getString(R.string.fans_badge_delete_failed));
                        }

                        @Override
                        public void onComplete() {
                            // Runs after success or failure, so the loading dialog is always
                            // closed.
                            loadingDialog.dismiss();
                        }
                    });
        }

    }
}
