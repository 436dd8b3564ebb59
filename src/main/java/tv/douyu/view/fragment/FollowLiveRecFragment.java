/*
 * Builds a plain ListView whose ArrayAdapter holds text rows, and starts a request for recommended
 * rooms as soon as the view is created. When the reply arrives, it fills both the rooms list and
 * the adapter in the same order, so a tapped row index picks its room. The request runs on an IO
 * thread and delivers its result on the main thread, and the subscription is dropped when the view
 * is destroyed.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import douyu.commonlib.utils.NetUtils.S2OUtil;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import tv.douyu.nf.core.NFConstant;
import tv.douyu.nf.core.bean.FollowReco;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;
import tv.douyu.nf.utils.LaunchUtils;
import tv.douyu.view.activity.PlayerActivity;

/**
 * The follow tab for a user who follows no room yet: recommended live rooms; a tap opens the room.
 */
public class FollowLiveRecFragment extends Fragment {
    /**
     * Parallel to the adapter's rows: row i shows rooms.get(i).
     */
    private final List<Room> rooms = new ArrayList<Room>();
    private ArrayAdapter<String> adapter;
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openRoom(rooms.get(position));
            }
        });
        loadRecommendations();
        return listView;
    }

    private void loadRecommendations() {
        // Current time in seconds, rounded down to a whole minute, so requests within one minute
        // send the same value; for example, 125000 ms gives 125 s, then 2 min, then 120.
        String time = String.valueOf((System.currentTimeMillis() / 1000 / 60) * 60);
        subscription = ((APIDouyu) ServiceManager.createService(new DouyuServiceAdapter(getActivity())))
                .getNoLoginRecommendRooms(NFConstant.appName, time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are dropped, so a failed request leaves the list as it was.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String json) {
                        // A null result or a null list leaves rooms empty; rooms is cleared before
                        // the adapter is rebuilt, so the two end up matching.
                        FollowReco reco = S2OUtil.parseObject(json, FollowReco.class);
                        rooms.clear();
                        if (reco != null && reco.getList() != null) {
                            rooms.addAll(reco.getList());
                        }
                        // The adapter is rebuilt from rooms in the same order, which keeps row and
                        // room positions aligned.
                        adapter.clear();
                        for (Room room : rooms) {
                            adapter.add(room.getNickname() + "  " + room.getRoom_name());
                        }
                    }
                });
    }

    private void openRoom(Room room) {
        // A room whose isVertical is 1 opens in the mobile player with the whole room; any other
        // value opens PlayerActivity by room id.
        if (room.getIsVertical() == 1) {
            LaunchUtils.launchMobilePlayer(getActivity(), room);
        } else {
            PlayerActivity.show(getActivity(), room.getRoom_id());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops onNext from touching the adapter after the view is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
