/*
 * Demonstrates the DYShareApi builder. Each button on the demo layout builds a fresh DYShareApi
 * with a different configuration, stores it in the shareApi field and shows it. When a share type
 * is clicked, the listener passes it to shareItem, which builds a fixed DYShareBean and shares it
 * through whatever shareApi the field holds at that moment, which is the one built by the last
 * button press. Every instance reports to the same status callback, whose handlers are empty, so
 * start, success and failure events are received but ignored.
 */
package com.evmeto.sdk.share;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;

public class DemoShareActivity extends Activity {

    /**
     * Replaced on every button click, so shareItem and the btn8 listener always act on the most
     * recently built instance, not necessarily the one that produced the click.
     */
    private DYShareApi shareApi;
    /**
     * One callback shared by every builder below; its handlers do nothing, so share status has no
     * visible effect in this demo.
     */
    private DYShareStatusCallback statusCallback = new DYShareStatusCallback() {
        @Override
        public void onShareStart(DYShareType dyShareType) {

        }

        @Override
        public void onShareSucceed(DYShareType dyShareType) {

        }

        @Override
        public void onShareFailed(DYShareType dyShareType, String error) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain btn1 to btn5 and btn8 before setupButtons runs, or findViewById
        // returns null there.
        setContentView(R.layout.demo_share_activity);

        setupButtons();
    }

    private void setupButtons() {
        // Baseline case: position 0, click listener and status callback only, with no extra
        // builder options.
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApi = new DYShareApi.Builder(DemoShareActivity.this).setPosition(0)
                        .setClickListener(new DYShareClickListener() {
                            @Override
                            public void onShareClick(DYShareType dyShareType) {
                                shareItem(dyShareType);
                            }
                        }).setStatusCallback(statusCallback).build();
                shareApi.show();
            }
        });

        // Same as btn1 plus setShowYuba(true).
        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApi = new DYShareApi.Builder(DemoShareActivity.this).setPosition(0)
                        .setClickListener(new DYShareClickListener() {
                            @Override
                            public void onShareClick(DYShareType dyShareType) {
                                shareItem(dyShareType);
                            }
                        }).setStatusCallback(statusCallback).setShowYuba(true).build();
                shareApi.show();
            }
        });

        // Same as btn1 plus setShowFriends(true).
        findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApi = new DYShareApi.Builder(DemoShareActivity.this).setPosition(0)
                        .setClickListener(new DYShareClickListener() {
                            @Override
                            public void onShareClick(DYShareType dyShareType) {
                                shareItem(dyShareType);
                            }
                        }).setStatusCallback(statusCallback).setShowFriends(true).build();
                shareApi.show();
            }
        });

        // Passes an explicit list of three types to setShareTypes instead of leaving the set to
        // the builder.
        findViewById(R.id.btn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApi = new DYShareApi.Builder(DemoShareActivity.this).setPosition(0)
                        .setClickListener(new DYShareClickListener() {
                            @Override
                            public void onShareClick(DYShareType dyShareType) {
                                shareItem(dyShareType);
                            }
                        }).setStatusCallback(statusCallback).setShareTypes(DYShareType.DY_WEIXIN, DYShareType.DY_WEIXIN_CIRCLE,
                        DYShareType.DY_QQ).build();
                shareApi.show();
            }
        });

        findViewById(R.id.btn5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApi = new DYShareApi.Builder(DemoShareActivity.this).setPosition(0)
                        .setClickListener(new DYShareClickListener() {
                            @Override
                            public void onShareClick(DYShareType dyShareType) {
                                shareItem(dyShareType);
                            }
                        }).setStatusCallback(statusCallback).build();
                // Overrides the builder's position of 0 with 2 on the built instance; the call
                // comes before show, so show runs with position 2.
                shareApi.setPosition(2);
                shareApi.show();
            }
        });

        findViewById(R.id.btn8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView root = new TextView(DemoShareActivity.this);
                root.setText("this is add header view");
                // Combines both toggles with a header view; a new TextView is created on each
                // click, so no header is reused across instances.
                shareApi = new DYShareApi.Builder(DemoShareActivity.this).setPosition(0)
                        .setClickListener(new DYShareClickListener() {
                            @Override
                            public void onShareClick(DYShareType dyShareType) {
                                //remove this type
                                shareApi.removeShareType(dyShareType);
                                // The clicked type is removed through the field before sharing, so
                                // a second click on this instance no longer offers that type.
                                shareItem(dyShareType);
                            }
                        }).setStatusCallback(statusCallback).setShowYuba(true).setShowFriends(true)
                        .setHeaderView(root).build();
                shareApi.show();
            }
        });
    }

    private void shareItem(DYShareType dyShareType) {
        // Title, content and both URLs are constants; only the type changes between calls.
        DYShareBean shareBean = new DYShareBean.Builder().setType(dyShareType).setTitle("this is title")
                .setImageUrl("https://img.demo.example/vod-index/cover.jpg")
                .setContent("this is share content").setLinkUrl("https://www.demo.example/").build();

        // Uses the field, not a parameter, so the bean goes to the last built instance.
        shareApi.share(shareBean);
    }

}
