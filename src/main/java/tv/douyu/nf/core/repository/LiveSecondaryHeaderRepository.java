/*
 * Loads four header blocks in parallel and merges them with Observable.zip. The game promotion and
 * slider come from RepoUtils, the subscribe activities from RepoUtils with an error fallback added
 * here, and the tab components from getAllComponentList. Because zip fails as a whole when any
 * source errors, the two sources handled here turn their errors into null. The combiner then keeps
 * each non-empty block under its key. No schedulers are set, so threading is left to the
 * subscriber.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func4;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.LiveComponent;
import tv.douyu.nf.core.bean.SubscribeActivity;
import tv.douyu.nf.core.repository.mz.RepoUtils;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

/**
 * The header of a second-level (game) page, by the game's cate2 id (args[0]): a map of block type
 * to block, 7 game promotion, 3 slider, 20 subscribe activities, 15 the page's tab components. A
 * block that fails or is empty is left out of the map; each source fails alone.
 */
public class LiveSecondaryHeaderRepository extends BaseRepository<Observable<Map<Integer, WrapperModel>>> {

    public LiveSecondaryHeaderRepository(Context context) {
        super(context, new MobileDouyuServiceAdapter(context));
    }

    @Override
    public Observable<Map<Integer, WrapperModel>> query(Object... args) {
        // A missing or null first argument becomes an empty id rather than an error, and any other
        // value is turned into text.
        String cate2Id = args != null && args.length > 0 && args[0] != null ? String.valueOf(args[0]) : "";
        // A fresh empty list is created on every query, so no list is shared between queries.
        return Observable.zip(
                RepoUtils.getInstance().loadMgamePromo(context, cate2Id),
                RepoUtils.getInstance().loadRecoSliders(context, cate2Id),
                RepoUtils.getInstance().loadSubscribeActivities(cate2Id, serviceAdapter, new ArrayList<SubscribeActivity>())
                        .onErrorReturn(new Func1<Throwable, WrapperModel>() {
                            @Override
                            public WrapperModel call(Throwable throwable) {
                                // Emitting null instead of the error keeps the zip running, and
                                // put later drops the null.
                                return null;
                            }
                        }),
                loadComponents(cate2Id),
                new Func4<WrapperModel, WrapperModel, WrapperModel, WrapperModel, Map<Integer, WrapperModel>>() {
                    @Override
                    public Map<Integer, WrapperModel> call(WrapperModel promo, WrapperModel slider, WrapperModel subscribe, WrapperModel components) {
                        // A new map is built for each emission; a missing key means that source
                        // gave null or an empty model, e.g. when only promo and slider load the
                        // map holds keys 7 and 3.
                        Map<Integer, WrapperModel> map = new HashMap<>();
                        put(map, 7, promo);
                        put(map, 3, slider);
                        put(map, 20, subscribe);
                        put(map, 15, components);
                        return map;
                    }
                });
    }

    private static void put(Map<Integer, WrapperModel> map, int key, WrapperModel model) {
        // Skips both a null model and a model whose object is null, so every key put here maps to
        // content.
        if (model != null && model.getObject() != null) {
            map.put(key, model);
        }
    }

    private Observable<WrapperModel> loadComponents(String cate2Id) {
        return ((MobileAPIDouyu) ServiceManager.createService(serviceAdapter)).getAllComponentList(cate2Id)
                .map(new Func1<String, WrapperModel>() {
                    @Override
                    public WrapperModel call(String s) {
                        List<LiveComponent> list = S2OUtil.parseList(s, LiveComponent.class);
                        // An empty list is treated like a failed parse and gives null, so key 15
                        // is left out of the map.
                        return list == null || list.isEmpty() ? null : new WrapperModel(15, list);
                    }
                })
                .onErrorReturn(new Func1<Throwable, WrapperModel>() {
                    @Override
                    public WrapperModel call(Throwable throwable) {
                        // An error from the request or the parse becomes null, for the same zip
                        // reason as the subscribe source.
                        return null;
                    }
                });
    }
}
