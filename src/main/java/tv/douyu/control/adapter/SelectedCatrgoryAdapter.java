package tv.douyu.control.adapter;


public class SelectedCatrgoryAdapter {
    public SelectedCatrgoryAdapter() {
    }

    public SelectedCatrgoryAdapter(java.util.List<tv.douyu.model.bean.SecondCategory> list0) {
    }

    public void getItem(int i0) {
    }

    public void setData(java.util.List<tv.douyu.model.bean.SecondCategory> list0) {
    }
}
