/*
 * Binds a row of four recommended topics, where each of the first four entries of the bean's data
 * list supplies an image, a "#name#" label and a click target. onBindViewHolder looks up the four
 * image views and fills each image and label whose field is non-null. It then attaches one click
 * listener per image. All four listeners share one parameter map created per bind. Each click
 * clears that map, records the slot number and topic id, reports the event through
 * Yuba.onEventStatistics, and then calls TopicMainActivity.start with the stored context.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.BaseTopicBean;
import com.evmeto.yuba.views.TopicMainActivity;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

public class BaseTopicItem extends MultiItemView<BaseTopicBean> {

    /**
     * Context handed to TopicMainActivity.start on every click; it is the one given at
     * construction, not the holder's.
     */
    private Context mContext;
    public BaseTopicItem(Context context) {
        mContext = context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.yb_base_topic_item;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final BaseTopicBean dataList, int position) {
        // One map is shared by the four listeners of this bind, and each listener clears it first,
        // so a click never carries keys left by an earlier click.
        final Map<String, String > params = new HashMap<>();
        SimpleDraweeView mTopicImg1 = holder.getView(R.id.topic1_img);
        SimpleDraweeView mTopicImg2 = holder.getView(R.id.topic2_img);
        SimpleDraweeView mTopicImg3 = holder.getView(R.id.topic3_img);
        SimpleDraweeView mTopicImg4 = holder.getView(R.id.topic4_img);
        // The data list must hold at least four entries, since indexes 0 to 3 are read directly
        // and get throws for a shorter list. A null avatar or name only skips that slot's update.
        if (dataList.data.get(0).avatar != null) {
            mTopicImg1.setImageURI(Uri.parse(dataList.data.get(0).avatar));
        }
        if (dataList.data.get(1).avatar != null) {
            mTopicImg2.setImageURI(Uri.parse(dataList.data.get(1).avatar));
        }
        if (dataList.data.get(2).avatar != null) {
            mTopicImg3.setImageURI(Uri.parse(dataList.data.get(2).avatar));
        }
        if (dataList.data.get(3).avatar != null) {
            mTopicImg4.setImageURI(Uri.parse(dataList.data.get(3).avatar));
        }
        if (dataList.data.get(0).name != null) {
            // The name is wrapped in hash marks, so "abc" is shown as "#abc#".
            holder.setText(R.id.topic1_tv,"#" + dataList.data.get(0).name + "#");
        }
        if (dataList.data.get(1).name != null) {
            holder.setText(R.id.topic2_tv,"#" + dataList.data.get(1).name + "#");
        }
        if (dataList.data.get(2).name != null) {
            holder.setText(R.id.topic3_tv,"#" + dataList.data.get(2).name + "#");
        }
        if (dataList.data.get(3).name != null) {
            holder.setText(R.id.topic4_tv,"#"+dataList.data.get(3).name+"#");
        }

        // Slot numbers in "pos" are 1-based: image 1 reports "1" with the topic id of entry 0.
        // topicId + "" turns the id into the string used both for the event and for the topic
        // screen.
        mTopicImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.clear();
                params.put("pos", "1");
                params.put("topic", dataList.data.get(0).topicId+"");
                // The event is reported before the topic screen is started.
                Yuba.onEventStatistics("click_recom_top_topic|page_discovery",params);
                TopicMainActivity.start(mContext, dataList.data.get(0).topicId+"");

            }
        });

        mTopicImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.clear();
                params.put("pos", "2");
                params.put("topic", dataList.data.get(1).topicId+"");
                Yuba.onEventStatistics("click_recom_top_topic|page_discovery",params);
                TopicMainActivity.start(mContext, dataList.data.get(1).topicId+"");
            }
        });

        mTopicImg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.clear();
                params.put("pos", "3");
                params.put("topic", dataList.data.get(2).topicId+"");
                Yuba.onEventStatistics("click_recom_top_topic|page_discovery",params);
                TopicMainActivity.start(mContext, dataList.data.get(2).topicId+"");
            }
        });

        mTopicImg4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.clear();
                params.put("pos", "4");
                params.put("topic", dataList.data.get(3).topicId+"");
                Yuba.onEventStatistics("click_recom_top_topic|page_discovery",params);
                TopicMainActivity.start(mContext, dataList.data.get(3).topicId+"");
            }
        });
    }
}
