/*
 * Keeps the link-mic state apart from any view (the candidate queue, history, status and queued
 * user), so the setters work before the dialog is shown. Its layout is built in code: a status
 * line above a frame whose id is generated in onCreateView. showPage swaps pages into that frame
 * and does nothing until the fragment is added and the frame exists, so the first page appears
 * from onViewCreated. One chooseFragment instance serves as both the non-PK main page and the
 * setup page, and it gets the queue pushed each time it is shown.
 */
package tv.douyu.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.live.widgets.linkpk.LinkMicChooseFragment;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBaseBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.LinkedHistoryBean;
import tv.douyu.view.fragment.LinkedPkAnchorInviteFragment;
import tv.douyu.view.fragment.LinkedPkRecordFragment;

/**
 * The anchor's link-mic / PK panel. Its main page invites other anchors (when PK is allowed) or
 * else shows the queue of anchors who asked to link; the setup page is the queue, where a tap
 * links and a long press removes; the record page lists past links and PKs. The status is 0 when
 * nothing is linked, 1 while linking, 2 in a PK; the queued user is shown while waiting.
 */
public class AnchorLinkMicPkDialog extends DialogFragment {
    /**
     * Keyed by room id: updateCandidate keeps at most one entry per room, with the newest last.
     */
    private final List<LinkPkUserInfo> candidates = new ArrayList<LinkPkUserInfo>();
    /**
     * A copy owned by the dialog: setHistoryList replaces its contents, and getHistoryList hands
     * out this same list.
     */
    private final List<LinkedHistoryBean> historyList = new ArrayList<LinkedHistoryBean>();
    /**
     * Created once with the dialog, so a listener set through setCandidateSelectedListener before
     * showing still applies when the page appears.
     */
    private final LinkMicChooseFragment chooseFragment = new LinkMicChooseFragment();
    /**
     * 0 means idle, 1 linking and 2 PK, as read by getLinkCount and updateStatusView. Any other
     * nonzero value counts as one link but shows no status word.
     */
    private int status;
    private LinkMicUserInfoBaseBean queuedUser;
    private boolean landMode;
    private boolean pkEnable;
    private TextView statusView;
    /**
     * Stays 0 until onCreateView generates an id, and showPage reads 0 as "no container yet".
     */
    private int containerId;

    public void setLandMode(boolean landMode) {
        this.landMode = landMode;
    }

    public void setPkEnable(boolean pkEnable) {
        this.pkEnable = pkEnable;
    }

    public void setCandidateSelectedListener(LinkMicChooseFragment.LinkPkCandidateSelectedListener listener) {
        chooseFragment.setCandidateSelectedListener(listener);
    }

    /** add: the anchor asked to link (joins the queue); else: the anchor left the queue. */
    public void updateCandidate(LinkPkUserInfo info, boolean add) {
        if (info == null) {
            return;
        }
        // Walks backwards so that removing at i never shifts entries not yet checked. For example,
        // [A, B, A] with info A becomes [B], and the add then gives [B, A].
        for (int i = candidates.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(candidates.get(i).getRoomId(), info.getRoomId())) {
                candidates.remove(i);
            }
        }
        if (add) {
            candidates.add(info);
        }
        // The choose page gets the list on every update, whether or not it is the page on screen.
        refreshCandidates();
    }

    /** The queue shown again from the candidates held. */
    public void refreshCandidates() {
        // Passes the dialog's own list object, not a copy.
        chooseFragment.setCandidates(candidates);
    }

    public int getCandidateCount() {
        return candidates.size();
    }

    /** Anchors waiting for an answer. */
    public int getRequestCount() {
        return candidates.size();
    }

    /** Links running now: one while linking or in a PK. */
    public int getLinkCount() {
        // Any status other than 0 counts as one link; for example, status 2 (PK) gives 1.
        return status == 0 ? 0 : 1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status, LinkMicUserInfoBaseBean queuedUser) {
        // A null queuedUser drops the queue part of the status line.
        this.status = status;
        this.queuedUser = queuedUser;
        // Before the view exists this only stores the values, and onCreateView shows them later.
        updateStatusView();
    }

    public void setHistoryList(List<LinkedHistoryBean> list) {
        // Cleared first, so a null list leaves the history empty.
        historyList.clear();
        if (list != null) {
            historyList.addAll(list);
        }
    }

    public List<LinkedHistoryBean> getHistoryList() {
        return historyList;
    }

    public void showRecordPage() {
        LinkedPkRecordFragment recordFragment = new LinkedPkRecordFragment();
        recordFragment.setLinkMicPkDialog(this);
        showPage(recordFragment);
    }

    /**
     * Goes back to the main page, which showMainPage builds fresh: a new invite fragment when PK
     * is on.
     */
    public void closeRecordPage(Fragment recordFragment) {
        showMainPage();
    }

    public void showSetupPage() {
        showPage(chooseFragment);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is dropped here because requestWindowFeature has to run before the
        // dialog's content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        statusView = new TextView(getActivity());
        statusView.setGravity(Gravity.CENTER);
        root.addView(statusView);
        FrameLayout pages = new FrameLayout(getActivity());
        // The generated id is unique in the process, so the child fragment manager finds this
        // frame by it.
        containerId = View.generateViewId();
        pages.setId(containerId);
        // A height of 0 with weight 1 makes the page frame take all the space below the status
        // line.
        root.addView(pages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Shows any status set before the view existed.
        updateStatusView();
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is shown here, once the frame is attached and isAdded() holds.
        showMainPage();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sized after super.onStart(), once the dialog has been shown and its window exists.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // landscape: a panel on the right; portrait: the lower part of the screen
            window.setGravity(landMode ? Gravity.RIGHT : Gravity.BOTTOM);
            window.setLayout(landMode ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                    landMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void showMainPage() {
        // pkEnable is read each time a main page is built, so setPkEnable has to come before that
        // to take effect.
        if (pkEnable) {
            LinkedPkAnchorInviteFragment inviteFragment = new LinkedPkAnchorInviteFragment();
            inviteFragment.setLinkMicPkDialog(this);
            showPage(inviteFragment);
        } else {
            showPage(chooseFragment);
        }
    }

    private void showPage(Fragment page) {
        // Before the view exists, or after the fragment is detached, the request is dropped rather
        // than queued.
        if (!isAdded() || containerId == 0) {
            return;
        }
        // commitAllowingStateLoss lets the swap run even after the host's state was saved, at the
        // cost of the swap being lost if that state is restored.
        getChildFragmentManager().beginTransaction().replace(containerId, page).commitAllowingStateLoss();
        // The choose fragment is reused, so it is given the current queue each time it goes on
        // screen.
        if (page == chooseFragment) {
            refreshCandidates();
        }
    }

    private void updateStatusView() {
        if (statusView == null) {
            return;
        }
        // Status 1 with a queued user gives 连麦中, then 排麦: and the nickname. Status 0 with no
        // queued user gives empty text, and the line is hidden. Status 0 with a queued user keeps
        // a leading space.
        String text = status == 2 ? "PK中" : status == 1 ? "连麦中" : "";
        if (queuedUser != null) {
            text += " 排麦: " + queuedUser.getNn();
        }
        statusView.setText(text);
        statusView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
