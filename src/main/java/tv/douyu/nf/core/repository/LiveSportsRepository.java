/*
 * Loads the sports room list through MobileAPIDouyu by category level 1 and SPORTS_CATE, paged by
 * offset and limit. The answer is parsed into a LiveRoomsBean, and each of its rooms is wrapped as
 * a type 1 model. query only unpacks the two ints. Parsing runs on an io thread and the list is
 * delivered on the Android main thread.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import douyu.commonlib.utils.NetUtils.S2OUtil;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.LiveRoomsBean;
import tv.douyu.nf.core.bean.Room;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

/**
 * Rooms of the sports tab: the room list of the sports first category, each room a type 1
 * model. An answer that does not parse gives null.
 */
public class LiveSportsRepository extends BaseRepository<Observable<List<WrapperModel>>> {

    /** Short name of the sports first category in the room-list API. */
    static final String SPORTS_CATE = "sports";

    public LiveSportsRepository(Context context) {
        super(context, new MobileDouyuServiceAdapter(context));
    }

    /**
     * Offset and limit are passed to the request unchanged; no bounds are checked here.
     */
    public Observable<List<WrapperModel>> loadData(int offset, int limit) {
        return ((MobileAPIDouyu) ServiceManager.createService(serviceAdapter))
                .getRoomListByCate(1, SPORTS_CATE, offset, limit, "android")
                .map(new Func1<String, List<WrapperModel>>() {
                    @Override
                    public List<WrapperModel> call(String s) {
                        LiveRoomsBean bean = S2OUtil.parseObject(s, LiveRoomsBean.class);
                        // A null result travels down the stream as a value, not as an error, so
                        // subscribers have to tell it apart from an empty list.
                        if (bean == null) {
                            return null;
                        }
                        List<WrapperModel> models = new ArrayList<>();
                        // A bean with a null room list still gives an empty list, so null marks
                        // only a failed parse.
                        if (bean.getList() != null) {
                            for (Room room : bean.getList()) {
                                models.add(new WrapperModel(1, room));
                            }
                        }
                        return models;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<WrapperModel>> query(Object... args) {
        // args[0] is the offset and args[1] the limit; each has to be an Integer, otherwise the
        // cast throws before any request is made.
        return loadData((int) args[0], (int) args[1]);
    }
}
