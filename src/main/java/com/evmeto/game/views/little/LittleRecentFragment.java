/*
 * onCreateView builds a plain list, subscribes to LittleGameProtocol events on RxBus, and only
 * then sends an empty LatelyGameInfoReq over the socket, so the reply cannot arrive before anyone
 * listens. The reply comes back as a bus event, is filtered by message id and result, and its game
 * ids go to show. show keeps games and the adapter's rows in the same order so that a tapped
 * position picks the right LittleGameBean. The subscription lives from onCreateView to
 * onDestroyView.
 */
package com.evmeto.game.views.little;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evmeto.game.bean.LittleGameBean;
import com.evmeto.game.bean.LittleGamePBProto;
import com.evmeto.game.data.LittleDataManager;
import com.evmeto.game.log.GameLog;
import com.evmeto.game.socket.Communication;
import com.evmeto.game.socket.helper.LittleSocketHelper;
import com.evmeto.game.socket.protocol.LittleGameProtocol;
import com.evmeto.game.utils.GameUtil;
import com.evmeto.game.utils.LittleUtil;
import com.evmeto.game.utils.RxBusUtil;
import com.evmeto.game.views.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The "recent" tab of the little-game hall: asks the server for the games the user played lately
 * and lists the ones the hall knows; tapping one starts matching for it at the current level.
 */
public class LittleRecentFragment extends BaseFragment {
    /**
     * Parallel to the adapter: entry i is the game named in row i.
     */
    private final List<LittleGameBean> games = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Subscription subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Matching starts only when GameUtil.checkSocketConnection returns true; otherwise
                // the tap does nothing here.
                if (GameUtil.checkSocketConnection()) {
                    LittleMatchActivity.startActivity(getActivity(), LittleDataManager.getInstance().getmYardType(), games.get(position));
                }
            }
        });
        // No observeOn is applied, so call runs on the thread that posts the protocol to the bus.
        subscription = RxBusUtil.getInstance().toObservable(LittleGameProtocol.class).subscribe(new Action1<LittleGameProtocol>() {
            @Override
            public void call(LittleGameProtocol protocol) {
                // Other message ids on the same event type are ignored, and so is any reply whose
                // result is not 0; in both cases the list stays as it was.
                if (protocol.getMsgId() == LittleSocketHelper.LATELY_GAME_INFO_ACK && protocol.getLatelyGameInfoAck() != null
                        && protocol.getLatelyGameInfoAck().getResult() == 0) {
                    show(protocol.getLatelyGameInfoAck().getGametypeList());
                }
            }
        });
        // Built with no fields set: the request itself is the whole question.
        LittleGamePBProto.LatelyGameInfoReq req = LittleGamePBProto.LatelyGameInfoReq.newBuilder().build();
        GameLog.writeLog("---------latelyGameInfoReq---------\n" + req.toString());
        Communication.getInstance().sendPacket(req.toByteArray(), LittleSocketHelper.LATELY_GAME_INFO_REQ);
        return list;
    }

    private void show(List<Integer> gameIds) {
        games.clear();
        adapter.clear();
        // Ids that LittleUtil.getGame does not know (null) are skipped, e.g. ids [3, 99, 5] with
        // 99 unknown give two rows, and positions still match games.
        for (int id : gameIds) {
            LittleGameBean game = LittleUtil.getGame(id);
            if (game != null) {
                games.add(game);
                adapter.add(game.getName());
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Null-checked because the subscription is only created in onCreateView.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
