/*
 * A lazily created singleton shared by whoever calls getInstance; only getInstance is
 * synchronized, and both lists are plain ArrayLists. dispatchQuizInfoList rebuilds the list and
 * carries each kept quiz's option and earning over from the old entry. The status, result and
 * earning dispatches look up quizzes by id and update them in place. Every dispatch that gets a
 * non-null message then runs notifyListeners, which sends one snapshot to both callbacks of each
 * listener still reachable. clear and release empty the list without notifying anyone.
 */
package com.evmeto.module.enjoyplay.quiz;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.QuizPlayerResult;
import com.evmeto.lib.xdanmuku.bean.QuizUserEarn;
import com.evmeto.lib.xdanmuku.bean.QuizUserEarnNotify;
import com.evmeto.lib.xdanmuku.bean.QuizePlayerResultNotify;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfo;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfoListNotify;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfoSimple;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfoStatusNotify;
import com.evmeto.module.enjoyplay.quiz.data.RoomQuizBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the current room's quiz list, built from the quiz list message and updated by the status,
 * player result and earning messages, and hands every change to the registered listeners.
 */
public class QuizMsgManager {

    /**
     * Both methods have empty defaults, and every notification calls both with the same snapshot,
     * so a listener overrides only the side it shows.
     */
    public interface OnQuizMsgListener {
        /** The quiz list changed (user side). */
        default void onQuizBeanList(List<RoomQuizBean> list) {
        }

        /** The quiz list changed (anchor side). */
        default void updateQuizList(List<RoomQuizBean> list) {
        }
    }

    private static QuizMsgManager sInstance;
    /**
     * The live list that getQuizList hands out; findQuiz searches it linearly.
     */
    private final List<RoomQuizBean> quizList = new ArrayList<>();
    /**
     * Held weakly, so a listener that has been garbage-collected stops getting events, and
     * notifyListeners removes its cleared reference.
     */
    private final List<WeakReference<OnQuizMsgListener>> listeners = new ArrayList<>();

    public static synchronized QuizMsgManager getInstance() {
        if (sInstance == null) {
            sInstance = new QuizMsgManager();
        }
        return sInstance;
    }

    /** Adds the listener once (the same reference object again is ignored). */
    public void register(WeakReference<OnQuizMsgListener> ref) {
        // contains compares WeakReference objects, which do not override equals, so a second
        // reference to the same listener is added and that listener is then called twice;
        // unregister needs the exact reference that was registered.
        if (ref != null && !listeners.contains(ref)) {
            listeners.add(ref);
        }
    }

    public void unregister(WeakReference<OnQuizMsgListener> ref) {
        listeners.remove(ref);
    }

    public List<RoomQuizBean> getQuizList() {
        // Returns the internal list, not a copy, so changes the caller makes are seen by later
        // dispatches and by findQuiz.
        return quizList;
    }

    public RoomQuizBean findQuiz(String quizId) {
        for (RoomQuizBean bean : quizList) {
            // TextUtils.equals also matches two nulls, so a null quizId finds the first quiz whose
            // id is null; with duplicate ids, the first one in list order wins.
            if (TextUtils.equals(bean.getQuizId(), quizId)) {
                return bean;
            }
        }
        return null;
    }

    /** A new list replaces the old one; the option already bet on a quiz that stays is kept. */
    public void dispatchQuizInfoList(RoomQuizInfoListNotify bean) {
        if (bean == null) {
            return;
        }
        List<RoomQuizBean> newList = new ArrayList<>();
        List<RoomQuizInfo> infos = bean.getRoom_quiz_info_list();
        if (infos != null) {
            for (RoomQuizInfo info : infos) {
                RoomQuizBean quiz = new RoomQuizBean(info);
                // This searches the old list, which is still in quizList because the swap happens
                // only after the loop; swapping first would lose every option carried over.
                RoomQuizBean old = findQuiz(quiz.getQuizId());
                if (old != null) {
                    // Example: old quiz "A" has quizOpt "1" and earning 50, and the message lists
                    // B then A; A gets index 1, quizOpt "1" and earning 50, while B keeps what its
                    // constructor gave it.
                    quiz.setQuizOpt(old.getQuizOpt());
                    quiz.setEarningCount(old.getEarningCount());
                }
                quiz.setIndex(newList.size());
                newList.add(quiz);
            }
        }
        // A null info list still empties the quiz list, and the listeners get an empty snapshot.
        quizList.clear();
        quizList.addAll(newList);
        notifyListeners();
    }

    /** Updates the bankers, odds, bet counts and state of the quizzes the message names. */
    public void dispatchQuizInfoStatus(RoomQuizInfoStatusNotify bean) {
        if (bean == null || bean.getRoom_quiz_info_list() == null) {
            return;
        }
        for (RoomQuizInfoSimple s : bean.getRoom_quiz_info_list()) {
            RoomQuizBean quiz = findQuiz(s.getQuiz_id());
            // Status for an id not in the current list is dropped, so a quiz updates only after
            // the list message that contains it.
            if (quiz == null) {
                continue;
            }
            quiz.setFirstBankerUserId(s.getFirst_banker_user_id());
            quiz.setSecondBankerUserId(s.getSecond_banker_user_id());
            quiz.setFirstBankerMoneyCount(s.getFirst_banker_money_count());
            quiz.setSecondBankerMoneyCount(s.getSecond_banker_money_count());
            quiz.setFirstOptionLossPerCent(s.getFirst_option_loss_per_cent());
            quiz.setSecondOptionLossPerCent(s.getSecond_option_loss_per_cent());
            quiz.setFirstOptionBetCount(s.getFirst_option_bet_count());
            quiz.setSecondOptionBetCount(s.getSecond_option_bet_count());
            quiz.setFirstBankerId(s.getFirst_banker_id());
            quiz.setSecondBankerId(s.getSecond_banker_id());
            quiz.setQuizStaus(s.getQuiz_staus());
            quiz.setWinOption(s.getWin_option());
            quiz.setEntertainedTimes(s.getEntertained_times());
            quiz.setShowCloseStatus(s.getShow_close_status());
            quiz.setFlowType(s.getFlow_type());
        }
        // Notifies once per message, even when no quiz id matched.
        notifyListeners();
    }

    /** The user's result of a quiz ends the user's part in it. */
    public void dispatchPlayerResult(QuizePlayerResultNotify bean) {
        if (bean == null || bean.getQuiz_player_result_list() == null) {
            return;
        }
        for (QuizPlayerResult result : bean.getQuiz_player_result_list()) {
            RoomQuizBean quiz = findQuiz(result.getQuiz_id());
            if (quiz != null) {
                // The result marks the quiz finished and overwrites its earning count; unknown ids
                // are ignored.
                quiz.setHaveFinished("1");
                quiz.setEarningCount(result.getEarning_count());
            }
        }
        notifyListeners();
    }

    public void dispatchUserEarn(QuizUserEarnNotify bean) {
        if (bean == null || bean.getQuiz_user_earn_list() == null) {
            return;
        }
        for (QuizUserEarn earn : bean.getQuiz_user_earn_list()) {
            RoomQuizBean quiz = findQuiz(earn.getQuiz_id());
            if (quiz != null) {
                quiz.setEarningCount(earn.getEarning_count());
            }
        }
        notifyListeners();
    }

    /** Forgets the quiz list (a new room or proxy starts empty); listeners stay. */
    public void clear() {
        // Listeners are not told, so a view holding the last snapshot keeps it until the next
        // dispatch.
        quizList.clear();
    }

    /** Forgets the quiz list and every listener. */
    public void release() {
        quizList.clear();
        listeners.clear();
    }

    private void notifyListeners() {
        // The quiz list is copied so that listeners get a list that stays fixed after quizList is
        // cleared or rebuilt, but the beans inside are the same objects; the listener list is
        // copied so that removing a cleared reference inside the loop cannot break the iteration.
        List<RoomQuizBean> snapshot = new ArrayList<>(quizList);
        Iterator<WeakReference<OnQuizMsgListener>> it = new ArrayList<>(listeners).iterator();
        while (it.hasNext()) {
            WeakReference<OnQuizMsgListener> ref = it.next();
            OnQuizMsgListener l = ref.get();
            if (l == null) {
                listeners.remove(ref);
                continue;
            }
            // Both callbacks get the same snapshot, user side first.
            l.onQuizBeanList(snapshot);
            l.updateQuizList(snapshot);
        }
    }
}
