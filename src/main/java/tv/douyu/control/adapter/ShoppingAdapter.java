/*
 * Lists GoodsBean items as rows of picture, title and price, and reports row taps through
 * ShoppingListener. getView builds a row in code the first time and, on reuse, finds its parts by
 * child position. Child 0 of the row is the picture and child 1 the text column, whose child 0 is
 * the title and child 1 the price. The listener is given at construction and read on each tap.
 */
package tv.douyu.control.adapter;


public class ShoppingAdapter extends android.widget.BaseAdapter {
    protected java.util.List data;

    protected android.content.Context context;

    /**
     * May be null; taps then do nothing.
     */
    private tv.douyu.control.adapter.ShoppingAdapter.ShoppingListener listener;

    public ShoppingAdapter() {
    }

    public ShoppingAdapter(android.content.Context context, java.util.List<tv.douyu.model.bean.GoodsBean> list, tv.douyu.control.adapter.ShoppingAdapter.ShoppingListener listener, boolean isAlternate) {
        this.context = context;
        this.data = list;
        this.listener = listener;
    }

    /** The rows: the goods' picture, title and price; a tap on a row goes to the listener. */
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
        // convertView is cast straight to LinearLayout, so recycled views must be rows this
        // adapter built.
        android.widget.LinearLayout row = (android.widget.LinearLayout) convertView;
        if (row == null) {
            android.content.Context c = parent.getContext();
            row = new android.widget.LinearLayout(c);
            // 8dp in pixels; the picture is 8 pads square, i.e. 64dp, which is 128px at density 2.
            int pad = (int) (8 * c.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.addView(new tv.douyu.view.view.CustomImageView(c), new android.widget.LinearLayout.LayoutParams(pad * 8, pad * 8));
            android.widget.LinearLayout texts = new android.widget.LinearLayout(c);
            texts.setOrientation(android.widget.LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            texts.addView(new android.widget.TextView(c));
            android.widget.TextView price = new android.widget.TextView(c);
            // ARGB with full alpha, so the price text is fully opaque.
            price.setTextColor(0xFFFF5D23);
            texts.addView(price);
            row.addView(texts);
        }
        // These child indexes must match the order in which the views were added above; inserting
        // a view earlier in the row would shift them.
        android.widget.LinearLayout texts = (android.widget.LinearLayout) row.getChildAt(1);
        // The price line is "¥" followed by the price as given, e.g. price "9.9" reads "¥9.9".
        final tv.douyu.model.bean.GoodsBean goods = (tv.douyu.model.bean.GoodsBean) getItem(position);
        ((android.widget.TextView) texts.getChildAt(0)).setText(goods.getTitle());
        ((android.widget.TextView) texts.getChildAt(1)).setText("¥" + goods.getPrice());
        douyu.domain.extension.ImageLoader.getInstance().loadImage((android.widget.ImageView) row.getChildAt(0), goods.getPic());
        // A new listener on every bind ties the tap to the goods this row now shows.
        row.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (listener != null) {
                    listener.onGoodsClick(goods);
                }
            }
        });
        return row;
    }

    public interface ShoppingListener {
        void onGoodsClick(tv.douyu.model.bean.GoodsBean goodsBean);
    }
}
