package com.evmeto.module.fm.pages.home;

import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.fm.bean.CategoryItem;
import com.evmeto.module.fm.bean.RankAlbumItem;
import com.evmeto.module.fm.bean.RecommendCategory;
import com.evmeto.module.fm.bean.Show;

import java.util.List;

/** Everything the FM home list shows: ad, categories, recommended shows, categories, rank. */
public class FmHomePageModel {
    public AdvertiseBean advertiseBean;
    public List<CategoryItem> categoryItems;
    public List<Show> albums;
    public List<RecommendCategory> recommendCategory;
    public List<RankAlbumItem> rankItems;
}
