/*
 * Holds one string event identifier constant for search code.
 */
package tv.douyu.view.fragment.newsearch.data;

public class Constants {

    public static final String searchEventId = "800031";

}
