/*
 * Shows a list of TopicBean through BaseAdapter, which holds the list and creates the holders.
 * Every row uses one layout and one view type, and convert fills each row with the topic's mobile
 * picture, loaded by SimpleDraweeView.setImageURI, and its title.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tv.douyu.model.bean.TopicBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class HomeTopicAdapter extends BaseAdapter<TopicBean> {

    public HomeTopicAdapter(List<TopicBean> list) {
        super(list);
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int position) {
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_horizontal_topic;
    }

    @Override
    protected int getItemType(int position) {
        // A single constant type matches the single layout returned by getLayoutId.
        return 0;
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, TopicBean item) {
        SimpleDraweeView iv_topic_picture = (SimpleDraweeView) holder.getView(R.id.iv_topic_picture);
        iv_topic_picture.setImageURI(item.getTopicMobilePic());
        TextView iv_topic_name = (TextView) holder.getView(R.id.iv_topic_name);
        iv_topic_name.setText(item.getTopicTitle());
    }
}
