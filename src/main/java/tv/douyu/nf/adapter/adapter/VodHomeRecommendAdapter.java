/*
 * Shows a list of uploaders, putting those with something new first. setData splits the incoming
 * list with hasNewUpdate, which compares each uploader's update time with an int stored under its
 * id in the vod_prefs store. It then sorts the remaining entries by that stored value and hands
 * the merged list to the base adapter. convert calls hasNewUpdate again to mark entries with
 * nothing new by selecting the mask view, and shows an auth badge for types "1" and "2". This code
 * only reads the store and never writes to it.
 */
package tv.douyu.nf.adapter.adapter;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYNumberUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.UpBean;
import tv.douyu.nf.adapter.holder.BaseViewHolder;

public class VodHomeRecommendAdapter extends BaseAdapter<UpBean> {

    private SpHelper spHelper;
    String prefsName = "vod_prefs";

    public VodHomeRecommendAdapter(Context context, List<UpBean> data) {
        super(data);
        this.context = context;
        spHelper = new SpHelper(prefsName);
    }

    @Override
    protected void onHolderCreated(BaseViewHolder holder, int viewType) {

    }

    /**
     * New entries keep the order they arrived in; only the remaining entries are sorted before
     * they are appended.
     */
    @Override
    public void setData(List<UpBean> data) {
        List<UpBean> upBeans = new ArrayList<>();
        List<UpBean> elder = new ArrayList<>();
        for (UpBean bean : data) {
            if (hasNewUpdate(bean)) {
                upBeans.add(bean);
            } else {
                elder.add(bean);
            }
        }

        // The sort is ascending by stored int, so entries with stored values 300 and 100 end up
        // with the 100 entry first.
        Collections.sort(elder, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                return compareReadTime((UpBean) o, (UpBean) t1);
            }

            public int compareReadTime(UpBean o1, UpBean o2) {
                // Ids with no stored entry never reach this comparator, because hasNewUpdate
                // already counts them as new.
                return spHelper.getInt(o1.getUpId()) - spHelper.getInt(o2.getUpId());
            }
        });
        upBeans.addAll(elder);

        super.setData(upBeans);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_vod_home_recommend;
    }

    @Override
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    protected void convert(int position, BaseViewHolder holder, UpBean data) {
        holder.itemView.setOnClickListener(new AdapterItemClickListener(position, holder));
        SimpleDraweeView avatar = holder.getView(com.evmeto.bridge.R.id.iv_avatar);
        ImageView ivMask = holder.getView(R.id.iv_mask);
        TextView title = holder.getView(R.id.tv_nickname);
        title.setText(data.getNickname());
        avatar.setImageURI(data.getAvatar());
        // The selected state marks entries with nothing new; entries with an update stay
        // unselected.
        ivMask.setSelected(!hasNewUpdate(data));

        ImageView ivAuth = holder.getView(R.id.iv_auth);
        String authType = data.getAuthType();
        if (TextUtils.equals(authType, "1")) {
            ivAuth.setImageResource(R.drawable.icon_vod_auth_official);
            ivAuth.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(authType, "2")) {
            ivAuth.setImageResource(R.drawable.icon_vod_auth_media);
            ivAuth.setVisibility(View.VISIBLE);
        } else {
            ivAuth.setVisibility(View.GONE);
        }
    }

    private boolean hasNewUpdate(UpBean data) {
        String id = data.getUpId();
        int newTime = DYNumberUtils.toInt(data.getUpdateTime());
        // An id that was never stored counts as new. Otherwise the update time must be strictly
        // greater than the stored one, so an update time of 500 against a stored 500 is not new.
        return !spHelper.contains(id) || newTime > spHelper.getInt(id);
    }
}
