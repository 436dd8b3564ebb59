/*
 * Lets a broadcasting anchor pick another anchor to invite to a linked PK. The screen shows the
 * room's link history in one ListView by default and switches that list to search results when a
 * query is submitted. refreshResults chooses which adapter the list uses and fires the history or
 * search request. The callbacks refill historyList and searchResultList in place and then notify
 * the adapters built over them. Invite taps from either adapter go through inviteAnchor, which
 * runs local checks on the host recorder activity, then asks the server, and finally hands the
 * anchor to the activity's link-PK controller.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.module.search.model.bean.SearchAuthorBean;
import com.evmeto.module.search.model.bean.SearchMatchBean;
import com.evmeto.module.search.model.bean.SearchResultBean;
import com.dy.live.activity.AbstractCameraRecorderActivity;
import com.dy.live.activity.RecorderCameraLandActivity;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.LinkedHistoryAdapter;
import tv.douyu.control.adapter.LinkedPkSearchAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.LinkPkAnchorInfoBean;
import tv.douyu.model.bean.LinkedHistoryBean;
import tv.douyu.view.dialog.AnchorLinkMicPkDialog;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class LinkedPkAnchorInviteFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Created in onViewCreated and then only refilled, never replaced. The same object backs
     * historyAdapter and is handed to the dialog's setHistoryList.
     */
    private List<LinkedHistoryBean> historyList = null;
    /**
     * Cleared and refilled on each successful search. It may end with the exact-match bean
     * appended after the author rows.
     */
    private List<SearchAuthorBean> searchResultList = null;
    private ListView linkedPkListView;
    private LinkedHistoryAdapter historyAdapter;
    private LinkedPkSearchAdapter searchAdapter;
    /**
     * One bean reused for the exact match. Each successful search that returns a match overwrites
     * its fields and appends this same object to searchResultList.
     */
    private SearchAuthorBean searchAuthor;
    private TextView latestTv;
    private LinearLayout recordTitleLayout;
    private LinearLayout recordListLayout;
    private ListViewPromptMessageWrapper promptWrapper;
    /**
     * The injected fields below are set by the view injector, which must have run before
     * onViewCreated touches clearIv, searchTv and mLinkPkError.
     */
    @InjectView(R.id.search_title)
    LinearLayout search_title;
    @InjectView(R.id.btn_back)
    ImageView backBtn;
    @InjectView(R.id.txt_search)
    EditText searchTv;
    @InjectView(R.id.btn_search)
    TextView searchBtn;
    @InjectView(R.id.btn_clear_txt)
    ImageView clearIv;
    @InjectView(R.id.error_layout)
    RelativeLayout mLinkPkError;

    /**
     * Not null-checked anywhere, so the record and setup clicks and a successful invite all need
     * it set through setLinkMicPkDialog first.
     */
    private AnchorLinkMicPkDialog linkMicPkDialog;

    public void setLinkMicPkDialog(AnchorLinkMicPkDialog dialog) {
        linkMicPkDialog = dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hands the layout id to the base class overload with a null Bundle instead of inflating
        // here.
        return super.onCreateView(inflater, container, null, R.layout.fragment_linked_pk_search);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lists are created before the adapters so that each adapter receives the instance the
        // callbacks later fill.
        historyList = new ArrayList<LinkedHistoryBean>();
        searchResultList = new ArrayList<SearchAuthorBean>();
        linkedPkListView = (ListView) view.findViewById(R.id.linked_pk_lv);
        historyAdapter = new LinkedHistoryAdapter(getContext(), historyList);
        // The history and search adapters both route invites to inviteAnchor, so rows from either
        // list pass the same checks.
        historyAdapter.setCallback(new LinkedHistoryAdapter.LinkedHistoryCallback() {
            @Override
            public void onInvite(LinkPkAnchorInfoBean anchorInfo) {
                inviteAnchor(anchorInfo);
            }
        });
        searchAdapter = new LinkedPkSearchAdapter(getActivity(), searchResultList);
        searchAdapter.setCallback(new LinkedPkSearchAdapter.LinkedPkSearchCallback() {
            @Override
            public void onInvite(LinkPkAnchorInfoBean searchItem) {
                inviteAnchor(searchItem);
            }
        });
        searchAuthor = new SearchAuthorBean();
        latestTv = (TextView) view.findViewById(R.id.tv_link_latest);
        recordTitleLayout = (LinearLayout) view.findViewById(R.id.lly_linked_pk_record);
        recordListLayout = (LinearLayout) view.findViewById(R.id.linked_pk_record);
        ImageView linkedSetupImg = (ImageView) view.findViewById(R.id.linked_pk_setup);
        // Looks up the view with backBtn's id by hand and hides it, so this screen shows no back
        // button.
        ImageView searchViewBtn = (ImageView) view.findViewById(R.id.btn_back);
        TextView searchTextBtn = (TextView) view.findViewById(R.id.btn_search);
        searchViewBtn.setVisibility(View.GONE);
        recordListLayout.setOnClickListener(this);
        linkedSetupImg.setOnClickListener(this);
        searchTextBtn.setOnClickListener(this);
        clearIv.setOnClickListener(this);
        // This listener is replaced by the retry listener installed in a failure callback, after
        // which taps no longer reach onClick.
        mLinkPkError.setOnClickListener(this);
        clearIv.setVisibility(View.GONE);
        // The retry tap empties historyList before reloading, so the old history is not shown
        // while the request is in flight.
        promptWrapper = new ListViewPromptMessageWrapper(getContext(), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                historyList.clear();
                refreshResults(false);
            }
        }, linkedPkListView);
        promptWrapper.showPromptImage(R.layout.linked_pk_empty);
        searchTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the box holds text. Clearing the box from
                // code also runs this, which hides the icon again.
                if (TextUtils.isEmpty(s)) {
                    clearIv.setVisibility(View.GONE);
                } else {
                    clearIv.setVisibility(View.VISIBLE);
                }
            }
        });
        // The call sets the hint and also triggers the first history load, so the list starts in
        // history mode.
        initSearchHint();
    }

    private void initSearchHint() {
        String hint = getContext().getResources().getString(R.string.search_pk_hint);
        searchTv.setHint(hint);
        refreshResults(false);
    }

    /**
     * With true, it searches for the text in the box. With false, it always refetches the link
     * history for the current room id.
     */
    protected void refreshResults(boolean isSearch) {
        if (isSearch) {
            DYKeyboardUtils.hideKeyboard(getContext());
            String query = searchTv.getText().toString().trim();
            // An empty box shows a toast and leaves the current list and adapter untouched. The
            // trim happens before this check, so a whitespace-only query counts as empty.
            if (!TextUtils.isEmpty(query)) {
                // The adapter is swapped before the request is sent, so the search callback's
                // notifyDataSetChanged lands on the list being shown.
                linkedPkListView.setAdapter(searchAdapter);
                latestTv.setVisibility(View.GONE);
                searchAnchors(query);
                promptWrapper.showLoading();
            } else {
                ToastUtils.show((CharSequence) getResources().getString(R.string.search_pk_none));
            }
        } else {
            // Both retry paths and the initial load use this branch, and each call issues a new
            // history request.
            linkedPkListView.setAdapter(historyAdapter);
            promptWrapper.showLoading();
            latestTv.setVisibility(View.VISIBLE);
            APIHelper.getInstance().getLinkedHistory(UserRoomInfoManager.getInstance().getRoomId(), createHistoryCallback());
        }
    }

    /**
     * Builds a fresh callback per history request. Each one touches the shared views and
     * historyList only when the request ends.
     */
    private DefaultListCallback createHistoryCallback() {
        DefaultListCallback<LinkedHistoryBean> callback = new DefaultListCallback<LinkedHistoryBean>() {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSuccess(List<LinkedHistoryBean> items) {
                super.onSuccess(items);
                linkedPkListView.setVisibility(View.VISIBLE);
                latestTv.setVisibility(View.VISIBLE);
                mLinkPkError.setVisibility(View.GONE);
                // Results are copied into the existing historyList rather than replacing it, so
                // historyAdapter picks them up after notifyDataSetChanged.
                DYListUtils.copy(items, historyList);
                historyAdapter.notifyDataSetChanged();
                if (historyList.size() < 1) {
                    promptWrapper.showEmpty();
                } else {
                    promptWrapper.showNoNetwork();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // On failure the list and the latest label are hidden and the error layout is
                // shown. Tapping the error layout then reloads the history.
                promptWrapper.showNoNetwork();
                latestTv.setVisibility(View.GONE);
                linkedPkListView.setVisibility(View.GONE);
                mLinkPkError.setVisibility(View.VISIBLE);
                // This replaces the fragment as the error layout's listener, so a tap retries the
                // history request directly.
                mLinkPkError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshResults(false);
                    }
                });
            }
        };
        return callback;
    }

    public void searchAnchors(String query) {
        // Sends the encoded query with fixed numeric arguments. A null result body changes
        // nothing, so the list, adapter and prompt stay as they were.
        APIHelper.getInstance().search(getContext(), Uri.encode(query, "UTF-8"), 4, 1, 0, 20, new DefaultCallback<SearchResultBean>() {
            @Override
            public void onSuccess(SearchResultBean o) {
                SearchResultBean searchResult = o;
                super.onSuccess(searchResult);
                if (searchResult != null) {
                    linkedPkListView.setVisibility(View.VISIBLE);
                    mLinkPkError.setVisibility(View.GONE);
                    // The list is cleared first so rows from the previous query cannot survive a
                    // new search.
                    searchResultList.clear();
                    if (searchResult.getSearchAuthorList() != null) {
                        DYListUtils.copy(searchResult.getSearchAuthorList(), searchResultList);
                    }
                    // the exact match is appended to the author results
                    SearchMatchBean anchor = searchResult.getSearchMatchBean();
                    // Because the match is appended last, a result with 3 authors plus a match
                    // shows 4 rows with the match at index 3. The nickname is stored through
                    // setNoRed.
                    if (anchor != null) {
                        searchAuthor.setAvatar(anchor.getAvatar());
                        searchAuthor.setFollow(anchor.getFollow());
                        searchAuthor.setIsLive(anchor.getIsLive());
                        searchAuthor.setNoRed(anchor.getNickname());
                        searchAuthor.setPopularity(anchor.getPopularity());
                        searchAuthor.setRoomId(anchor.getRoomId());
                        searchAuthor.setRoomName(anchor.getRoomName());
                        searchResultList.add(searchAuthor);
                    }
                    searchAdapter.notifyDataSetChanged();
                    // With no authors and no match, a toast is shown and the list falls back to
                    // the already loaded history without refetching it.
                    if (searchResultList.size() < 1) {
                        ToastUtils.show((CharSequence) getResources().getString(R.string.link_no_search_result));
                        latestTv.setVisibility(View.VISIBLE);
                        linkedPkListView.setAdapter(historyAdapter);
                        historyAdapter.notifyDataSetChanged();
                        if (historyList.size() < 1) {
                            promptWrapper.showEmpty();
                        } else {
                            promptWrapper.showNoNetwork();
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onFailure(String code, String msg) {
                // The retry reruns refreshResults(true), which reads the box again. If the text
                // was cleared in the meantime, the retry only shows the empty-query toast.
                super.onFailure(code, msg);
                linkedPkListView.setVisibility(View.GONE);
                mLinkPkError.setVisibility(View.VISIBLE);
                mLinkPkError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshResults(true);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the taps on the views registered with this listener. Ids that match no case
        // are ignored.
        switch (v.getId()) {
            case R.id.btn_clear_txt:
                // Clearing the text hides the clear icon through the text watcher. The list then
                // goes back to the cached history without a new request.
                searchTv.getText().clear();
                linkedPkListView.setAdapter(historyAdapter);
                historyAdapter.notifyDataSetChanged();
                if (historyList.size() < 1) {
                    promptWrapper.showEmpty();
                } else {
                    promptWrapper.showNoNetwork();
                }
                latestTv.setVisibility(View.VISIBLE);
                break;
            case R.id.linked_pk_record:
                // The current history is passed to the dialog before it switches pages, and the
                // search text is cleared afterwards so the box is empty on return.
                if (historyList != null) {
                    linkMicPkDialog.setHistoryList(historyList);
                }
                PointManager.getInstance().dot("click_anchorlive_micchat_record|page_live_anchor");
                linkMicPkDialog.showRecordPage();
                searchTv.getText().clear();
                break;
            case R.id.linked_pk_setup:
                if (historyList != null) {
                    linkMicPkDialog.setHistoryList(historyList);
                }
                PointManager.getInstance().dot("click_anchorlive_micchat_setting|page_live_anchor");
                linkMicPkDialog.showSetupPage();
                searchTv.getText().clear();
                break;
            case R.id.btn_search:
                refreshResults(true);
                PointManager.getInstance().dot("click_anchorlive_micchat_search|page_live_anchor");
                break;
            case R.id.buttonError:
                refreshResults(false);
                break;
        }
    }

    /**
     * Created lazily on the first invite that passes the local checks, then reused for later
     * invites.
     */
    private LoadingDialog loadingDialog;

    private void inviteAnchor(LinkPkAnchorInfoBean anchorInfo) {
        // If the anchor is null, has an empty room id, or the host is not a recorder activity,
        // this returns without any toast or request.
        if (anchorInfo != null && !TextUtils.isEmpty(anchorInfo.getRoomId())
                && getActivity() != null && getActivity() instanceof AbstractCameraRecorderActivity) {
            final AbstractCameraRecorderActivity activity = (AbstractCameraRecorderActivity) getActivity();
            // Starts as false, so a recorder activity that is neither the landscape nor the
            // portrait type is refused at the permission check.
            boolean hasPermission = false;
            if (activity instanceof RecorderCameraLandActivity) {
                RecorderCameraLandActivity landActivity = (RecorderCameraLandActivity) activity;
                hasPermission = landActivity.hasLinkPkPermission();
            } else if (activity instanceof RecorderCameraPortraitActivity) {
                RecorderCameraPortraitActivity portraitActivity = (RecorderCameraPortraitActivity) activity;
                hasPermission = portraitActivity.hasLinkPkPermission();
            }
            // The checks run in a fixed order: permission, no link already active, broadcast
            // running, danmaku connected, not inviting one's own room. The first one that fails
            // shows its toast and returns before any loading dialog or request.
            if (!hasPermission) {
                ToastUtils.show((CharSequence) "没有权限邀请主播连麦PK");
                return;
            }
            if (activity.isLinkingMicing()) {
                ToastUtils.show((CharSequence) "连麦中，不能再次邀请连麦");
                return;
            }
            if (!activity.isRecording()) {
                ToastUtils.show((CharSequence) "还未开播，不能邀请连麦");
                return;
            }
            if (!activity.getmDanmakuManager().isConnected()) {
                ToastUtils.show((CharSequence) "弹幕断开，不能邀请连麦");
                return;
            }
            // Compares room ids as strings against the signed-in anchor's own room.
            if (anchorInfo.getRoomId().equals(UserRoomInfoManager.getInstance().getRoomId())) {
                ToastUtils.show((CharSequence) "不能邀请自己");
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getContext());
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.showLoading();
            }
            // Logs the invite with the target room id and the anchor's category id as extra JSON
            // pairs.
            PointManager.getInstance().dotWithExt("click_anchorlive_micchat_invite|page_live_anchor",
                    DotUtil.toJsonPairs(new String[]{"receive_rid", anchorInfo.getRoomId(), "tid", UserRoomInfoManager.getInstance().getCateId()}));
            // The local checks only gate this server check. The actual invite is sent from onText
            // once the server accepts.
            APIHelper.getInstance().checkLinkPkPermission(anchorInfo.getRoomId(), "",
                    new DefaultStringCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // Forwards the payload, cast to String, to onText so that both success
                            // routes run the same invite steps.
                            onText((String) o);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            // The loading dialog is dismissed here rather than in onText or
                            // onFailure.
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onText(String data) {
                            super.onText(data);
                            // The picker dialog is closed first. The controller is then chosen by
                            // the activity's concrete type, the same way as in the permission
                            // check.
                            linkMicPkDialog.dismiss();
                            MasterLog.info("linkpk", "anchor has linkpk Permission, doInvite");
                            if (activity instanceof RecorderCameraLandActivity) {
                                ((RecorderCameraLandActivity) activity).getAnchorLinkPkController().doInvite(anchorInfo);
                            } else if (activity instanceof RecorderCameraPortraitActivity) {
                                ((RecorderCameraPortraitActivity) activity).getAnchorLinkPkController().doInvite(anchorInfo);
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                            MasterLog.info("linkpk", "anchor donot has linkpk Permission");
                            // Shows the server's message, or a fixed failure text when the message
                            // is empty.
                            ToastUtils.show(TextUtils.isEmpty(msg) ? "邀请主播连麦失败" : (CharSequence) msg);
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen empties the search box and hides the clear icon. The list keeps
        // whichever adapter it had.
        searchTv.getText().clear();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        promptWrapper.showNoNetwork();
        super.onDestroy();
    }
}
