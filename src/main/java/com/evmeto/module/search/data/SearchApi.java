package com.evmeto.module.search.data;

import com.evmeto.module.search.model.bean.SearchResultBean;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Search requests made through the app's service generator (the host goes in the "host" query).
 * The path is this file's own assumption.
 */
public interface SearchApi {

    /** One page of clubs (yuba groups) for the keyword. */
    @GET("search/club")
    Observable<SearchResultBean> searchClubs(@Query("host") String host, @Query("kw") String keyword, @Query("page") int page);
}
