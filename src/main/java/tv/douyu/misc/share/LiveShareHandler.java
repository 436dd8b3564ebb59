/*
 * Shares a title, text, link and image supplied by the caller to one platform fixed at
 * construction. Success and failure go to an optional listener. Call setContent before share();
 * until then all four values are null and the bean is built from nulls.
 */
package tv.douyu.misc.share;

import android.app.Activity;

import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;

public class LiveShareHandler {

    protected Activity activity;

    protected DYShareType shareType;

    private DYShareApi shareApi;

    private String imageUrl;

    private String linkUrl;

    private String content;

    private String title;


    private ShareListener listener;

    public LiveShareHandler(Activity activity, DYShareType shareType) {

        this.activity = activity;

        this.shareType=shareType;

        initShareApi();

    }

    private void initShareApi() {

        //分享内容处理和Callback

        shareApi = new DYShareApi.Builder(activity).setStatusCallback(statusCallback).build();

    }

    /**
     * Created by a field initializer before the constructor body runs, so initShareApi can pass it
     * to the builder. The start event is not forwarded.
     */
    private DYShareStatusCallback statusCallback = new DYShareStatusCallback() {

        @Override

        public void onShareStart(DYShareType dyShareType) {

            //分享开始回调

        }

        @Override

        public void onShareSucceed(DYShareType dyShareType) {

            //分享成功回调

            if (listener != null) {
                listener.onShareSucceed(dyShareType);
            }

        }

        // Only the error string reaches the listener; the platform is dropped.
        @Override

        public void onShareFailed(DYShareType dyShareType, String error) {

            //分享失败回调

            if (listener != null) {
                listener.onShareFailed(error);
            }

        }


    };

    /**
     * The platform argument is ignored here; a subclass can override this to vary the text per
     * platform.
     */
    protected String getContent(DYShareType dyShareType) {
        return content;
    }

    protected String getTitle(DYShareType dyShareType) {
        return title;
    }

    protected String getLinkUrl() {
        return linkUrl;
    }

    protected String getImageUrl() {
        return imageUrl;
    }

    public void share() {

        DYShareBean shareBean  = new  DYShareBean.Builder()

                .setType(shareType)                  //分享到平台

                .setTitle(getTitle(shareType))

                .setImageUrl(getImageUrl())

                .setContent(getContent(shareType))      //分享文案

                .setLinkUrl(getLinkUrl())

                .build();

        shareApi.share(shareBean);

    }

    /**
     * Replaces all four values at once; share() reads whatever was last set.
     */
    public void setContent(String title, String content, String linkUrl, String imageUrl) {
        this.title = title;
        this.content = content;
        this.linkUrl = linkUrl;
        this.imageUrl = imageUrl;
    }

    public interface ShareListener {

        void onShareSucceed(DYShareType type);

        void onShareFailed(String error);

    }

    /**
     * Passing null clears the listener, and both callbacks then do nothing.
     */
    public void setShareListener (ShareListener listener) {
        this.listener = listener;
    }

}
