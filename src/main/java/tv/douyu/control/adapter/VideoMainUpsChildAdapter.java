/*
 * Shows the recommended authors in the home list's horizontal strip: avatar, name, an auth badge
 * with its text, and a follow button that reflects the follow state. The follow button is
 * registered for child clicks when a holder is created, and VideoMainAdapter's item touch listener
 * tells it apart from a row tap by view id.
 */
package tv.douyu.control.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import tv.douyu.model.bean.AuthorQualityBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class VideoMainUpsChildAdapter extends BaseAdapter<AuthorQualityBean> {

    public VideoMainUpsChildAdapter(Context context, List<AuthorQualityBean> dataList) {
        super(dataList);
        context = context;
    }


    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.video_main_ups_child_item;
    }

    @Override
    protected void convert(final int position, BaseViewHolder holder, AuthorQualityBean item) {
        ((SimpleDraweeView)holder.getView(R.id.iv_avatar)).setImageURI(item.getIcon());

        holder.setText(R.id.tv_name, item.getNickName());
        ImageView iv_auth = (ImageView) holder.getView(R.id.iv_auth);
        String authType = item.getAuthType();
        // Auth types 1, 2 and 3 each pick their own badge and show the auth text; any other value,
        // null included, hides the badge and shows the plain contents instead.
        if (TextUtils.equals(authType, "1")) {
            iv_auth.setImageResource(R.drawable.icon_vod_auth_official);
            iv_auth.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_content, item.getAuthContents());
        } else if (TextUtils.equals(authType, "2")) {
            iv_auth.setImageResource(R.drawable.icon_vod_auth_media);
            iv_auth.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_content, item.getAuthContents());
        } else if (TextUtils.equals(authType, "3")) {
            iv_auth.setImageResource(R.drawable.icon_vod_auth_personal);
            iv_auth.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_content, item.getAuthContents());
        } else {
            iv_auth.setVisibility(View.GONE);
            holder.setText(R.id.tv_content, item.getContents());
        }

        Button button = (Button) holder.getView(R.id.btn_follow);
        // Both branches set text, color and background together, so a recycled holder never keeps
        // the look of the other follow state.
        if (item.getIsFollowed()) {
            button.setText(R.string.btn_main_rank_followed);
            button.setTextColor(ContextCompat.getColor(context,R.color.text_color_grey));
            button.setBackgroundResource(R.drawable.button_unfollow_gray);
        }else{
            button.setText(R.string.follow);
            button.setTextColor(ContextCompat.getColor(context,R.color.fc_09));
            button.setBackgroundResource(R.drawable.button_follow_light_yellow);
        }

    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int position) {
        // Registers the follow button for child-click callbacks, so follow taps can reach
        // onItemChildClick in VideoMainAdapter.
        holder.addOnClickListener(R.id.btn_follow);
    }
}
