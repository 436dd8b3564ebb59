package tv.douyu.control.adapter;

import com.evmeto.module.search.control.adapter.ViewHolder;

import air.tv.douyu.comics.R;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import tv.douyu.view.view.CustomImageView;

public class MainRankUserAdapter$ViewHolder$$ViewInjector {
    /**
     * Looks up each field's view in source. findRequiredView throws when an id is absent from the
     * layout, and the quoted field name goes into that error.
     */
    public static void inject(ButterKnife.Finder finder, final MainRankUserAdapter.ViewHolder target, Object source) {
        target.tv_rank = (TextView) finder.findRequiredView(source, R.id.tv_rank, "field 'tv_rank'");
        target.img_avatar = (CustomImageView) finder.findRequiredView(source, R.id.img_avatar, "field 'img_avatar'");
        target.img_level = (CustomImageView) finder.findRequiredView(source, R.id.img_level, "field 'img_level'");
        target.tv_name = (TextView) finder.findRequiredView(source, com.evmeto.bridge.R.id.tv_name, "field 'tv_name'");
        target.tv_gold = (TextView) finder.findRequiredView(source, com.evmeto.bridge.R.id.tv_gold, "field 'tv_gold'");
        target.tv_gold_name = (TextView) finder.findRequiredView(source, R.id.tv_gold_name, "field 'tv_gold_name'");
        target.img_updown = (ImageView) finder.findRequiredView(source, R.id.img_updown, "field 'img_updown'");
        target.img_level_noble = (CustomImageView) finder.findRequiredView(source, R.id.img_level_noble, "field 'img_level_noble'");
    }

    /**
     * Clears every view reference so the holder no longer keeps the row's views reachable.
     */
    public static void reset(MainRankUserAdapter.ViewHolder target) {
        target.tv_rank = null;
        target.img_avatar = null;
        target.img_level = null;
        target.tv_name = null;
        target.tv_gold = null;
        target.tv_gold_name = null;
        target.img_updown = null;
        target.img_level_noble = null;
    }
}
