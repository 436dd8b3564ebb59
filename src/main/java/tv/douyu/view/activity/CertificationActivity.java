/*
 * Fills in the IDENT page type and its title only when no "type" extra was given. This happens
 * before super.onCreate, so a type supplied by the caller is kept.
 */
package tv.douyu.view.activity;

import android.os.Bundle;

import tv.douyu.misc.util.WebPageType;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * The identity certification rules (H5), opened from the certification input screen.
 */
public class CertificationActivity extends H5WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getSerializableExtra("type") == null) {
            getIntent().putExtra("type", WebPageType.IDENT);
            getIntent().putExtra("title", WebPageType.IDENT.getTitle());
        }
        super.onCreate(savedInstanceState);
    }
}
