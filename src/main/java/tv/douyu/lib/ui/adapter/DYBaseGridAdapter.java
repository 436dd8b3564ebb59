package tv.douyu.lib.ui.adapter;

import java.util.List;

import tv.douyu.control.adapter.BaseGridAdapter;

/**
 * The grid adapter base of the home pages: BaseGridAdapter's item list (dataList), inflater
 * (getInflater) and bindView hook.
 */
public abstract class DYBaseGridAdapter<T> extends BaseGridAdapter<T> {

    public DYBaseGridAdapter(List<T> dataList) {
        super(dataList);
    }
}
