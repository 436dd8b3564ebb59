/*
 * Binds a type-4 recommendation row to a grid of guess-you-like items. Any other type is only
 * logged.
 */
package tv.douyu.business.home.live.rec.vh;

import air.tv.douyu.comics.R;

import android.view.View;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.business.home.live.rec.RecGuessLikeAdapter;
import tv.douyu.business.home.live.rec.bean.GuessLikeBean;
import tv.douyu.business.home.live.rec.bean.GuessLikeBeanList;
import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;
import tv.douyu.view.view.NoScrollGridView;

public class RecGuessLikeViewHolder extends RecBaseViewHolder {
    private NoScrollGridView guessLikeGrid;
    /**
     * Owned by the holder and reused across binds. The adapter reads this same list.
     */
    private List<GuessLikeBean> guessLikes;

    public RecGuessLikeViewHolder(View view) {
        super(view);
        guessLikeGrid = (NoScrollGridView) view.findViewById(R.id.guess_like_gv);
        guessLikes = new ArrayList<>();
    }

    @Override
    public void bindData(LiveRecWrapperModel wrapperModel) {
        if (4 == wrapperModel.getType()) {
            GuessLikeBeanList beanList = (GuessLikeBeanList) wrapperModel.getData();
            // The list is cleared before it is refilled, so each bind shows only the current
            // items.
            guessLikes.clear();
            guessLikes.addAll(beanList.getGuessLikeBeans());
            // On every bind, a new adapter over the refilled list replaces the grid's old adapter.
            final RecGuessLikeAdapter guessLikeAdapter = new RecGuessLikeAdapter(guessLikes);
            guessLikeGrid.setAdapter(guessLikeAdapter);
        } else {
            MasterLog.info("home4.0", "RecGuessLikeViewHolder bindVh data error");
        }
    }
}
