/*
 * Shows the top three entries of a video gift ranking as a list header. The constructor inflates
 * the layout, looks up the name, avatar, level icon and contribution views for each of the three
 * slots, and then fills each slot from the user list. A slot past the end of the list, or every
 * slot when the list is null, shows placeholder text, a zero contribution and a hidden level icon.
 * Clicks on the close button go to an optional OnCloseClickListener, which VodRankWindow sets to
 * dismiss itself.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;

import java.util.List;

import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.model.bean.VodRankUserInfoBean;

public class VodRankHeaderView extends RelativeLayout {

    /**
     * Assigned in initView rather than in the constructor; bindRankData reads it for strings and
     * for RankInfoManager, so initView must run first.
     */
    private Context context;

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

    private ImageView closeView;

    /**
     * Kept in rank order; only indices 0 to 2 are ever read, through getRankUser.
     */
    private List<VodRankUserInfoBean> rankUsers;

    /**
     * Must be set before initView, because initView uses it to choose the bottom padding.
     */
    private boolean fullScreen;

    private OnCloseClickListener closeListener;

    /**
     * The fields are assigned before initView because the padding reads fullScreen. initView must
     * then precede bindRankData, which dereferences the views and the context it sets.
     */
    public VodRankHeaderView(Context context, List<VodRankUserInfoBean> users, boolean fullScreen) {
        super(context);
        this.rankUsers = users;
        this.fullScreen = fullScreen;
        initView(context);
        bindRankData();
    }

    public void setCloseListenr(OnCloseClickListener listener) {
        this.closeListener = listener;
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.vod_rank_header_view, this);
        // The bottom padding is 24dp in full screen and 12dp otherwise. VodRankWindow shifts its
        // empty view up by the same amount with a negative top margin.
        setPadding(0, 0, 0, DYDensityUtils.dip2px(fullScreen ? 24.0F : 12.0F));
        topOneAvatar = view.findViewById(R.id.rank_top_one_avatar);
        topOneName = view.findViewById(R.id.rank_top_one_name);
        topOneLevel = view.findViewById(R.id.rank_top_one_level);
        topOneContribution = view.findViewById(R.id.rank_top_one_contribution);

        topTwoAvatar = view.findViewById(R.id.rank_top_two_avatar);
        topTwoName = view.findViewById(R.id.rank_top_two_name);
        topTwoLevel = view.findViewById(R.id.rank_top_two_level);
        topTwoContribution = view.findViewById(R.id.rank_top_two_contribution);

        topThreeAvatar = view.findViewById(R.id.rank_top_three_avatar);
        topThreeName = view.findViewById(R.id.rank_top_three_name);
        topThreeLevel = view.findViewById(R.id.rank_top_three_level);
        topThreeContribution = view.findViewById(R.id.rank_top_three_contribution);

        closeView = view.findViewById(R.id.header_close);
        // The listener is read at click time, so setCloseListenr may be called after construction.
        // With no listener set, a click does nothing.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    /**
     * All three slots follow the same pattern: resolve the user by position, then fill the views
     * or fall back to the empty text and a contribution of "0".
     */
    private void bindRankData() {
        VodRankUserInfoBean topOne = getRankUser(0);
        boolean isTopOne = topOne != null;
        topOneName.setText(isTopOne ? topOne.getName() : context.getString(R.string.rank_empty_text));
        topOneContribution.setText(context.getString(R.string.vod_contribution, isTopOne ? topOne.getContribution() : "0"));
        // INVISIBLE rather than GONE keeps the icon's space, so empty slots stay aligned with
        // filled ones.
        topOneLevel.setVisibility(isTopOne ? VISIBLE : INVISIBLE);
        // The avatar and level image are set only for a present user; an empty slot keeps whatever
        // image the layout supplies.
        if (isTopOne) {
            // The numeric level is turned into an icon URL by RankInfoManager before it is loaded.
            topOneLevel.setImageURI(RankInfoManager.getInstance(context).getLevelIconUrl(topOne.getLevel()));
            topOneAvatar.setImageURI(topOne.getAvatar());
        }

        VodRankUserInfoBean topTwo = getRankUser(1);
        boolean isTopTwo = topTwo != null;
        topTwoName.setText(isTopTwo ? topTwo.getName() : context.getString(R.string.rank_empty_text));
        topTwoContribution.setText(context.getString(R.string.vod_contribution, isTopTwo ? topTwo.getContribution() : "0"));
        topTwoLevel.setVisibility(isTopTwo ? VISIBLE : INVISIBLE);
        if (isTopTwo) {
            topTwoLevel.setImageURI(RankInfoManager.getInstance(context).getLevelIconUrl(topTwo.getLevel()));
            topTwoAvatar.setImageURI(topTwo.getAvatar());
        }

        VodRankUserInfoBean topThree = getRankUser(2);
        boolean isTopThree = topThree != null;
        topThreeName.setText(isTopThree ? topThree.getName() : context.getString(R.string.rank_empty_text));
        topThreeContribution.setText(context.getString(R.string.vod_contribution, isTopThree ? topThree.getContribution() : "0"));
        topThreeLevel.setVisibility(isTopThree ? VISIBLE : INVISIBLE);
        if (isTopThree) {
            topThreeLevel.setImageURI(RankInfoManager.getInstance(context).getLevelIconUrl(topThree.getLevel()));
            topThreeAvatar.setImageURI(topThree.getAvatar());
        }
    }

    /**
     * Returns null when the list is null or has no element at position. For example, with two
     * users and position 2, size 2 < 3, so the third slot renders as empty.
     */
    private VodRankUserInfoBean getRankUser(int position) {
        return !(rankUsers == null || rankUsers.size() < position + 1) ? rankUsers.get(position) : null;
    }

    public interface OnCloseClickListener{
        public void onClose();
    }
}
