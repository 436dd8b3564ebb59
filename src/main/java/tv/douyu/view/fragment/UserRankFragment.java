/*
 * Shows the users' rank for the category and period held by the MainRankActivity host, as a plain
 * list of lines of position, nickname and score. onCreateView builds the list and its adapter and
 * loads once. Each later MainRankRefreshEvent from EventBus loads again while a view exists. Each
 * load cancels the previous subscription, so only the newest answer fills the list. The request
 * runs on the io scheduler and its answer is applied on the main thread. The EventBus registration
 * lasts from onCreate to onDestroy, while a request lasts no longer than the view.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.annotation.JSONField;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import douyu.commonlib.utils.NetUtils.S2OUtil;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import tv.douyu.model.bean.GamePartBean;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.eventbus.MainRankRefreshEvent;

/** The rank page's users tab: the users who gave most in the rank's category and period. */
public class UserRankFragment extends Fragment {
    /**
     * Filled only by onNext; a new adapter is made in each onCreateView, so it always belongs to
     * the current list.
     */
    private ArrayAdapter<String> adapter;
    /**
     * The rank request in flight, unsubscribed before each new load and in onDestroyView, so a
     * late answer of an old request does not overwrite the list.
     */
    private Subscription subscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so events arriving between onDestroyView and
        // onDestroy still come here and are dropped by the view check below.
        EventBus.getDefault().register(this);
    }

    /** Another category or period chosen on the rank screen: its rank. */
    public void onEventMainThread(MainRankRefreshEvent event) {
        // Without a view there is no list to fill; the next onCreateView loads anyway.
        if (getView() != null) {
            loadRank();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        loadRank();
        return listView;
    }

    private void loadRank() {
        // Only the MainRankActivity host supplies the category and period; under any other host
        // nothing is requested and the list stays empty.
        if (!(getActivity() instanceof MainRankActivity)) {
            return;
        }
        MainRankActivity activity = (MainRankActivity) getActivity();
        // May be null, in which case an empty short name is sent as the category.
        GamePartBean gamePart = activity.getGamePartBean();
        // Cancels the previous request so two answers cannot race to fill the list.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(activity)))
                .getUserRankList(gamePart == null ? "" : gamePart.getShort_name(), activity.dateType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String json) {
                        // parseList may give null, and the list is then only cleared; two ranks
                        // with nicknames a and b and scores 10 and 7 become the lines "1  a  10"
                        // and "2  b  7".
                        List<UserRank> ranks = S2OUtil.parseList(json, UserRank.class);
                        adapter.clear();
                        if (ranks != null) {
                            for (int i = 0; i < ranks.size(); i++) {
                                adapter.add((i + 1) + "  " + ranks.get(i).nickname + "  " + ranks.get(i).score);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /** One ranked user. */
    public static class UserRank implements Serializable {
        /**
         * The JSON keys each rank is read from.
         */
        @JSONField(name = "nickname")
        public String nickname;
        @JSONField(name = "score")
        public String score;
    }
}
