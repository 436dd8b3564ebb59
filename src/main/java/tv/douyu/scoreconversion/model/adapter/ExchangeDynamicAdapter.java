/*
 * Supplies the rows of a vertical scrolling banner, each showing a nickname and a gift name from
 * one PointsExchangeNowBean. createView inflates an empty row, and bindView fills it through a
 * holder kept in the view's tag, so later binds of the same view skip the id lookups.
 */
package tv.douyu.scoreconversion.model.adapter;

import air.tv.douyu.comics.R;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import tv.douyu.nf.view.BaseBannerAdapter;
import tv.douyu.nf.view.VerticalBannerView;
import tv.douyu.scoreconversion.api.jsonbean.PointsExchangeNowBean;

/**
 * 兑换动态Adapter
 */
public class ExchangeDynamicAdapter extends BaseBannerAdapter<PointsExchangeNowBean> {

    public ExchangeDynamicAdapter(List<PointsExchangeNowBean> beannerList) {
        super(beannerList);
    }

    @Override
    public View createView(VerticalBannerView container) {
        return LayoutInflater.from(container.getContext()).inflate(R.layout.item_exchange_dynamic, null);
    }

    @Override
    public void bindView(View view, PointsExchangeNowBean data) {
        ViewHolder holder = null;
        // A tag that is missing or of another type gets a fresh holder, which then replaces
        // whatever the tag held.
        if (view.getTag() != null && view.getTag() instanceof ExchangeDynamicAdapter.ViewHolder) {
            holder = (ViewHolder) view.getTag();
        } else {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        holder.bind(data);
    }

    private class ViewHolder {
        private TextView nicknameTv;
        private TextView giftNameTv;

        public ViewHolder(View view) {
            nicknameTv = (TextView) view.findViewById(R.id.nickname);
            giftNameTv = (TextView) view.findViewById(R.id.giftname);
        }

        public void bind(PointsExchangeNowBean data) {
            // A null bean leaves the row showing its previous text.
            if (data != null) {
                nicknameTv.setText(data.getNickName());
                giftNameTv.setText(data.getGiftName());
            }
        }
    }
}
