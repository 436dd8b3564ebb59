/*
 * Holds two string key constants, "data" and "search_interact", for search code.
 */
package tv.douyu.view.fragment.newsearch.data;

public class SPSearchConstants {

    public static final String dataKey = "data";

    public static final String interactKey = "search_interact";

}
