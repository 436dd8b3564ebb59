/*
 * Fetches a game's introduction through MobileAPIDouyu and maps the answer text to a LiveGameDesc.
 * No schedulers are set here, unlike the room repositories, so the caller chooses the threads.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import rx.Observable;
import rx.functions.Func1;

import tv.douyu.nf.core.bean.LiveGameDesc;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

/**
 * The introduction of a game (second-level category), by its cate2 id (args[0]). An answer that
 * does not parse fails the request.
 */
public class LiveGameDescRepository extends BaseRepository<Observable<LiveGameDesc>> {

    public LiveGameDescRepository(Context context) {
        super(context, new MobileDouyuServiceAdapter(context));
    }

    @Override
    public Observable<LiveGameDesc> query(Object... args) {
        // A missing or null first argument becomes an empty id rather than an error; any other
        // value is turned into text, e.g. 42 gives "42".
        String cate2Id = args != null && args.length > 0 && args[0] != null ? String.valueOf(args[0]) : "";
        return ((MobileAPIDouyu) ServiceManager.createService(serviceAdapter)).getCate2Intro(cate2Id)
                .map(new Func1<String, LiveGameDesc>() {
                    @Override
                    public LiveGameDesc call(String s) {
                        LiveGameDesc desc = S2OUtil.parseObject(s, LiveGameDesc.class);
                        // Throwing inside map turns a failed parse into onError, so subscribers
                        // never receive a null value.
                        if (desc == null) {
                            throw new IllegalStateException("game intro not parsed");
                        }
                        return desc;
                    }
                });
    }
}
