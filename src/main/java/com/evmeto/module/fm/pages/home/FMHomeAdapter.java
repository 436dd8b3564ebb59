/*
 * Flattens a FmHomePageModel into one RecyclerView list by keeping, for each row, a pair of view
 * type and index into the model list of that type. buildRows rebuilds these pairs whenever the
 * model or the ad changes. getItemViewType, onCreateViewHolder and onBindViewHolder all read the
 * pairs, so each bind looks up its item by the stored index. Clicks start other FM screens with
 * the row's own item, and the ad row calls AdClickListener.
 */
package com.evmeto.module.fm.pages.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.fm.bean.Album;
import com.evmeto.module.fm.bean.CategoryItem;
import com.evmeto.module.fm.bean.RankAlbumItem;
import com.evmeto.module.fm.bean.RecommendCategory;
import com.evmeto.module.fm.bean.Show;
import com.evmeto.module.fm.pages.fmdetail.FMDetailActivity;
import com.evmeto.module.fm.pages.fmlist.FMListActivity;
import com.evmeto.module.fm.pages.player.FMPlayerActivity;
import com.evmeto.module.fm.pages.rank.RankItemViewHolder;
import com.evmeto.module.fm.widget.CategoryRecommendView;
import com.evmeto.module.fm.widget.FMItemView;
import com.evmeto.module.fm.widget.RankItemView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * FM home list, in this order: the ad (when there is one), the categories, the recommended shows,
 * the recommended categories and the rank. A category opens its list, a show plays, a rank row
 * opens the album, the ad goes to AdClickListener.
 */
public class FMHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kinds, used both as RecyclerView view types and as the first slot of each rows entry.
     * TYPE_SHOW has no case of its own in onCreateViewHolder and gets the default FMItemView.
     */
    private static final int TYPE_AD = 0;
    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_SHOW = 2;
    private static final int TYPE_RECOMMEND = 3;
    private static final int TYPE_RANK = 4;

    private FmHomePageModel model;
    private AdvertiseBean advertiseBean;
    private AdClickListener adClickListener;
    /**
     * Each entry is {type, index}. The index is the position within the model list of that type;
     * for the ad row it is 0, and the ad row reads advertiseBean instead. Example: an ad, two
     * categories and three shows give position 0 for the ad, positions 1–2 for categories 0–1 and
     * positions 3–5 for shows 0–2.
     */
    private final List<int[]> rows = new ArrayList<>();

    public FMHomeAdapter(FmHomePageModel model) {
        this.model = model;
        // The ad is taken from the model only here and in setData. After that, advertiseBean can
        // outlive the model it came from.
        if (model != null) {
            advertiseBean = model.advertiseBean;
        }
        buildRows();
    }

    /** New page data; an ad set before is kept when the new model has none. */
    public void setData(FmHomePageModel model) {
        this.model = model;
        // A model without an ad leaves the old ad in place. setAdvertiseBean(null) is the way to
        // remove the ad row.
        if (model != null && model.advertiseBean != null) {
            advertiseBean = model.advertiseBean;
        }
        // The rows must be rebuilt before notifyDataSetChanged. Otherwise binds would index the
        // new model's lists with the old counts.
        buildRows();
        notifyDataSetChanged();
    }

    public void setAdvertiseBean(AdvertiseBean bean) {
        advertiseBean = bean;
        buildRows();
        notifyDataSetChanged();
    }

    public void setAdClickListener(AdClickListener listener) {
        adClickListener = listener;
    }

    /**
     * Rebuilds every row from the current ad and model. The ad row is added even when model is
     * null, so a page can show only the ad.
     */
    private void buildRows() {
        rows.clear();
        if (advertiseBean != null) {
            rows.add(new int[]{TYPE_AD, 0});
        }
        if (model == null) {
            return;
        }
        addRows(TYPE_CATEGORY, model.categoryItems);
        addRows(TYPE_SHOW, model.albums);
        addRows(TYPE_RECOMMEND, model.recommendCategory);
        addRows(TYPE_RANK, model.rankItems);
    }

    /**
     * A null list adds nothing. A list that holds null items still gets one row for each item.
     */
    private void addRows(int type, List<?> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                rows.add(new int[]{type, i});
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[0];
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case TYPE_AD:
                SimpleDraweeView image = new SimpleDraweeView(parent.getContext());
                // Fresco's aspect ratio is width over height, so a full-width ad in a list 1080 px
                // wide is 360 px tall.
                image.setAspectRatio(3.0f);
                view = image;
                break;
            case TYPE_CATEGORY:
                TextView text = new TextView(parent.getContext());
                // This is 10 dp in pixels. Density 3.0 gives 30 px on each side; the cast
                // truncates, so density 2.75 gives 27 rather than 27.5.
                int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
                text.setPadding(pad, pad, pad, pad);
                view = text;
                break;
            case TYPE_RECOMMEND:
                view = new CategoryRecommendView(parent.getContext());
                break;
            case TYPE_RANK:
                view = new RankItemView(parent.getContext());
                break;
            default:
                view = new FMItemView(parent.getContext());
                break;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The holder class must match the cast made in onBindViewHolder. Recommend and rank rows
        // get their own holders, and every other type gets a plain anonymous ViewHolder.
        if (viewType == TYPE_RECOMMEND) {
            return new RecommendCategoryViewHolder(view);
        }
        if (viewType == TYPE_RANK) {
            return new RankItemViewHolder(view);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read from rows rather than from the holder. Both come from the same entry,
        // so the casts below hold as long as rows is not changed between the two calls.
        int[] row = rows.get(position);
        int index = row[1];
        View view = holder.itemView;
        switch (row[0]) {
            case TYPE_AD:
                ((SimpleDraweeView) view).setImageURI(advertiseBean.getUrl());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adClickListener != null) {
                            adClickListener.onAdClick();
                        }
                    }
                });
                break;
            case TYPE_CATEGORY:
                final CategoryItem category = model.categoryItems.get(index);
                ((TextView) view).setText(category == null ? "" : category.cateName);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (category != null) {
                            FMListActivity.show(v.getContext(), category.cateName, category.cateId);
                        }
                    }
                });
                break;
            case TYPE_SHOW:
                final Show show = model.albums.get(index);
                if (show != null) {
                    // FMItemView takes an Album, so the show's album id, name, anchor and cover
                    // are copied into a new one. The show name fills the album name.
                    Album album = new Album();
                    album.albumId = show.albumId;
                    album.albumName = show.showName;
                    album.anchorName = show.anchorName;
                    album.pic240x240Url = show.pic240x240Url;
                    ((FMItemView) view).setData(album, index);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (show != null) {
                            // Plays this one show: the album id and the show id, converted to
                            // text, go to the player screen.
                            FMPlayerActivity.show(v.getContext(), show.albumId, String.valueOf(show.showId));
                        }
                    }
                });
                break;
            case TYPE_RECOMMEND:
                RecommendCategory recommend = model.recommendCategory.get(index);
                ((RecommendCategoryViewHolder) holder).bind(recommend, index);
                break;
            case TYPE_RANK:
                final RankAlbumItem rank = model.rankItems.get(index);
                ((RankItemViewHolder) holder).bind(rank, index, 1);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rank != null) {
                            FMDetailActivity.showAlbumDetail(rank.albumId, v.getContext());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    public interface AdClickListener {
        void onAdClick();
    }
}
