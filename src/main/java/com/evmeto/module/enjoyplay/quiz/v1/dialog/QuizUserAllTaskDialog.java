/*
 * Builds a bar of page entries, the create and publish-result actions, a balance line and a
 * scrolling quiz list, and turns every tap into a QuizClickListener call. fillList gives each quiz
 * four entries that all go through guess with type 1 to 4; when quizList is empty it falls back to
 * showRecommends. Recommendations sit in a static cache shared by every instance, so a request is
 * made only while that cache is null; clearCache sets it back to null. refreshBalance and fillList
 * do nothing before createView has built their views.
 */
package com.evmeto.module.enjoyplay.quiz.v1.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeto.module.enjoyplay.quiz.QuizAPI;
import com.evmeto.module.enjoyplay.quiz.data.QuizRecommendBean;
import com.evmeto.module.enjoyplay.quiz.data.QuizRoomInfo;
import com.evmeto.module.enjoyplay.quiz.data.RoomQuizBean;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.DefaultListCallback;

/**
 * The viewer's list of the room's running quizzes: each quiz offers its two options (type 1 and
 * 2), starting as banker (3) and its live records (4). With no quiz running it shows the rooms
 * the server recommends, which are cached until clearCache (a new quiz list) is called.
 */
public class QuizUserAllTaskDialog extends QuizBaseDialog {
    /** Hybrid page of the quiz task list. */
    public static final String EVENT_KEY = "/#/nav/n4/quiz-task";
    /** Hybrid page of the fish-ball store. */
    public static final String EVENT_STORE = "/#/nav/n4/yuwan-store";

    /**
     * Static, so it outlives each dialog; null means not loaded, an empty list means loaded with
     * no rooms.
     */
    private static List<QuizRecommendBean> sRecommendCache;

    public interface QuizClickListener {
        void onRecordClick();

        void onHelpClick();

        void onGuessClick(int type, RoomQuizBean question);

        void onRecommendClick(QuizRecommendBean bean);

        void onCreateClick();

        void onEndClick(List<RoomQuizBean> dataList);

        void onRuleClick();

        String getTipText();

        void onStoreClick();

        void onRefreshClick();

        void onCloseClick();
    }

    private final List<RoomQuizBean> quizList = new ArrayList<>();
    private QuizRoomInfo roomInfo;
    private QuizClickListener clickListener;
    private LinearLayout listLayout;
    private TextView balanceText;

    /**
     * Copies the elements of the given list; only roomInfo of the other values is kept, for the
     * recommend request.
     */
    public static QuizUserAllTaskDialog newInstance(List<RoomQuizBean> list, QuizRoomInfo roomInfo, String userId, String isSubs) {
        QuizUserAllTaskDialog dialog = new QuizUserAllTaskDialog();
        if (list != null) {
            dialog.quizList.addAll(list);
        }
        dialog.roomInfo = roomInfo;
        return dialog;
    }

    public static void clearCache() {
        sRecommendCache = null;
    }

    public void setClickListener(QuizClickListener listener) {
        clickListener = listener;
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
        addText(bar, "竞猜记录", v -> { if (clickListener != null) clickListener.onRecordClick(); });
        addText(bar, "帮助", v -> { if (clickListener != null) clickListener.onHelpClick(); });
        addText(bar, "规则", v -> { if (clickListener != null) clickListener.onRuleClick(); });
        addText(bar, "商城", v -> { if (clickListener != null) clickListener.onStoreClick(); });
        addText(bar, "刷新", v -> { if (clickListener != null) clickListener.onRefreshClick(); });
        addText(bar, "关闭", v -> { if (clickListener != null) clickListener.onCloseClick(); });
        LinearLayout actions = new LinearLayout(context);
        root.addView(actions);
        addText(actions, "创建竞猜", v -> { if (clickListener != null) clickListener.onCreateClick(); });
        // Hands the listener a copy of quizList, so later updates here do not change the list it
        // was given.
        addText(actions, "公布结果", v -> { if (clickListener != null) clickListener.onEndClick(new ArrayList<>(quizList)); });
        balanceText = addText(root, "", null);
        ScrollView scroll = new ScrollView(context);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listLayout);
        root.addView(scroll);
        // The first balance text appears only if setClickListener came before the view was built;
        // otherwise refreshBalance must be called later.
        refreshBalance();
        fillList();
        return root;
    }

    /** Shows the balance text the listener gives. */
    public void refreshBalance() {
        if (balanceText != null && clickListener != null) {
            balanceText.setText(clickListener.getTipText());
        }
    }

    /**
     * Replacing the list redraws it; if it becomes empty the recommendations are shown instead.
     */
    public void updateQuizList(List<RoomQuizBean> list) {
        quizList.clear();
        if (list != null) {
            quizList.addAll(list);
        }
        fillList();
    }

    private void fillList() {
        if (listLayout == null) {
            return;
        }
        listLayout.removeAllViews();
        if (quizList.isEmpty()) {
            showRecommends();
            return;
        }
        for (final RoomQuizBean quiz : quizList) {
            addText(listLayout, quiz.getQuizTheme(), null);
            LinearLayout row = new LinearLayout(listLayout.getContext());
            listLayout.addView(row);
            addText(row, quiz.getFirstOptionName(), v -> guess(1, quiz));
            addText(row, quiz.getSecondOptionName(), v -> guess(2, quiz));
            addText(row, "开猜", v -> guess(3, quiz));
            addText(row, "实时数据", v -> guess(4, quiz));
        }
    }

    private void guess(int type, RoomQuizBean quiz) {
        if (clickListener != null) {
            clickListener.onGuessClick(type, quiz);
        }
    }

    private void showRecommends() {
        // A cached list, even an empty one, is drawn without a new request.
        if (sRecommendCache != null) {
            fillRecommends(sRecommendCache);
            return;
        }
        // Without room info nothing is requested and the list area stays blank.
        if (roomInfo == null) {
            return;
        }
        QuizAPI.getRecommendList(roomInfo.getRoomId(), roomInfo.getCid2(), new DefaultListCallback<QuizRecommendBean>() {
            @Override
            public void onSuccess(List<QuizRecommendBean> list) {
                super.onSuccess(list);
                // A null reply is stored as an empty list, so later empty lists hit the cache
                // instead of asking again.
                sRecommendCache = list != null ? list : new ArrayList<QuizRecommendBean>();
                // Quizzes may have arrived while the request ran; then the reply only fills the
                // cache and the quiz list stays on screen.
                if (quizList.isEmpty()) {
                    fillRecommends(sRecommendCache);
                }
            }
        });
    }

    private void fillRecommends(List<QuizRecommendBean> list) {
        if (listLayout == null) {
            return;
        }
        listLayout.removeAllViews();
        addText(listLayout, "当前没有竞猜，去看看这些直播间", null);
        for (final QuizRecommendBean bean : list) {
            // Each recommendation shows its room id; a null or empty id shows as an empty line.
            addText(listLayout, TextUtils.isEmpty(bean.getRoom_id()) ? "" : bean.getRoom_id(), v -> {
                if (clickListener != null) clickListener.onRecommendClick(bean);
            });
        }
    }
}
