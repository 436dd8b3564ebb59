package tv.douyu.control.adapter;


public class HomeRecomCateGridAdapter {
    public HomeRecomCateGridAdapter() {
    }

    public HomeRecomCateGridAdapter(java.util.List<tv.douyu.model.bean.SecondCategory> list0) {
    }

    public void setOnItemClickListener(Object o0) {
    }

    public void notifyDataSetChanged() {
    }

    public interface OnItemClickListener {
        void onItemClick(int i0, tv.douyu.model.bean.SecondCategory secondCategory1);

        void showLoadingDialog();

        void onRetryClick();

        void onCategoryClick(int i0, tv.douyu.model.bean.SecondCategory secondCategory1);

        void onItemClick(tv.douyu.nf.adapter.adapter.BaseAdapter baseAdapter0, android.view.View view1, int i2);

        void onItemChildClick(tv.douyu.nf.adapter.adapter.BaseAdapter baseAdapter0, android.view.View view1, int i2);

        void onItemLongClick(tv.douyu.nf.adapter.adapter.BaseAdapter baseAdapter0, android.view.View view1, int i2);

        void onSimpleItemClick(tv.douyu.nf.adapter.adapter.BaseAdapter baseAdapter0, android.view.View view1, int i2);
    }
}
