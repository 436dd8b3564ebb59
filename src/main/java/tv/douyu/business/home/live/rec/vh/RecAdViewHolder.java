/*
 * Binds a type-5 recommendation row to one advertisement: an image, an optional label image and
 * two text lines read from a JSON string in the ad. If the ad is null or its URL is empty, the
 * image is cleared and has no click handler. Otherwise the image is loaded, and a click hands the
 * ad to the advertise manager, but only when the clicked view's context is an Activity. Any other
 * type is only logged.
 */
package tv.douyu.business.home.live.rec.vh;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.module.base.model.AdvertiseBean;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.view.view.CustomImageView;

public class RecAdViewHolder extends RecBaseViewHolder {
    private CustomImageView adImage;
    private CustomImageView labelImage;
    private TextView contentText;
    private TextView masterText;

    public RecAdViewHolder(View view) {
        super(view);
        adImage = (CustomImageView) view.findViewById(R.id.ad_civ);
        labelImage = (CustomImageView) view.findViewById(R.id.ad_label_civ);
        contentText = (TextView) view.findViewById(R.id.ad_content_tv);
        masterText = (TextView) view.findViewById(R.id.ad_master_tv);
    }

    @Override
    public void bindData(LiveRecWrapperModel wrapperModel) {
        if (5 == wrapperModel.getType()) {
            final AdvertiseBean advertise = (AdvertiseBean) wrapperModel.getData();
            // The label starts hidden so that a null ad, which skips the branch below, does not
            // keep a label from the row this holder showed before.
            labelImage.setVisibility(View.GONE);
            String imageUrl;
            if (advertise != null) {
                imageUrl = advertise.url;
                // Priority 1 shows the label and loads its image from mkurl. Any other priority
                // hides it.
                if (advertise.priority == 1) {
                    labelImage.setVisibility(View.VISIBLE);
                    labelImage.setImageURI(advertise.mkurl);
                } else {
                    labelImage.setVisibility(View.GONE);
                }
                String content = advertise.ec;
                // With no ec text, both text lines are hidden rather than shown empty.
                if (TextUtils.isEmpty(content)) {
                    contentText.setVisibility(View.GONE);
                    masterText.setVisibility(View.GONE);
                } else {
                    contentText.setVisibility(View.VISIBLE);
                    masterText.setVisibility(View.VISIBLE);
                    // The ec field is parsed as JSON with "bname" and "btext" keys. A parse
                    // failure is logged and clears both texts, and both text views stay visible.
                    try {
                        JSONObject obj = JSON.parseObject(content);
                        String bname = obj.getString("bname");
                        String btext = obj.getString("btext");
                        masterText.setText(bname);
                        contentText.setText(btext);
                    } catch (Exception e) {
                        MasterLog.debug("ui4.0", "trans error:", e.getMessage());
                        masterText.setText("");
                        contentText.setText("");
                    }
                }
            } else {
                // A null ad leaves the URL empty, so no image is loaded and the image and click
                // handler are cleared below.
                imageUrl = "";
            }
            // The URL decides both the image and the click handler. A holder reused for an ad
            // without a URL therefore drops the previous image and click.
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance().loadImage(adImage, imageUrl);
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The context is read from the clicked view at click time. A click from a
                        // non-Activity context does nothing.
                        Context context = v.getContext();
                        if (context instanceof Activity) {
                            AdvertiseManager.getInstance(context).clickAdvertise((Activity) context, advertise);
                        }
                    }
                });
            } else {
                // The null cast selects the String overload of setImageURI.
                adImage.setImageURI((String) null);
                adImage.setOnClickListener(null);
            }
        } else {
            MasterLog.info("home4.0", "RecAdViewHolder bindVh data error");
        }
    }
}
