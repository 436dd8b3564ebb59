package com.evmeto.module.enjoyplay.quiz.fansact;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.module.enjoyplay.quiz.util.QuizIni;

/**
 * State of the quiz fans activity: its setting (from the fans config QuizIni holds), whether it
 * is running now, and the user's task progress (bet property).
 */
public class QuizFansActManager {
    private static QuizFansActManager sInstance;
    private boolean active;
    private QuizFansPropertyBean bet;
    private String parsedInfo;
    private QuizFansSetBean setting;

    public static synchronized QuizFansActManager getInstance() {
        if (sInstance == null) {
            sInstance = new QuizFansActManager();
        }
        return sInstance;
    }

    /** The activity setting parsed from the latest fans config; null when there is none. */
    public synchronized QuizFansSetBean getFansSetting() {
        String info = QuizIni.getFansInfo();
        if (!TextUtils.equals(info, parsedInfo)) {
            parsedInfo = info;
            setting = parse(info);
        }
        return setting;
    }

    private static QuizFansSetBean parse(String info) {
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(info);
            JSONObject data = json.getJSONObject("data");
            return (data != null ? data : json).toJavaObject(QuizFansSetBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setBet(QuizFansPropertyBean bet) {
        this.bet = bet;
    }

    public QuizFansPropertyBean getPropertyBean() {
        return bet;
    }
}
