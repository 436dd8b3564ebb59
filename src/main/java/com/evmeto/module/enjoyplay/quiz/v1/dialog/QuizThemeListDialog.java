/*
 * Shows a top bar, a scrolling list of saved quiz themes and an add entry, all built in code, and
 * sends every click to a QuizThemeListener. isAnchor decides the bar (my page, all, rank, access
 * versus back, notice, rank) and what a theme tap or add means: edit and onAddTheme for the
 * anchor, select and onAddClick otherwise. createView draws the themes held, then starts the theme
 * request and the start-authority request; their replies refill the list and pass the authority on
 * to the listener. reloadThemes may be called again at any time.
 */
package com.evmeto.module.enjoyplay.quiz.v1.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evmeto.lib.xdanmuku.bean.QuizThemeAuditBean;
import com.evmeto.module.enjoyplay.quiz.QuizAPI;
import com.evmeto.module.enjoyplay.quiz.data.QuizRoomInfo;
import com.evmeto.module.enjoyplay.quiz.data.QuizStartAuthority;
import com.evmeto.module.enjoyplay.quiz.data.QuizThemeBean;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;

/**
 * The list of quiz themes the user (or anchor) has saved, loaded from the server, with entries to
 * add a theme, pick one to start a quiz, and the notice, rank and access pages. Each side's proxy
 * implements the listener methods of its own page.
 */
public class QuizThemeListDialog extends QuizBaseDialog {

    /**
     * Every method has an empty default, so each side overrides only the callbacks its own page
     * uses.
     */
    public interface QuizThemeListener {
        default void onAuthority(QuizStartAuthority bean) {
        }

        default void onNoticeClick() {
        }

        default void onAddClick() {
        }

        default void onThemeSelected(QuizThemeBean bean, int position, boolean isFromCache) {
        }

        default void onBackClick() {
        }

        default void onRankClick() {
        }

        default void onShowMyPage() {
        }

        default void onAddTheme() {
        }

        default void onEditTheme(QuizThemeBean themeBean, int position, boolean needRefresh) {
        }

        default void onAccessSet(QuizStartAuthority startAuthority) {
        }

        default void onShowAllTask() {
        }

        default void onShowRank() {
        }
    }

    private boolean isAnchor;
    private QuizRoomInfo roomInfo;
    private String anchorId;
    private String isSubs;
    private QuizThemeListener listener;
    /**
     * Last start authority from the server; null until checkAuthority succeeds, and the access
     * entry passes whatever is held when it is tapped.
     */
    private QuizStartAuthority authority;
    private final List<QuizThemeBean> themes = new ArrayList<>();
    private LinearLayout listLayout;
    /**
     * The theme request still in flight, kept so the next reload can cancel it.
     */
    private RequestCall themeCall;

    /**
     * Stores the room values that checkAuthority sends; a null roomInfo means that request is
     * skipped.
     */
    public static QuizThemeListDialog newInstance(boolean isAnchor, QuizRoomInfo roomInfo, String anchorId, String isSubs, String dType) {
        QuizThemeListDialog dialog = new QuizThemeListDialog();
        dialog.isAnchor = isAnchor;
        dialog.roomInfo = roomInfo;
        dialog.anchorId = anchorId;
        dialog.isSubs = isSubs;
        return dialog;
    }

    public void setThemeListener(QuizThemeListener listener) {
        this.listener = listener;
    }

    /**
     * Counts only themes already loaded, so it is 0 before the first reply.
     */
    public int getThemeCount() {
        return themes.size();
    }

    @Override
    public int getLayoutId(boolean isPortrait) {
        return 0;
    }

    @Override
    protected View createView(Context context) {
        LinearLayout root = column(context);
        LinearLayout bar = new LinearLayout(context);
        root.addView(bar);
        if (isAnchor) {
            addText(bar, "我的竞猜", v -> { if (listener != null) listener.onShowMyPage(); });
            addText(bar, "全部竞猜", v -> { if (listener != null) listener.onShowAllTask(); });
            addText(bar, "排行榜", v -> { if (listener != null) listener.onShowRank(); });
            addText(bar, "权限设置", v -> { if (listener != null) listener.onAccessSet(authority); });
        } else {
            addText(bar, "返回", v -> { if (listener != null) listener.onBackClick(); });
            addText(bar, "竞猜须知", v -> { if (listener != null) listener.onNoticeClick(); });
            addText(bar, "排行榜", v -> { if (listener != null) listener.onRankClick(); });
        }
        ScrollView scroll = new ScrollView(context);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listLayout);
        root.addView(scroll);
        addText(root, "添加主题", v -> {
            if (listener == null) return;
            if (isAnchor) listener.onAddTheme(); else listener.onAddClick();
        });
        // Draws what is held first (empty on a first show), then asks the server; the replies
        // redraw through fillList, which now finds listLayout set.
        fillList();
        reloadThemes();
        checkAuthority();
        return root;
    }

    /** Loads the saved themes again (after one was added, edited or audited). */
    public void reloadThemes() {
        // The previous call is cancelled before a new one starts, so two theme loads are not left
        // running side by side.
        if (themeCall != null) {
            themeCall.cancel();
        }
        themeCall = QuizAPI.getThemeList(new DefaultListCallback<QuizThemeBean>() {
            @Override
            public void onSuccess(List<QuizThemeBean> list) {
                super.onSuccess(list);
                // The list is replaced, not merged; a null reply empties it.
                themes.clear();
                if (list != null) {
                    themes.addAll(list);
                }
                fillList();
            }
        });
    }

    /** An audit of a theme changes its state on the server: the list is loaded again. */
    public void onThemeAudit(QuizThemeAuditBean bean) {
        reloadThemes();
    }

    private void checkAuthority() {
        // Without room info no request is made, so authority stays null and onAuthority is never
        // called.
        if (roomInfo == null) {
            return;
        }
        // isAnchor is sent as "1" or "0".
        QuizAPI.checkStartAuthority(roomInfo.getRoomId(), roomInfo.getCid2(), anchorId, isAnchor ? "1" : "0", isSubs, new DefaultCallback<QuizStartAuthority>() {
            @Override
            public void onSuccess(QuizStartAuthority data) {
                super.onSuccess(data);
                authority = data;
                if (listener != null) {
                    listener.onAuthority(data);
                }
            }
        });
    }

    private void fillList() {
        if (listLayout == null) {
            return;
        }
        listLayout.removeAllViews();
        for (int i = 0; i < themes.size(); i++) {
            final QuizThemeBean theme = themes.get(i);
            final int position = i;
            // position is the theme's index in themes when the list was drawn; the line reads
            // theme, then the two options split by " / ".
            addText(listLayout, theme.getQuize_theme() + "  " + theme.getFirst_option_name() + " / " + theme.getSecond_option_name(), v -> {
                if (listener == null) return;
                if (isAnchor) listener.onEditTheme(theme, position, false); else listener.onThemeSelected(theme, position, false);
            });
        }
    }
}
