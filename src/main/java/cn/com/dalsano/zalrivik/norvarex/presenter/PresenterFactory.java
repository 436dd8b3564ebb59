/*
 * Static helpers that create the picture, text and vote presenters from a manager. PicPresenter's
 * constructor is package-private, so code outside this package can obtain one only through
 * createPicPresenter.
 */
package cn.com.dalsano.zalrivik.norvarex.presenter;

import cn.com.norvarex.keep.LiveOsManager;

public class PresenterFactory {
    public static BasePresenter createPicPresenter(LiveOsManager liveOsManager) {
        return new PicPresenter(liveOsManager);
    }

    public static BasePresenter createTextPresenter(LiveOsManager liveOsManager) {
        return new TextPresenter(liveOsManager);
    }

    public static BasePresenter createVotePresenter(LiveOsManager liveOsManager) {
        return new VotePresenter(liveOsManager);
    }
}
