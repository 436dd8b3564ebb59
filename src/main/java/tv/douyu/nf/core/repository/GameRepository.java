/*
 * Loads the horizontal game-room list for a header name. pull forwards to getGames, which takes
 * the header text from the first argument, requests with app name, platform and a minute-floored
 * timestamp, and parses the response into a Game list.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.NFConstant;
import com.evmeto.module.base.model.Game;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class GameRepository extends BaseRepository {

	@Override
	public Object pull(Object[] pagers) {
		return getGames(pagers);
	}

	public GameRepository(Context context) {
		super(context, new DouyuServiceAdapter(context));
	}

	public Observable<List<Game>> getGames(Object... args) {
		// The first argument must be a String; otherwise a cast or index exception is thrown.
		String headerText = (String) args[0];
		APIDouyu service = (APIDouyu) ServiceManager.createService(serviceAdapter);
		return service.getHorizontalGameRoom(headerText, NFConstant.appName, NFConstant.platform,
				String.valueOf((System.currentTimeMillis() / 1000 / 60) * 60))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new Func1<String, List<Game>>() {
					@Override
					public List<Game> call(String s) {
						return parseGames(s);
					}

					private List<Game> parseGames(String jsonData) {
						return S2OUtil.parseList(jsonData, Game.class);
					}
				});
	}


}
