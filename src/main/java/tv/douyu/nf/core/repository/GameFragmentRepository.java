/*
 * Turns one horizontal game-room response into typed list rows. query passes its arguments to
 * getGameItems, which reads the header text from the first argument, requests the rooms, and
 * builds a preview row of at most ten games followed by one row per game. The work is subscribed
 * on io and delivered on the main thread.
 */
package tv.douyu.nf.core.repository;

import android.content.Context;

import douyu.commonlib.utils.NetUtils.S2OUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.NFConstant;
import tv.douyu.nf.core.WrapperModel;
import com.evmeto.module.base.model.Game;
import tv.douyu.nf.core.service.ServiceAdapter;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class GameFragmentRepository extends BaseRepository {
	/**
	 * View-type codes carried by each WrapperModel so a list adapter can choose a layout per row.
	 */
	public final static int TYPE_HEADER = 0;
	public final static int TYPE_GAME_PREVIEW = 1;
	public final static int TYPE_GAME = 2;

	@Override
	public Object query(Object... pagers) {
		return getGameItems(pagers);
	}

	public GameFragmentRepository(Context context) {
		super(context, new DouyuServiceAdapter(context));
	}

	@Override
	public void setAdapter(ServiceAdapter adapter) {
		this.serviceAdapter = adapter;
	}

	public Observable<List<WrapperModel>> getGameItems(Object... objects) {
		// The first argument must be a String. With no arguments this throws
		// ArrayIndexOutOfBoundsException, and with another type it throws ClassCastException.
		String headerText = (String) objects[0];
		Observable gameListObservable = ((APIDouyu) ServiceManager.createService(serviceAdapter)).getHorizontalGameRoom(headerText, NFConstant.appName, NFConstant.platform,
				String.valueOf((System.currentTimeMillis() / 1000 / 60) * 60));

		// The same source is passed to both zip slots; buildGameItems parses only the first value.
		return Observable.zip((Observable<String>) gameListObservable,
				(Observable<String>) gameListObservable,
				new Func2<String, String, List<WrapperModel>>() {
					@Override
					public List<WrapperModel> call(String r1, String r2) {
						return buildGameItems(r1, r2);
					}

					private List<WrapperModel> buildGameItems(String r1, String r2) {
						List<Game> games = S2OUtil.parseList(r1, Game.class);
						List<WrapperModel> items = new ArrayList<>();

						if (0 != 0) {
							items.add(new WrapperModel(TYPE_HEADER, null));
						}
						// A null or empty parse yields an empty item list with no preview row.
						if (games != null && !games.isEmpty()) {
							// 最多取前10个作为预览
							List<Game> previewGames = new ArrayList<>();
							// The preview is capped at ten. For example, 12 games give one preview
							// of 10 games plus 12 game rows, 13 items in all.
							if (games.size() > 10) {
								for (int i = 0; i < 10; i++) {
									previewGames.add(games.get(i));
								}
							} else {
								for (Game g :
										games) {
									previewGames.add(g);
								}
							}
							items.add(new WrapperModel(TYPE_GAME_PREVIEW, previewGames));

							// Every game gets its own row, including the ones already shown in the
							// preview.
							for (Game g :
									games) {
								items.add(new WrapperModel(TYPE_GAME, g));
							}
						}

						return items;
					}
				}
		).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

	}
}
