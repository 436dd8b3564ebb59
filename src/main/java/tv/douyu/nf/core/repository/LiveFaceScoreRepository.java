/*
 * Builds the room list of a tag through the APIDouyu service. loadData sends the short name,
 * offset and limit with a timestamp in seconds, parses the answer into Room objects and wraps each
 * room as a type 1 model. query is the generic entry point and only unpacks the same three
 * arguments. The first non-empty answer also fills game, which later calls leave alone. Parsing
 * runs on an io thread and results arrive on the Android main thread.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import com.evmeto.module.base.model.Game;

import java.util.ArrayList;
import java.util.List;

import douyu.commonlib.utils.NetUtils.S2OUtil;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

/**
 * Rooms of the face-score column, by the column's short name. Each room is a type 1 model. The
 * column's category (id from the rooms, short name as given) is kept for the list's reports.
 */
public class LiveFaceScoreRepository extends BaseRepository<Observable<List<WrapperModel>>> {

    /**
     * Null until a load returns at least one room; it is set inside the map step, on the io
     * thread, and read through getGame.
     */
    private Game game;

    public LiveFaceScoreRepository(Context context) {
        super(context, new DouyuServiceAdapter(context));
    }

    public Game getGame() {
        return game;
    }

    /** args: short name (String), offset (int), limit (int). */
    public Observable<List<WrapperModel>> loadData(final String shortName, int offset, int limit) {
        // Milliseconds divided by 1000 and truncated, e.g. 12345678 ms becomes "12345".
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        return ((APIDouyu) ServiceManager.createService(serviceAdapter))
                .getLiveRoomsByTag(shortName, offset, limit, "android", time)
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String s) {
                        List<Room> rooms = S2OUtil.parseList(s, Room.class);
                        List<WrapperModel> models = new ArrayList<>();
                        // A null parse gives an empty list rather than an error, so the subscriber
                        // sees no rooms instead of a failure.
                        if (rooms != null) {
                            for (Room room : rooms) {
                                models.add(new WrapperModel(1, room));
                            }
                            // Only the first room's cate_id is used, and the null check on game
                            // keeps later pages from replacing it.
                            if (!rooms.isEmpty() && game == null) {
                                Game g = new Game();
                                g.setCate_id(rooms.get(0).getCate_id());
                                g.setShort_name(shortName);
                                game = g;
                            }
                        }
                        return models;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<WrapperModel>> query(Object... args) {
        // Casts the args in order; a missing, null or wrongly typed argument throws before any
        // request is made.
        return loadData((String) args[0], (int) args[1], (int) args[2]);
    }
}
