package tv.douyu.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.LinkedHistoryAdapter;
import tv.douyu.model.bean.LinkedHistoryBean;
import tv.douyu.view.dialog.AnchorLinkMicPkDialog;

/** The record page's link tab: the anchors this anchor linked with, from the panel's history. */
public class LinkRecordFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new LinkedHistoryAdapter(getActivity(), findHistory(this)));
        return listView;
    }

    /** The history held by the link/PK panel this page is in (empty outside one). */
    static List<LinkedHistoryBean> findHistory(Fragment page) {
        for (Fragment parent = page.getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent instanceof AnchorLinkMicPkDialog) {
                return ((AnchorLinkMicPkDialog) parent).getHistoryList();
            }
        }
        return new ArrayList<LinkedHistoryBean>();
    }
}
