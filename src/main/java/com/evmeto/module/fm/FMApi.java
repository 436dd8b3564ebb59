package com.evmeto.module.fm;

import com.evmeto.module.fm.bean.Album;
import com.evmeto.module.fm.bean.AnchorFmBean;
import com.evmeto.module.fm.bean.CategoryItem;
import com.evmeto.module.fm.bean.FmShowDetailBean;
import com.evmeto.module.fm.bean.RankAlbumItem;
import com.evmeto.module.fm.bean.RecommendCategory;
import com.evmeto.module.fm.bean.Show;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The FM (radio) API. Each call names its host in the "host" query, as the app's service
 * generator expects.
 */
public interface FMApi {

    /** Detail and audio url of one show. */
    @GET("fm/show/detail")
    Observable<FmShowDetailBean> getShowDetail(@Query("show_id") long showId, @Query("host") String host);

    /** The shows of an album, for the player. */
    @GET("fm/album/shows")
    Observable<List<Show>> getShowList(@Query("album_id") String albumId, @Query("host") String host);

    /** The shows of an album, for the album page. */
    @GET("fm/album/showList")
    Observable<List<Show>> getAlbumShows(@Query("album_id") String albumId, @Query("host") String host);

    @GET("fm/album/detail")
    Observable<Album> getAlbumDetail(@Query("album_id") String albumId, @Query("host") String host);

    @GET("fm/anchor/albums")
    Observable<AnchorFmBean> getAnchorAlbums(@Query("rid") String rid, @Query("host") String host);

    /** Albums of a category, one page. */
    @GET("fm/category/albums")
    Observable<List<Album>> getCateAlbums(@Query("cate_id") String cateId, @Query("host") String host,
                                          @Query("offset") int offset, @Query("limit") int limit);

    /** Albums of an FM list, one page. */
    @GET("fm/list/albums")
    Observable<List<Album>> getFmAlbums(@Query("fm_id") String fmId, @Query("host") String host,
                                        @Query("offset") int offset, @Query("limit") int limit);

    @GET("fm/rank/list")
    Observable<List<RankAlbumItem>> getRankList(@Query("offset") int offset, @Query("limit") int limit,
                                                @Query("type") int rankType, @Query("host") String host);

    /** The rank shown on the home page. */
    @GET("fm/home/rank")
    Observable<List<RankAlbumItem>> getRankAlbums(@Query("offset") int offset, @Query("limit") int limit,
                                                  @Query("type") int rankType, @Query("host") String host);

    @GET("fm/home/categories")
    Observable<List<CategoryItem>> getCategoryItems(@Query("host") String host);

    /** The featured shows of the home page. */
    @GET("fm/home/albums")
    Observable<List<Show>> getAlbums(@Query("host") String host);

    @GET("fm/home/recommendCategories")
    Observable<List<RecommendCategory>> getRecommendCategories(@Query("host") String host);

    @GET("fm/featured/shows")
    Observable<List<Show>> getFeaturedShows(@Query("host") String host);
}
