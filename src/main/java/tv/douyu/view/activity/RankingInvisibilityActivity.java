/*
 * Shows a paged list of rooms fetched with type 2, lets the user pick some, sends their ids to the
 * server to remove them, and then reloads. onCreate builds the views and starts the first refresh.
 * loadRooms appends pages of 20 into mRooms, a list shared with the adapter, and keeps mOffset
 * equal to the list size so the next page continues from there. Selection is kept through the
 * adapter and each RoomBean2's checked flag. In edit mode a bottom bar shows select-all and remove
 * buttons, whose labels updateButtons recomputes after each change. Removal, whether from the
 * bottom bar or a long press, goes through a confirmation dialog before the request is sent.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.RankingInvisibilityAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.model.bean.RoomBean2;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * 贡献排行榜-隐身设置
 */

public class RankingInvisibilityActivity extends DYSoraActivity{

    /**
     * 排行榜隐身的type
     */
    private static final int REMOVE_TYPE = 2;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.txt_title)
    TextView mTitleTv;
    @InjectView(R.id.action_edit)
    TextView mEditAction;
    @InjectView(com.evmeto.bridge.R.id.tv_count)
    TextView mCountTv;
    @InjectView(R.id.list_view)
    PullToRefreshListView mListView;

    // bottom
    @InjectView(R.id.bottom_bar)
    View mBottomBar;
    @InjectView(R.id.btn_select_all)
    TextView mSelectAllBtn;
    @InjectView(R.id.btn_remove)
    TextView mRemoveBtn;

    /**
     * Adapter over mRooms. It owns edit mode and selection state, which this activity queries
     * instead of tracking them itself.
     */
    private RankingInvisibilityAdapter mAdapter;

    private ListViewPromptMessageWrapper promptWrapper;
    private LoadingDialog loadingDialog;
    /**
     * Offset for the next page request. loadRooms resets it to 0 on a reload and sets it to
     * mRooms.size() after each page, e.g. 20 after the first full page and 40 after the second.
     */
    private int mOffset;
    /**
     * The same list instance is handed to the adapter, so it is cleared and appended in place
     * rather than replaced, and notifyDataSetChanged makes each change visible.
     */
    private List<RoomBean2> mRooms= new ArrayList<RoomBean2>();

    /**
     * Row highlighted by a long press. The dialog's dismiss listener removes the highlight and
     * clears the selection.
     */
    private View selectedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_invisibility);
        initViews();
    }

    /**
     * promptWrapper and mAdapter must exist before refresh runs at the end, because its callbacks
     * use both.
     */
    private void initViews() {
        setStatusBarPadding();
        mTitleTv.setText(getString(R.string.ranking_invisibility));
        loadingDialog = new LoadingDialog(getContext());
        // The count shows 0 until the first page reports its total.
        mCountTv.setText(Html.fromHtml(getString(R.string.ranking_invisibility_count , 0)));
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(true, true);
            }
        }, mListView.getRefreshableView());
        // The empty-state layout is given to the wrapper for later showEmpty calls.
        promptWrapper.showPromptImage(R.layout.view_noble_empty_ranking_invisibility);

        // Reaching the last item loads the next page only when the config enables auto loading.
        // loadRooms(false) keeps mOffset, so that page is appended.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (Config.getInstance(getActivity()).isAutoListLoading()){
                    loadRooms(false);
                }
            }
        });
        // Pull-to-refresh stays disabled until the first request completes, at which point
        // onComplete switches it to PULL_FROM_START.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mAdapter = new RankingInvisibilityAdapter(this, mRooms);
        mListView.getRefreshableView().setAdapter(mAdapter);
        // The activity itself is the refresh listener, and onPullDownToRefresh below receives each
        // pull.
        mListView.setOnRefreshListener(this);
        mListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is used as the adapter index to fetch the room.
                final RoomBean2 room = (RoomBean2) mAdapter.getItem((int)id);
                // In edit mode a tap toggles both the row's checkbox and the room's flag so view
                // and data agree, then refreshes the button labels.
                if (mAdapter.isEditMode()) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
                    checkBox.setChecked(!checkBox.isChecked());
                    room.setChecked(!room.isChecked());
                    updateButtons();
                    PointManager.getInstance().onEvent("click_follow_item|page_follow");
                } else {
                    //没网
                    if (!DYNetUtils.isNetworkAvailable()){
                        ToastUtils.showRes(R.string.network_disconnect);
                        return;
                    }
                    // Room type "1" opens the audio player. Type "0" opens the video player, with
                    // vertical rooms going to the mobile player along with their vertical source.
                    // Any other type does nothing.
                    if (TextUtils.equals(room.getRoomType(),"1")) {
                        AudioPlayerActivity.show(RankingInvisibilityActivity.this, room.getRoomId());
                    } else if (TextUtils.equals(room.getRoomType(),"0")) {
                        if (room.isVertical()) {
                            MobilePlayerActivity.show(RankingInvisibilityActivity.this, room.getRoomId(), room.getVerticalSrc());
                        } else {
                            PlayerActivity.show(RankingInvisibilityActivity.this, room.getRoomId());
                        }
                    }
                }
            }
        });
        mListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press acts only outside edit mode: it marks the room checked, highlights
                // the row and asks for confirmation. Returning true consumes the press so no click
                // follows; returning false in edit mode leaves normal click handling in place.
                if (!mAdapter.isEditMode()) {
                    RoomBean2 room = (RoomBean2) mAdapter.getItem((int)id);
                    room.setChecked(!room.isChecked());
                    showRemoveDialog();
                    view.setSelected(true);
                    selectedView = view;
                    return true;
                }
                return false;
            }
        });
        refresh(true, true);
    }

    /**
     * On KitKat and later the toolbar gets top padding equal to the status bar height, which moves
     * its contents down by that amount.
     */
    public void setStatusBarPadding() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            mToolbar.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    /**
     * Left empty; the toolbar comes from this activity's layout and is set up in initViews.
     */
    @Override
    public void addToolBar(int whichToolbar) {
    }

    @Override
    protected void setToolBarInfo() {

    }

    /**
     * Only the positive button calls removeSelected. Closing the dialog in any way runs the
     * dismiss listener set below.
     */
    public void showRemoveDialog() {
        MyAlertDialog removeDialog = new MyAlertDialog(getContext());
        removeDialog.setMessage((CharSequence) "\u786e\u5b9a\u4e0d\u5728\u8fd9\u4e9b\u4e3b\u64ad\u8d21\u732e\u699c\u4e2d\u9690\u8eab");
        removeDialog.setNegativeText(getString(R.string.dialog_cancel));
        removeDialog.showPositiveButton(getString(R.string.dialog_ok));
        removeDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void positiveEvent() {
                removeSelected();
            }

            @Override
            public void negativeEvent() {
            }
        });
        removeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // A Dialog holds a single dismiss listener, so this one, set after the empty one above, is
        // the one that runs.
        removeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // selectedView is set only by a long press, so dismissing after a bottom-bar
                // removal leaves the edit-mode selection untouched here.
                if (selectedView != null){
                    selectedView.setSelected(false);
                    selectedView = null;
                    mAdapter.clearSelection();
                }
            }
        });
        removeDialog.show();
    }

    /**
     * ids is a comma-separated list of room ids. The loading dialog covers the request from
     * onStart until onComplete.
     */
    private void removeRooms(String ids) {
        APIHelper.getInstance().removeInvisibleRooms(REMOVE_TYPE, ids, new DefaultStringCallback() {
            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.showLoading("\u6b63\u5728\u64cd\u4f5c");
            }

            @Override
            public void onComplete() {
                loadingDialog.dismiss();
            }

            @Override
            public void onText(String text) {
                ToastUtils.show((CharSequence) "\u64cd\u4f5c\u6210\u529f");
                // After success the list reloads from offset 0 without the full-screen loader, and
                // edit mode is left, which also clears the selection.
                refresh(false, true);
                if (mAdapter.isEditMode()) setEditMode(false);
            }

            @Override
            public void onFailure(String code, String msg) {
                // One specific code gets a fixed message; any other failure shows the server's
                // message.
                if (TextUtils.equals("-12343",code)) {
                    ToastUtils.show((CharSequence) "\u64cd\u4f5c\u5931\u8d25");
                }else {
                    ToastUtils.show((CharSequence) msg);
                }
            }
        });
    }

    /**
     * firstLoadingProgress shows the full-screen loader and disables pulling, and isReload
     * restarts paging at offset 0. When offline, the method only shows the current content and
     * ends any pull in progress.
     */
    private void refresh(boolean firstLoadingProgress, boolean isReload) {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            promptWrapper.showContent();
            mListView.onRefreshComplete();
            return;
        }
        if (firstLoadingProgress) {
            promptWrapper.showLoading();
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        loadRooms(isReload);
    }

    private void loadRooms(final boolean isReload) {
        if (isReload) {
            mOffset = 0;
        }
        // Requests 20 rooms starting at mOffset.
        APIHelper.getInstance().getInvisibleRooms(REMOVE_TYPE, mOffset, 20, new DefaultStringCallback() {
            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onText(String text) {
                JSONObject jsonObj = JSON.parseObject(text);
                // total is the server's overall count shown in the header, independent of how many
                // rooms are loaded.
                int total = jsonObj.getInteger("total");
                List<RoomBean2> rooms = JSON.parseArray(jsonObj.getString("room_list"), RoomBean2.class);
                // A page with fewer than 20 rooms, or none at all, marks the last page so the list
                // stops asking for more. For example, 20 returned keeps paging, while 7 ends it.
                if (rooms != null && rooms.size() >= 20) {
                    mListView.setIsLastPage(false);
                } else {
                    mListView.setIsLastPage(true);
                }
                // Clearing happens only once a response arrives, so the old rows stay visible
                // while a reload is pending.
                if (isReload) mRooms.clear();
                DYListUtils.addAll(rooms, mRooms);
                mAdapter.notifyDataSetChanged();
                mCountTv.setText(Html.fromHtml(getString(R.string.ranking_invisibility_count, total)));
                if (mRooms.size() == 0) promptWrapper.showEmpty();
                else promptWrapper.showContent();
                // The next offset is the number of rooms held, so after a reload that returns 20
                // rooms it is 20.
                mOffset = mRooms.size();
                updateButtons();
            }

            @Override
            public void onFailure(String code, String msg) {
                // The same special code as in removal silently keeps the current content shown;
                // other failures switch to the no-network prompt.
                if (TextUtils.equals("-12343",code)) {
                    promptWrapper.showContent();
                }else {
                    promptWrapper.showNoNetwork();
                    ToastUtils.show((CharSequence) msg);
                }
            }

            @Override
            public void onComplete() {
                // Runs after both success and failure, enabling pull-down from then on and ending
                // any pull animation.
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mListView.onRefreshComplete();
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void clickBackBtn(View v){
        finish();
    }

    /**
     * A pull reloads from the first page without the full-screen loader.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mOffset = 0;
        refresh(false, true);
    }

    @OnClick(R.id.action_edit)
    public void doEditAction() {
        // Edit mode is entered only when the list has rows; with none, the button does nothing.
        if (mAdapter.isEditMode()) {
            setEditMode(false);
        } else {
            int count = mAdapter.getCount();
            if (count > 0) setEditMode(true);
        }
    }

    @OnClick(R.id.btn_select_all)
    public void doSelectAllAction() {
        // Toggles between selecting every room and none, and the button text then offers the
        // opposite action.
        if (mAdapter.isAllSelected()) {
            mAdapter.clearSelection();
            mSelectAllBtn.setText(getString(R.string.select_all));
        } else {
            mAdapter.selectAll();
            mSelectAllBtn.setText(getString(R.string.cancel));
        }
        updateButtons();
    }

    @OnClick(R.id.btn_remove)
    public void clickRemoveBtn() {
        List<RoomBean2> selecteds = mAdapter.getSelectedRooms();
        // With nothing selected, a toast is shown instead of the dialog.
        if (selecteds.size() <= 0) {
            ToastUtils.show((CharSequence) "\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u9879");
        } else {
            showRemoveDialog();
        }
    }

    private void removeSelected(){
        List<RoomBean2> selecteds = mAdapter.getSelectedRooms();
        StringBuilder sb = new StringBuilder();
        // Joins the ids with commas and no trailing comma, e.g. ids 12, 34 and 56 give "12,34,56".
        for (int i = 0; i < selecteds.size(); ++i) {
            sb.append(selecteds.get(i).getRoomId());
            if (i < selecteds.size() - 1) sb.append(",");
        }
        String ids = sb.toString();
        removeRooms(ids);
    }

    /**
     * The select-all label reads cancel when everything is selected. Remove is enabled only with
     * at least one selection and shows the count, e.g. 3 selected fills remove_with_params with 3.
     */
    private void updateButtons() {
        if (mAdapter.isAllSelected()) {
            mSelectAllBtn.setText(getString(R.string.cancel));
        } else {
            mSelectAllBtn.setText(getString(R.string.select_all));
        }
        if (mAdapter.getSelectedCount() > 0) {
            mRemoveBtn.setEnabled(true);
            mRemoveBtn.setText(getString(R.string.remove_with_params, mAdapter.getSelectedCount()));
        } else {
            mRemoveBtn.setEnabled(false);
            mRemoveBtn.setText(getString(R.string.remove));
        }
    }

    private void setEditMode(boolean enable) {
        mAdapter.setEditMode(enable);
        if (mAdapter.isEditMode()) {
            mEditAction.setText(R.string.finish);
            // The bar slides up from its own height into place over 300 ms, and the list gets 44
            // dp of bottom padding so the bar does not cover the last row.
            TranslateAnimation animation = new TranslateAnimation(0, 0, mBottomBar.getHeight(), 0);
            animation.setDuration(300);
            mBottomBar.setAnimation(animation);
            mBottomBar.setVisibility(View.VISIBLE);
            mListView.getRefreshableView().setPadding(0, 0, 0, DYDensityUtils.dip2px(44));
        } else {
            // Leaving edit mode drops all selections before the bar slides down and the padding is
            // removed.
            mAdapter.clearSelection();
            mEditAction.setText(R.string.text_edit);
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, mBottomBar.getHeight());
            animation.setDuration(300);
            mBottomBar.setAnimation(animation);
            mBottomBar.setVisibility(View.GONE);
            mListView.getRefreshableView().setPadding(0, 0, 0, 0);
        }
        updateButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first; a second back closes the activity.
        if (mAdapter.isEditMode())
            setEditMode(false);
        else super.onBackPressed();
    }

    /**
     * Both helpers start this screen with a plain intent; the fragment version starts it through
     * the fragment.
     */
    public static void show(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, RankingInvisibilityActivity.class);
        activity.startActivity(intent);
    }

    public static void show(Fragment fragment, Bundle bundle) {
        Intent intent = new Intent(fragment.getActivity(), RankingInvisibilityActivity.class);
        fragment.startActivity(intent);
    }
}
