/*
 * Wraps the pictures of a guess-you-like row so the row can be held as the data of one
 * LiveRecWrapperModel; the list is stored by reference and stays null after the no-argument
 * constructor.
 */
package tv.douyu.business.home.live.rec.bean;

import java.util.List;

/**
 * Data of a type 4 (guess-you-like) row.
 */
public class GuessLikeBeanList {

    private List<GuessLikeBean> guessLikeBeans;

    public GuessLikeBeanList() {
    }

    public GuessLikeBeanList(List<GuessLikeBean> guessLikeBeans) {
        this.guessLikeBeans = guessLikeBeans;
    }

    public List<GuessLikeBean> getGuessLikeBeans() {
        return guessLikeBeans;
    }

    public void setGuessLikeBeans(List<GuessLikeBean> guessLikeBeans) {
        this.guessLikeBeans = guessLikeBeans;
    }

}
