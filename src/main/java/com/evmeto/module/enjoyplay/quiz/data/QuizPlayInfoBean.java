package com.evmeto.module.enjoyplay.quiz.data;

import java.io.Serializable;
import java.util.List;

/** Quiz data bean; property names are the JSON keys of the quiz API. */
public class QuizPlayInfoBean implements Serializable {
    private List<QuizBankerListBean> banker_list;
    public List<QuizBankerListBean> getBanker_list() { return banker_list; }
    public void setBanker_list(List<QuizBankerListBean> banker_list) { this.banker_list = banker_list; }

    private List<QuizBetListBean> bet_list;
    public List<QuizBetListBean> getBet_list() { return bet_list; }
    public void setBet_list(List<QuizBetListBean> bet_list) { this.bet_list = bet_list; }

}
