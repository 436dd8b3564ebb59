/*
 * Transparent screen that starts one share as soon as it is created and closes when the share
 * succeeds, fails or is cancelled, or when the background is tapped. starShare passes five string
 * extras, and initLocalData reads them before doShare uses them. doShare maps the platform name to
 * a SHARE_MEDIA value and checks that the app is installed. SINA then gets text with the URL
 * appended plus an image, and every other platform gets a web card. onActivityResult and onDestroy
 * pass results to the share library and release it.
 */
package com.evmeto.yuba.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evmeto.yuba.R;
import com.evmeto.yuba.util.ImageUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomShareActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Values from the intent extras; mPlatform is matched against "QQ", "QQ_QZONE", "WEIXIN",
     * "WEIXIN_CIRCLE" and "SINA". mTitle may later be replaced by the content.
     */
    private String mTitle, mContent, mUrl, mImage, mPlatform;
    private UMShareAPI mShareAPI;

    /**
     * Every outcome except onStart closes the screen, and only success shows a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtil.showMessage(CustomShareActivity.this, "分享成功", Toast.LENGTH_SHORT);
            CustomShareActivity.this.finish();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            CustomShareActivity.this.finish();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            CustomShareActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_custom_share);
        // This entry animation replaces the one set in the base onCreate, because it is set
        // afterwards.
        overridePendingTransition(R.anim.yb_alpha_into_comment, 0);
        initLocalData();
        initView();
        doShare();
    }

    private void initLocalData() {
        Intent intent = getIntent();

        mTitle = intent.getStringExtra("title");
        mContent = intent.getStringExtra("content");
        mUrl = intent.getStringExtra("url");
        mImage = intent.getStringExtra("image");
        mPlatform = intent.getStringExtra("platform");

        mShareAPI = UMShareAPI.get(this);
    }

    private void initView() {
        setupImmerse(this, ContextCompat.getColor(this, R.color.transparent));
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.yb_activity_custom_share);
        layout.setOnClickListener(this);
    }

    /**
     * 开始做分享
     */
    private void doShare() {
        SHARE_MEDIA data = getSharePlatform();
        // If the install check throws, isInstall returns false, so the screen shows the
        // not-installed toast and closes.
        if (!isInstall(data)) {
            ToastUtil.showMessage(this, "该应用尚未安装", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        if ("SINA".equals(mPlatform)) {
            String shareText = mContent;
            // With a URL of 30 chars and content of 100, the total 130 exceeds 120, so the content
            // is cut to 90 chars and the URL appended, giving 120. A URL of 120 chars or more is
            // left out, and the content is sent alone.
            if (mUrl.length() < 120) {
                if ((mContent.length() + mUrl.length()) > 120) {
                    shareText = mContent.substring(0, 120 - mUrl.length());
                }
                shareText = shareText.concat(mUrl);
            }
            new ShareAction(this)
                    .withText(shareText)
                    .withMedia(getShareImg(mImage))
                    .setPlatform(data)
                    .setCallback(umShareListener)
                    .share();
        } else {
            // Other platforms get a link card carrying the URL, title, description and thumbnail,
            // with the content also sent as text.
            UMWeb web = getUMWeb();

            new ShareAction(this)
                    .withText(mContent)
                    .withMedia(web)
                    .setPlatform(data)
                    .setCallback(umShareListener)
                    .share();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private boolean isInstall(SHARE_MEDIA data) {
        boolean isInstall = false;
        try {
            isInstall = mShareAPI.isInstall(this, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstall;
    }

    @Nullable
    private SHARE_MEDIA getSharePlatform() {
        SHARE_MEDIA data = null;
        // A name not listed here returns null.
        switch (mPlatform) {
            case "QQ":
                data = SHARE_MEDIA.QQ;
                break;
            case "QQ_QZONE":
                data = SHARE_MEDIA.QZONE;
                break;
            case "WEIXIN":
                data = SHARE_MEDIA.WEIXIN;
                break;
            case "WEIXIN_CIRCLE":
                data = SHARE_MEDIA.WEIXIN_CIRCLE;
                //标题只是@用户名时，改用内容作为标题
                Pattern pattern = Pattern.compile("@[\\u4e00-\\u9fa5\\w-]{2,30}");
                Matcher matcher = pattern.matcher(mTitle);
                if (matcher.matches()) {
                    mTitle = mContent;
                }
                break;
            case "SINA":
                data = SHARE_MEDIA.SINA;
                break;
        }
        return data;
    }

    private UMImage getShareImg(String thumb) {
        //缩略图处理
        UMImage umImage;
        // An empty value uses the bundled icon. "webview" uses a screenshot of this activity,
        // falling back to the icon. Any other value is passed to UMImage as an image address.
        if (TextUtils.isEmpty(thumb)) {
            umImage = new UMImage(this, R.drawable.common_share_icon144);
        } else {
            if ("webview".equals(thumb)) {
                Bitmap bitmap = ImageUtil.getScreenShots(this);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.common_share_icon144);
                }
                // The bitmap is handed to ImageUtil.imageMemory under this key before being
                // wrapped for sharing.
                ImageUtil.imageMemory("webViewScreenShots", bitmap);
                umImage = new UMImage(this, bitmap);
            } else {
                umImage = new UMImage(this, thumb);
            }
        }
        return umImage;
    }

    /**
     * 生成UMWeb对象
     */
    @NonNull
    private UMWeb getUMWeb() {
        // The title here may already have been replaced by the content in getSharePlatform for
        // WEIXIN_CIRCLE.
        UMWeb web = new UMWeb(mUrl);
        web.setTitle(mTitle);
        web.setDescription(mContent);
        web.setThumb(getShareImg(mImage));
        return web;
    }

    @Override
    public void onClick(View view) {
        // Only the root layout has this listener, so tapping the background closes the screen
        // without waiting for the share callback.
        finish();
    }

    /**
     * The extra keys must match those read in initLocalData.
     */
    public static void starShare(Context context, String title, String content,
                                 String url, String image, String platform) {
        Intent intent = new Intent(context, CustomShareActivity.class);

        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("url", url);
        intent.putExtra("image", image);
        intent.putExtra("platform", platform);

        context.startActivity(intent);
    }
}
