/*
 * Lists the cities of one province in a vertical list and passes item clicks to a listener from
 * the caller. The province must be set with setProvince or setProvinceWithListener before the view
 * is created, because initRecyclerView builds the adapter from cityList at that point.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.control.adapter.CityAdapter;
import tv.douyu.model.bean.CityBean;
import tv.douyu.model.bean.Province;

public class ForeignCityFragment extends BaseLazyFragment{
    private RecyclerView cityRecyclerView;
    private List<CityBean> cityList = new ArrayList<>();
    private CityAdapter cityAdapter;
    private Activity activity;
    private Province province;
    private CityAdapter.OnClickItemListener clickListener;
    public static ForeignCityFragment newInstance() {
        return new ForeignCityFragment();
    }
    /**
     * Calling this after the view exists only reassigns cityList; the adapter was already built
     * with the earlier list. Any listener set before is kept.
     */
    public void setProvince(Province province){
        this.province = province;
        cityList = province.getCity();
    }
    public void setProvinceWithListener(Province province,CityAdapter.OnClickItemListener listener){
        this.province = province;
        cityList = province.getCity();
        this.clickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The base overload is given null rather than savedInstanceState.
        return super.onCreateView(inflater, container, null, R.layout.fragment_china_city);
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        initRecyclerView(view);
    }
    private void initRecyclerView(View view){
        cityRecyclerView = (RecyclerView) view.findViewById(R.id.city_recyclerview);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The click listener is passed on as set, which may be null if only setProvince was
        // called.
        cityAdapter = new CityAdapter(activity,cityList);
        cityAdapter.setOnClickItemListener(clickListener);
        cityRecyclerView.setAdapter(cityAdapter);
    }
}
