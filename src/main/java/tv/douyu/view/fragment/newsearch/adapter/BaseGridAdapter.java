/*
 * Shared base for the search grid adapters. It wraps a caller-supplied list, answers count and
 * item lookups, caches one LayoutInflater and leaves getView and bindItem for subclasses to fill
 * in. Binding can also be deferred by queuing LazyBean entries in lazyBeans and later calling
 * flushLazyBeans, which binds each one and empties the queue.
 */
package tv.douyu.view.fragment.newsearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseGridAdapter<T> extends BaseAdapter {

    /**
     * The caller's list itself, so addAll and clear change it; getCount accepts null, but isEmpty,
     * getItem, addAll and clear need it to be non-null.
     */
    protected List<T> items;
    protected LayoutInflater inflater = null;
    private boolean enabled;
    protected List<LazyBean> lazyBeans = new ArrayList<>();

    public BaseGridAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int i) {
        // Returns null only for an empty list; any other out-of-range index throws from List.get.
        return items.size() > 0 ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    /**
     * Created from the first context passed in and reused for every later call.
     */
    protected LayoutInflater obtainInflater(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 绑定item  需要重写
     */
    public void bindItem(View view, int position) {

    }

    /**
     * 刷新数据
     */
    public void flushLazyBeans() {
        // Binds with the stored view and position only; the stored bean is not read here.
        for (int i = 0; i < lazyBeans.size(); i++) {
            LazyBean bean = lazyBeans.get(i);
            bindItem(bean.view, bean.position);
        }
        lazyBeans.clear();
    }

    /**
     * 添加数据
     */
    public void addAll(List<T> list) {
        for (T item : list) {
            items.add(item);
        }
    }

    public void clear(){
        if(!items.isEmpty()){
            items.clear();
        }
    }


    class LazyBean implements Serializable {
        View view;
        Object bean;
        int position;

        LazyBean(View view, Object bean, int position) {
            this.view = view;
            this.bean = bean;
            this.position = position;
        }
    }


}
