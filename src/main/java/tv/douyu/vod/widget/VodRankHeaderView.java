/*
 * Fills a fixed three-place leaderboard header from a ranked list of users. The constructor stores
 * the list, inflates the layout into this view and caches twelve child views, then writes each
 * place from the list entry at index 0, 1 or 2. A place with no entry shows placeholder text, a
 * contribution of "0" and a hidden level icon, so a null or short list still renders all three
 * places.
 */
package tv.douyu.vod.widget;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.model.bean.VodRankUserInfoBean;
import tv.douyu.view.view.CustomImageView;

public class VodRankHeaderView extends RelativeLayout {

    /**
     * Set in inflateAndBind and read in bindRankData for string resources and the level-icon
     * lookup, so it must be assigned before any binding runs.
     */
    private Context context;
    /**
     * May be null or hold fewer than three entries; only indexes 0 to 2 are ever read.
     */
    private List<VodRankUserInfoBean> rankList;

    private CustomImageView topOneAvatar;
    private TextView topOneName;
    private CustomImageView topOneLevel;
    private TextView topOneContribution;
    private CustomImageView topTwoAvatar;
    private TextView topTwoName;
    private CustomImageView topTwoLevel;
    private TextView topTwoContribution;
    private CustomImageView topThreeAvatar;
    private TextView topThreeName;
    private CustomImageView topThreeLevel;
    private TextView topThreeContribution;


    public VodRankHeaderView(Context context, List<VodRankUserInfoBean> rankList) {
        super(context);
        this.rankList = rankList;
        // Must run before bindRankData, which reads both the cached views and the context field
        // this step assigns.
        inflateAndBind(context);
        bindRankData();
    }

    private void inflateAndBind(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout under this RelativeLayout and
        // returns this view itself, so the lookups below search the attached hierarchy.
        View rankHeaderView = LayoutInflater.from(context)
                .inflate(R.layout.vod_mini_rank_header_view, this);
        topOneAvatar = (CustomImageView) rankHeaderView.findViewById(R.id.rank_top_one_avatar);
        topOneName = (TextView) rankHeaderView.findViewById(R.id.rank_top_one_name);
        topOneLevel = (CustomImageView) rankHeaderView.findViewById(R.id.rank_top_one_level);
        topOneContribution = (TextView) rankHeaderView.findViewById(R.id.rank_top_one_contribution);

        topTwoAvatar = (CustomImageView) rankHeaderView.findViewById(R.id.rank_top_two_avatar);
        topTwoName = (TextView) rankHeaderView.findViewById(R.id.rank_top_two_name);
        topTwoLevel = (CustomImageView) rankHeaderView.findViewById(R.id.rank_top_two_level);
        topTwoContribution = (TextView) rankHeaderView.findViewById(R.id.rank_top_two_contribution);

        topThreeAvatar = (CustomImageView) rankHeaderView.findViewById(R.id.rank_top_three_avatar);
        topThreeName = (TextView) rankHeaderView.findViewById(R.id.rank_top_three_name);
        topThreeLevel = (CustomImageView) rankHeaderView.findViewById(R.id.rank_top_three_level);
        topThreeContribution = (TextView) rankHeaderView.findViewById(R.id.rank_top_three_contribution);
    }

    private void bindRankData() {
        VodRankUserInfoBean topOneUser = getRankUser(0);
        // Every field below branches on this flag; an absent user gets the empty-rank text and "0"
        // formatted through the same vod_contribution string.
        boolean hasTopOneRank = topOneUser != null;
        topOneName.setText(hasTopOneRank ? topOneUser.getName() : context.getString(R.string.rank_empty_text));
        topOneContribution.setText(context.getString(R.string.vod_contribution, hasTopOneRank ? topOneUser.getContribution() : "0"));
        // INVISIBLE rather than GONE keeps the icon's space, so an empty place does not shift the
        // surrounding layout.
        topOneLevel.setVisibility(hasTopOneRank?View.VISIBLE:View.INVISIBLE);

        // Images are set only for a present user; an empty place keeps whatever the layout shows
        // for avatar and level.
        if (hasTopOneRank) {
            // The numeric level is turned into an icon URL by the shared RankInfoManager instance.
            topOneLevel.setImageURI(RankInfoManager.getInstance(context).getLevelIconUrl(topOneUser.getLevel()));
            topOneAvatar.setImageURI(topOneUser.getAvatar());
        }

        // Same steps as the first place, reading index 1.
        VodRankUserInfoBean topTwoUser = getRankUser(1);
        boolean hasTopTwoRank = topTwoUser != null;
        topTwoName.setText(hasTopTwoRank ? topTwoUser.getName() : context.getString(R.string.rank_empty_text));
        topTwoContribution.setText(context.getString(R.string.vod_contribution, hasTopTwoRank ? topTwoUser.getContribution() : "0"));
        topTwoLevel.setVisibility(hasTopTwoRank?View.VISIBLE:View.INVISIBLE);

        if (hasTopTwoRank) {
            topTwoLevel.setImageURI(RankInfoManager.getInstance(context).getLevelIconUrl(topTwoUser.getLevel()));
            topTwoAvatar.setImageURI(topTwoUser.getAvatar());
        }

        // Same steps again for index 2.
        VodRankUserInfoBean topThreeUser = getRankUser(2);
        boolean hasTopThreeRank = topThreeUser != null;
        topThreeName.setText(hasTopThreeRank ? topThreeUser.getName() : context.getString(R.string.rank_empty_text));
        topThreeContribution.setText(context.getString(R.string.vod_contribution, hasTopThreeRank ? topThreeUser.getContribution() : "0"));
        topThreeLevel.setVisibility(hasTopThreeRank?View.VISIBLE:View.INVISIBLE);

        if (hasTopThreeRank) {
            topThreeLevel.setImageURI(RankInfoManager.getInstance(context).getLevelIconUrl(topThreeUser.getLevel()));
            topThreeAvatar.setImageURI(topThreeUser.getAvatar());
        }
    }

    /**
     * Returns the entry at index i, or null when the list is null or too short; for example, a
     * list of size 2 yields entries for 0 and 1 but null for 2, since 2 >= 3 is false.
     */
    private VodRankUserInfoBean getRankUser(int i) {
        return rankList != null && rankList.size() >= i + 1 ? rankList.get(i) : null;
    }

}
