/*
 * Builds a share sheet for one topic. The constructor creates a DYShareApi whose click listener
 * sends each chosen channel to onShareClick. That method drops fast repeat taps, reports a click
 * event, then builds a DYShareBean from the topic's title, mobile picture, description and topic
 * URL. One shared statusCallback reports success or failure events, tagged with the channel name
 * and topic id. Subclasses can override the protected getters to change what is shared.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Activity;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.sdk.share.DYShareApi;
import com.evmeto.sdk.share.listener.DYShareClickListener;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.evmeto.sdk.share.util.DYShareUtils;

import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ShareUtil;
import tv.douyu.model.bean.TopicBean;

public class ShareTopicWindow {
    private DYShareApi shareApi;
    private TopicBean topicBean;
    /**
     * This initializer runs before the constructor body, but topicBean is read only when a
     * callback fires, and by then the constructor has set it. onShareStart is empty, so nothing is
     * reported when a share starts.
     */
    private DYShareStatusCallback statusCallback = new DYShareStatusCallback() {
        @Override
        public void onShareStart(DYShareType dyShareType) {

        }

        @Override
        public void onShareSucceed(DYShareType dyShareType) {
            PointManager.getInstance().report("show_topic_share_succ|page_topic",
                    DotUtil.toJsonPairs(new String[]{"type", DotUtil.getShareChannelName(dyShareType), "topic", topicBean.getTopicId()}));
        }

        @Override
        public void onShareFailed(DYShareType dyShareType, String s) {
            PointManager.getInstance().report("show_topic_share_fail|page_topic",
                    DotUtil.toJsonPairs(new String[]{"type", DotUtil.getShareChannelName(dyShareType),
                            "topic", topicBean.getTopicId()}));
        }
    };
    protected Activity activity;

    public ShareTopicWindow(Activity activity, TopicBean topicBean) {
        this.topicBean = topicBean;
        this.activity = activity;
        initShareApi();
    }

    private void initShareApi() {

        // The listener forwards to the outer onShareClick, so the fast-click check and the click
        // report run before every share from the sheet.
        shareApi = new DYShareApi.Builder(activity)
                .setPosition(0)
                .setClickListener(new DYShareClickListener() {
                    @Override
                    public void onShareClick(DYShareType dyShareType) {
                        ShareTopicWindow.this.onShareClick(dyShareType);
                    }
                }).setStatusCallback(statusCallback)
                .build();
        shareApi.setPosition(1);
    }

    public void show() {
        if (shareApi != null) {
            shareApi.show();
        }
    }

    public void hide() {
        if (shareApi != null) {
            shareApi.dismiss();
        }
    }

    private void onShareClick(DYShareType dyShareType) {
        // When isFastClick returns true the tap is dropped: nothing is reported and nothing is
        // shared.
        if (!DYViewUtils.isFastClick()) {
            PointManager.getInstance().report("click_topic_toshare|page_topic", DotUtil.toJsonPairs(new String[]{"type",
                    DotUtil.getShareChannelName(dyShareType), "topic", topicBean.getTopicId()}));
            share(dyShareType);
        }
    }

    /**
     * The bean is built anew for each tap because the title and description getters depend on the
     * chosen type. shareApi is non-null here, since only its own click listener leads to this
     * method.
     */
    private void share(DYShareType dyShareType) {
        DYShareBean shareBean = new DYShareBean.Builder()
                .setType(dyShareType)
                .setTitle(getShareTitle(dyShareType))
                .setImageUrl(getShareImage())
                .setContent(getShareDesc(dyShareType))
                .setLinkUrl(getShareUrl())
                .build();
        shareApi.share(shareBean);
    }

    protected String getShareTitle(DYShareType dyShareType) {
        return activity.getString(R.string.share_topic_title, topicBean.getTopicTitle());
    }

    protected String getShareUrl() {
        return ShareUtil.buildTopicUrl(topicBean.getTopicId());
    }

    protected String getShareImage() {
        return topicBean.getTopicMobilePic();
    }

    /**
     * The default text is the fixed share_topic_desc string. For DY_SINA it is replaced by the
     * formatted topic title, a space and the topic URL, and the result goes through
     * truncateForShare.
     */
    protected String getShareDesc(DYShareType dyShareType) {
        String title = activity.getString(R.string.share_topic_desc);
        if (DYShareType.DY_SINA == dyShareType) {
            title = activity.getString(R.string.share_topic_title, topicBean.getTopicTitle()) + " " + getShareUrl();
            title = DYShareUtils.truncateForShare(title);
        }
        return title;
    }
}
