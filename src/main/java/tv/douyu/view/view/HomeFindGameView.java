/*
 * Renders one promoted game as a list row: its icon, a shortened title and blurb, a category tag,
 * and a tap that opens the game's detail page and records its id and position. Views are bound by
 * ButterKnife right after inflation. updateView then fills them from a bean and replaces the row's
 * click listener, so the same row can be reused for another game.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;

import douyu.domain.extension.ImageLoader;

import tv.douyu.gamecenter.activity.GameCenterActivity;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GamePromoteBean;

public class HomeFindGameView extends LinearLayout {

    /**
     * These fields stay non-private because the companion injector assigns them directly by name.
     */
    @InjectView(R.id.game_icon_civ)
    CustomImageView mGameIconCiv;
    @InjectView(R.id.game_title_tv)
    TextView mGameTitleTv;
    @InjectView(R.id.game_tag_tv)
    TextView mGameTagTv;
    @InjectView(R.id.space)
    Space mSpace;
    @InjectView(R.id.game_content_tv)
    TextView mGameContentTv;
    @InjectView(R.id.download_btn_tv)
    TextView mDownloadBtnTv;

    public HomeFindGameView(Context context) {
        super(context);
        initView(context);
    }

    public HomeFindGameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public HomeFindGameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_find_game_list, this);
        // Must come after the inflate call, because binding looks up the annotated ids among the
        // newly added children, and findRequiredView fails for any id that is missing.
        ButterKnife.inject(this);
    }

    public void updateView(GamePromoteBean bean, int position) {
        ImageLoader.getInstance().loadImage(mGameIconCiv, bean.getIcon());
        String name = bean.getGameName();
        if (TextUtils.isEmpty(name)) {
            mGameTitleTv.setText("");
        } else {
            // A name over 10 characters is cut to its first 10 plus an ellipsis, so a 13-character
            // name shows 10 characters followed by "..."; an empty or null name clears the text.
            mGameTitleTv.setText(name.length() > 10 ? name.substring(0, 10) + "..." : name);
        }

        String recoLang = bean.getRecoLang();
        if (TextUtils.isEmpty(recoLang)) {
            mGameContentTv.setText("");
        } else {
            // The recommendation line follows the same rule with a 12-character limit.
            mGameContentTv.setText(recoLang.length() > 12 ? recoLang.substring(0, 12) + "..." : recoLang);
        }
        mGameTagTv.setText(bean.getCateName());
        // A new listener on each call keeps the tap tied to the bean and position last shown.
        setOnClickListener(createClickListener(bean, position));
    }

    private OnClickListener createClickListener(final GamePromoteBean bean, final int position) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                GameCenterActivity.start(getContext(), bean.getDetailUrl(), bean.getGameName());
                // Logs the game id and the position as given by the caller, as key/value pairs.
                PointManager.getInstance().dotWithParams("click_dis_game|page_home_dis", DotUtil.toJsonPairs(new String[]{"game_id", bean.getAppId(), "pos", String.valueOf(position)}));

            }
        };
    }
}
