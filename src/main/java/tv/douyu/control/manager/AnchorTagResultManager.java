/*
 * Reads the result that an add-tag screen returns in an Intent and toasts success or failure. On
 * success, it may forward the added tags to a listener that sends them as a danmu message.
 * AnchorTagCacheHelper decides per anchor whether that forward happens, and records it when it
 * does.
 */
package tv.douyu.control.manager;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.evmeto.lib.utils.ToastUtils;

import tv.douyu.misc.helper.AnchorTagCacheHelper;
import tv.douyu.model.bean.TagRsultBean;

public class AnchorTagResultManager {

    private SendDanmuListener danmuListener;

    public AnchorTagResultManager() {

    }

    public void handleAddTagResult(Intent intent, String anchorId) {

        try {
            // Any exception, such as a missing or differently typed extra, is caught and printed,
            // so the caller sees no error.
            TagRsultBean resultBean = (TagRsultBean) intent.getSerializableExtra("addTagResult");
            if (resultBean != null) {
                // Status "0" means success and "1" means failure. Any other status shows no toast.
                if (TextUtils.equals("0", resultBean.getStatus())) {
                    ToastUtils.showWithColor("主播印象提交成功", Color.parseColor("#5995f7"));
                    String addedTags = resultBean.getTags();
                    if (!TextUtils.isEmpty(addedTags)) {
                        AnchorTagCacheHelper helper = new AnchorTagCacheHelper();
                        // The listener must be set beforehand. The helper records the send only
                        // when the listener actually ran.
                        if (helper.shouldSendDanmu(anchorId) && danmuListener != null) {
                            danmuListener.onTagsSubmitted(addedTags);
                            helper.markDanmuSent(anchorId);
                        }
                    }
                } else if (TextUtils.equals("1", resultBean.getStatus())) {
                    ToastUtils.showWithColor("主播印象提交失败，请重试", Color.parseColor("#fa5151"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setSendDanmuListener(SendDanmuListener danmuListener) {
        this.danmuListener = danmuListener;
    }

    public interface SendDanmuListener {

        void onTagsSubmitted(String tags);

    }

}
