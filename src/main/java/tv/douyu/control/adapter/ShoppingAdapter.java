package tv.douyu.control.adapter;


public class ShoppingAdapter extends android.widget.BaseAdapter {
    protected java.util.List data;

    protected android.content.Context context;

    public ShoppingAdapter() {
    }

    public ShoppingAdapter(android.content.Context context0, java.util.List<tv.douyu.model.bean.GoodsBean> list1, tv.douyu.control.adapter.ShoppingAdapter.ShoppingListener shoppingListener2, boolean b3) {
        this.context = context0;
        this.data = list1;
    }

    /** The rows: the item text in a TextView (placeholder row view). */
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
        android.widget.TextView view = convertView instanceof android.widget.TextView ? (android.widget.TextView) convertView
                : new android.widget.TextView(parent.getContext());
        view.setText(String.valueOf(getItem(position)));
        return view;
    }

    public interface ShoppingListener {
        void onGoodsClick(tv.douyu.model.bean.GoodsBean goodsBean0);
    }
}
