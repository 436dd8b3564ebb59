package tv.douyu.view.activity;

import android.net.Uri;
import android.text.TextUtils;

import tv.douyu.view.activity.webview.CommonWebActivity;

/**
 * Goods detail page of a Taobao union (source "2") item: extras "title", "type", "item_id" and
 * "adZone_id" (the union ad zone the sale is credited to).
 */
public class TUnionWebActivity extends CommonWebActivity {
    private static final String ITEM_URL = "https://item.taobao.com/item.htm";

    @Override
    protected String getLoadUrl() {
        String itemId = getIntent().getStringExtra("item_id");
        if (TextUtils.isEmpty(itemId)) {
            return "";
        }
        Uri.Builder builder = Uri.parse(ITEM_URL).buildUpon().appendQueryParameter("id", itemId);
        String adZoneId = getIntent().getStringExtra("adZone_id");
        if (!TextUtils.isEmpty(adZoneId)) {
            builder.appendQueryParameter("adzoneid", adZoneId);
        }
        return builder.build().toString();
    }

    @Override
    protected String getWebTitle() {
        String title = getIntent().getStringExtra("title");
        return title == null ? super.getWebTitle() : title;
    }
}
