package tv.douyu.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import tv.douyu.control.adapter.LinkedHistoryAdapter;

/** The record page's PK tab: the anchors this anchor met in PKs, from the panel's history. */
public class PkRecordFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new LinkedHistoryAdapter(getActivity(), LinkRecordFragment.findHistory(this)));
        return listView;
    }
}
