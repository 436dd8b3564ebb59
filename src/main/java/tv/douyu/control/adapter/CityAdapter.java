/*
 * Shows a list of cities in a RecyclerView, one name per row, and reports a tapped row's numeric
 * code and name to a listener set with setOnClickItemListener. onCreateViewHolder and
 * onBindViewHolder only delegate to the public create and bind methods. Those methods build a
 * holder with its arrow hidden and wire the row click.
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

import tv.douyu.model.bean.CityBean;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

    private List<CityBean> cities;
    private Context context;
    private OnClickItemListener listener;

    public CityAdapter(Context context, List<CityBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public CityAdapter.CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCityViewHolder(parent, viewType);
    }

    public CityViewHolder createCityViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout attributes from the XML are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.city_item, null, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        bindCityViewHolder(holder, position);
    }

    public void bindCityViewHolder(CityViewHolder holder, int position) {
        final CityBean city = cities.get(position);
        holder.setName(city.getName());
        // A new listener replaces the old one on each bind. It reads the listener field at tap
        // time, so a listener set after binding still gets the click.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The city code string is turned into an int by DYNumberUtils.parseInt before
                    // it is passed on.
                    listener.onItemClick(DYNumberUtils.parseInt(city.getCode()), city.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    public void setCities(List<CityBean> cities) {
        this.cities = cities;
        // Redraws every row for the new list.
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener l) {
        this.listener = l;
    }

    public interface OnClickItemListener {
        void onItemClick(int code, String name);
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView nameView;

        public CityViewHolder(View v) {
            super(v);
            this.itemView = v;
            View arrowView = v.findViewById(R.id.arrow_imageview);
            // Hidden in every holder, so city rows never show the arrow.
            arrowView.setVisibility(View.GONE);
            this.nameView = (TextView) v.findViewById(R.id.name_textview);
        }

        public void setName(String name) {
            nameView.setText(name);
        }

        public View getItemView() {
            return itemView;
        }
    }
}
