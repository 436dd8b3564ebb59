package tv.douyu.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * GridView 适配器基类: 持有调用者的列表(dataList, 不复制), 子类在 getView 里填充格子, 并在 bindView 里绑定数据.
 */
public abstract class BaseGridAdapter<T> extends BaseAdapter {

    protected List<T> dataList;
    private LayoutInflater inflater;

    public BaseGridAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    /** The inflater of the first context seen. */
    protected LayoutInflater getInflater(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /** Null outside the list. */
    @Override
    public T getItem(int position) {
        return dataList != null && position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public abstract void bindView(View view, int position);
}
