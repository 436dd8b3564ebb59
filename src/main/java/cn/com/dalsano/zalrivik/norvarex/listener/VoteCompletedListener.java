package cn.com.dalsano.zalrivik.norvarex.listener;

import cn.com.dalsano.zalrivik.norvarex.domain.QoptionsBean;

import java.util.List;

/**
 * Told with the option list once the user's vote has been sent.
 */
public interface VoteCompletedListener {
    void onCompleted(List<QoptionsBean> data);
}
