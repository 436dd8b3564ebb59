/*
 * Hosts a TMWebView created in code and added to the rl_webview container, which loads either its
 * default page or an action chosen by pageType. One show overload starts it with no extras and the
 * other with pageType and title extras. initData then sets the title, falling back to a string
 * resource when none is given.
 */
package tv.douyu.view.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.tm.sdk.webview.TMWebView;

import tv.douyu.base.DYSoraActivity;

public class UnicomFlowActivity extends DYSoraActivity {
    private int pageType;
    private TMWebView webView;
    private RelativeLayout webContainer;

    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UnicomFlowActivity.class);
        context.startActivity(intent);
    }

    public static void show(Context context, int pageType, String title) {
        Intent intent = new Intent();
        intent.setClass(context, UnicomFlowActivity.class);
        intent.putExtra("pageType", pageType);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wangsu_web);
        webContainer = (RelativeLayout) findViewById(R.id.rl_webview);
        webView = new TMWebView(UnicomFlowActivity.this);
        webContainer.addView(webView);
        // -1 marks a launch without pageType, such as one from the single-argument show, and leads
        // to loadUrl() instead of loadAction.
        pageType = getIntent().getIntExtra("pageType", -1);
        if (pageType == -1) {
            webView.loadUrl();
        } else {
            webView.loadAction(pageType);
        }
        // The inherited right image becomes a reload button for the web view.
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        initData();
    }

    protected void initData() {
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            txt_title.setText(title);
        } else {
            txt_title.setText(getString(R.string.free_flow_activate_title));
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the base class.
        super.onBackPressed();
    }
}
