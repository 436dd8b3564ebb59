/*
 * Binds category-page rows held in WrapperModel objects: first-level tag headers and two styles of
 * second-level tag cells. getLayoutId maps type 23 to the first-tag layout, type 34 to the game
 * second-tag layout and any other type to the hero second-tag layout. convert switches on that
 * same layout id, so one mapping drives both inflation and binding. Second-tag cells are sized to
 * a fifth of the padded screen width and show an abbreviated room count. A click opens
 * GloryThirdListActivity and sends a PointManager event whose name and fields differ for hero and
 * game tags.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.dputils.UIUtils.ViewUtil;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;

import douyu.domain.extension.ImageLoader;

import java.util.List;
import java.util.Locale;

import tv.douyu.base.SoraApplication;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GloryFirstTagBean;
import tv.douyu.model.bean.GlorySecondTagBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.view.activity.GloryThirdListActivity;

public class GloryCategoryAdapter extends BaseAdapter<WrapperModel> {


    /**
     * Holds the full screen width read once at construction, not a cell width; bindSecondTag
     * derives the cell width from it.
     */
    private int itemWidth;
    /**
     * Parent tag id passed to GloryThirdListActivity and put in both click events as tid.
     */
    private String tagId;


    public GloryCategoryAdapter(List<WrapperModel> data, String tagId) {
        super(data);
        this.itemWidth = ViewUtil.getScreenWidth(SoraApplication.getInstance());
        this.tagId = tagId;
    }

    @Override
    protected void onHolderCreated(tv.douyu.nf.adapter.holder.BaseViewHolder holder, int position) {

    }

    @Override
    protected int getLayoutId(int viewType) {
        switch (viewType) {
            case 23:
                return R.layout.view_item_glory_cate_first_tag;
            case 34:
                return R.layout.view_item_game_cate_second_tag;
            default:
                return R.layout.view_item_glory_cate_second_tag;
        }
    }

    @Override
    protected void convert(final int position, tv.douyu.nf.adapter.holder.BaseViewHolder holder, final WrapperModel model) {
        // Switching on the layout id rather than the raw type sends every unlisted type to the
        // hero branch through getLayoutId's default.
        switch (getLayoutId(model.getType())) {
            case R.layout.view_item_glory_cate_first_tag:
                GloryFirstTagBean bean = (GloryFirstTagBean) model.getObject();
                if (bean != null) {
                    holder.setText(R.id.first_tag_category_tv, bean.getFirstTagName());
                    ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.first_tag_category_iv), NetUtil.formatUrl(bean.getFirstTagIcon()));
                }
                break;
            case R.layout.view_item_game_cate_second_tag:
                bindSecondTag(holder, model, false);
                break;
            case R.layout.view_item_glory_cate_second_tag:
                bindSecondTag(holder, model, true);
                break;
        }
    }

    private void bindSecondTag(tv.douyu.nf.adapter.holder.BaseViewHolder holder, final WrapperModel model, final boolean isHero) {
        final GlorySecondTagBean tagBean = (GlorySecondTagBean) model.getObject();
        holder.setText(R.id.second_category_name_tv, tagBean.getSecondTagName());

        TextView onLineTv = (TextView) holder.getView(R.id.second_category_num_tv);
        // An empty count hides the label with INVISIBLE, so the cell keeps its height and stays
        // aligned with its neighbours.
        if (TextUtils.isEmpty(tagBean.getRoomCount())) {
            onLineTv.setVisibility(View.INVISIBLE);
        } else {
            onLineTv.setVisibility(View.VISIBLE);
            onLineTv.setText(String.format(Locale.getDefault(), context.getString(R.string.live_num_txt), formatCount(tagBean.getRoomCount())));
        }
        ImageLoader.getInstance().loadImage((ImageView) holder.getView(R.id.second_category_cover_iv), NetUtil.formatUrl(tagBean.getSecondTagIcon()));

        // Worked example: a 1080 px screen at density 3 gives dip2px(12) = 36, so (1080 - 72) / 5
        // = 201 px per cell.
        holder.getConvertView().getLayoutParams().width = (this.itemWidth - DYDensityUtils.dip2px(12f) * 2) / 5;
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GloryThirdListActivity.show(context, tagBean.getSecondTagId(), tagId, tagBean.getSecondTagName());
                // isHero is true only for the default hero layout, whose event carries just tid
                // and hid.
                if (isHero) {
                    PointManager.getInstance().dot("click_tag_all_hero|page_live", DotUtil.toJsonPairs(new String[]{"tid", tagId, "hid", tagBean.getSecondTagId()}));
                } else {
                    // The reported position is one-based, so getPos() 0 is sent as "1".
                    PointManager.getInstance().dot("click_tag_all_game|page_live", DotUtil.toJsonPairs("tid", tagId, "type", tagBean.getFirstTagId(), "game_id", tagBean.getSecondTagId(), "pos", String.valueOf(tagBean.getPos() + 1), "date", tagBean.getBetaTime()));
                }
            }
        });

    }

    /**
     * Abbreviates counts above 999 to thousands, cutting after one decimal without rounding. For
     * example, "12345" becomes 12.345 and then "12.3k", and "1999" becomes "1.9k". Counts of 999
     * or less return the original string unchanged.
     */
    public static String formatCount(String oldCount) {
        double count = DYNumberUtils.toDouble(oldCount);
        if (count > 999) {
            String sCount = String.valueOf(count / 1000);
            return sCount.substring(0, sCount.indexOf(".") + 2) + "k";
        } else {
            return oldCount;
        }
    }
}
