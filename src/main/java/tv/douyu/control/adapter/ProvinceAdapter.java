/*
 * Lists provinces in a RecyclerView, with group headers at fixed positions: position 0 starts the
 * municipalities group, position 4 the provinces group, and position 3 binds with its divider
 * hidden. getItemViewType decides the row kind, the holder stores it at creation, and bindHolder
 * reads it back to set the header text. A click on a row reaches the OnClickItemListener with the
 * province code parsed to int and its name. It arrives as an expand event when the province has
 * cities, and as a selection otherwise.
 */
package tv.douyu.control.adapter;

import com.evmeto.lib.utils.DYNumberUtils;
import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import tv.douyu.base.SoraApplication;
import tv.douyu.model.bean.CityBean;
import tv.douyu.model.bean.Province;

public class ProvinceAdapter extends RecyclerView.Adapter {

    /**
     * View types returned by getItemViewType; only TYPE_MUNICIPALITY and TYPE_PROVINCE inflate the
     * layout with a group header.
     */
    public static final int TYPE_PLAIN = 0;
    public static final int TYPE_MUNICIPALITY = 1;
    public static final int TYPE_PROVINCE = 2;
    public static final int TYPE_DIVIDER = 3;

    private List<Province> provinces;

    private Context context;
    private OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * The list may be null, in which case getItemCount reports zero.
     */
    public ProvinceAdapter(Context context,
                           List<Province> provinces
    ) {
        this.provinces = provinces;
        this.context = context;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setProvinces(List<Province> provinces) {
        this.provinces = provinces;
        notifyDataSetChanged();
    }

    /**
     * Types come only from the position, not the data: 0 gives TYPE_MUNICIPALITY, 3 TYPE_DIVIDER,
     * 4 TYPE_PROVINCE, and any other position TYPE_PLAIN.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_MUNICIPALITY;
        } else if (position == 4) {
            return TYPE_PROVINCE;
        }
        else if (position==3) {
            return TYPE_DIVIDER;
        } else {
            return TYPE_PLAIN;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProvinceViewHolder groupHolder = null;
        groupHolder = (ProvinceViewHolder) holder;
        bindHolder(groupHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    /**
     * Header types inflate city_item_with_head; divider and plain rows inflate city_item.
     */
    public ProvinceViewHolder createHolder(ViewGroup parent, int type) {

        ProvinceViewHolder holder = null;
        View view = null;
        if (type == TYPE_DIVIDER || type == TYPE_PLAIN) {
            view = LayoutInflater.from(context).inflate(R.layout.city_item, null, false);
            holder = new ProvinceViewHolder(view, type);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.city_item_with_head, null, false);
            holder = new ProvinceViewHolder(view, type);
        }

        return holder;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    /**
     * The header text follows the type stored in the holder, which RecyclerView matches to the
     * position's view type when reusing holders. A non-empty city list shows the arrow and turns
     * the click into an expand; a null or empty list hides it and turns the click into a
     * selection. The listener is read at click time, so setting it after binding still takes
     * effect.
     */
    public void bindHolder(ProvinceViewHolder holder, final int position) {

        final Province province = provinces.get(position);
        holder.setName(province.getName());
        final List<CityBean> city = province.getCity();
        int type = holder.getType();
        if (type == TYPE_MUNICIPALITY) {
            holder.setGroupTitle(SoraApplication.getInstance().getResources().getString(R.string.municipalities_title));
        }
        if (type == TYPE_PROVINCE) {
            holder.setGroupTitle(SoraApplication.getInstance().getResources().getString(R.string.province_title));
        }
        // The divider is never shown again once hidden, but holders of this type are only reused
        // for position 3.
        if (type == TYPE_DIVIDER) {
            holder.hideDivider();
        }
        if (city != null && city.size() > 0) {
            holder.showArrow();
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickItemListener != null) {
                        onClickItemListener.onProvinceExpanded(DYNumberUtils.parseInt(province.getCode()), province.getName());
                    }
                }
            });
        } else {
            holder.hideArrow();

            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickItemListener != null) {
                        onClickItemListener.onProvinceSelected(DYNumberUtils.parseInt(province.getCode()), province.getName());
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return provinces == null ? 0 : provinces.size();
    }


    /**
     * Keeps the view type it was created with; setGroupTitle tolerates a layout that has no group
     * title view.
     */
    public class ProvinceViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView nameView;
        private View arrowView;
        private int type;
        private TextView groupTitleView;

        public ProvinceViewHolder(View itemView, int type) {
            super(itemView);
            this.itemView = itemView;
            this.type = type;
            nameView = (TextView) itemView.findViewById(R.id.name_textview);
            arrowView = itemView.findViewById(R.id.arrow_imageview);
            groupTitleView = (TextView) itemView.findViewById(R.id.group_title_textview);
        }

        public int getType() {
            return type;
        }

        /**
         * Looks the divider up on each call instead of caching it.
         */
        public void hideDivider() {
            View divideView = itemView.findViewById(R.id.divider_view);
            divideView.setVisibility(View.INVISIBLE);
        }

        public void setGroupTitle(String title) {
            if (groupTitleView != null) {
                groupTitleView.setText(title);
            }
        }

        public void hideArrow() {
            arrowView.setVisibility(View.GONE);
        }

        public void showArrow() {
            arrowView.setVisibility(View.VISIBLE);
        }

        public void setName(String name) {
            nameView.setText(name);
        }

        public View getItemView() {
            return itemView;
        }
    }

    /**
     * onProvinceSelected fires for provinces with no cities and onProvinceExpanded for provinces
     * with cities; both receive the code parsed to int.
     */
    public interface OnClickItemListener {
        void onProvinceSelected(int code, String provinceName);

        void onProvinceExpanded(int provinceCode, String provinceName);
    }
}
