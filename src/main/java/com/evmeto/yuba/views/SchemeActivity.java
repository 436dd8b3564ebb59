/*
 * Routes an incoming VIEW intent to a screen chosen by its page and id query parameters, then
 * closes itself. Known page values open a group or a post through Yuba.startRN with a bundle, or
 * open the feed detail activity. Anything else, including a missing uri, page or id, falls back to
 * Yuba.startRN(0, null).
 */
package com.evmeto.yuba.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;

/**
 * 中转页面
 */
public class SchemeActivity extends AppCompatActivity {

    /**
     * Matched against the page query parameter; for example ?page=postdetail&id=42 leads to
     * jmp2Post("42").
     */
    private static final String STR_PAGE_GROUP = "group";
    private static final String STR_PAGE_POST = "postdetail";
    private static final String STR_PAGE_FEED = "feeddetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sheme);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            String page = data.getQueryParameter("page");
            String id = data.getQueryParameter("id");
            // Both parameters must be non-empty; a link with a page but no id takes the fallback
            // route.
            if (!TextUtils.isEmpty(page) && !TextUtils.isEmpty(id)) {
                switch (page) {
                    case STR_PAGE_GROUP:
                        jmp2Group(id);
                        break;
                    case STR_PAGE_POST:
                        jmp2Post(id);
                        break;
                    case STR_PAGE_FEED:
                        DynamicDetailsActivity.start(this, id);
                        break;
                    default:
                        Yuba.startRN(0, null);
                }
            } else {
                Yuba.startRN(0, null);
            }
        } else {
            Yuba.startRN(0, null);
        }
        // Runs after every branch, so this activity only forwards and is closed whatever route was
        // taken.
        finish();
    }

    /**
     * Sends the id under group_id with both anchor flags false, using code 1.
     */
    private void jmp2Group(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("group_id", id);
        bundle.putBoolean("is_anchor", false);
        bundle.putBoolean("use_anchor_id", false);
        Yuba.startRN(1, bundle);
    }

    /**
     * Sends the id under post_id with post_from 0, using code 2.
     */
    private void jmp2Post(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("post_id", id);
        bundle.putInt("post_from", 0);
        Yuba.startRN(2, bundle);
    }
}
