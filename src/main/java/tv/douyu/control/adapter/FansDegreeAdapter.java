package tv.douyu.control.adapter;

import android.content.Context;

import com.evmeto.lib.xdanmuku.bean.BadgeBean;

import java.util.List;


/**
 * The fans-degree reminder with two lists: the fimList badges first, one empty row, then the others
 * (LPFansDegreeFirDialog maps the rows back the same way).
 */
public class FansDegreeAdapter extends FansDegreeFirAdapter {
    private final List<BadgeBean> fimList;

    public FansDegreeAdapter(Context context, List<BadgeBean> list, List<BadgeBean> fimList) {
        super(context, list);
        this.fimList = fimList;
    }

    @Override
    public int getCount() {
        return fimList.size() + 1 + list.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < fimList.size()) {
            return fimList.get(position);
        }
        return position == fimList.size() ? null : list.get(position - fimList.size() - 1);
    }
}
