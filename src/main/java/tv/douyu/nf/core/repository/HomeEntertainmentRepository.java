/*
 * Builds the entertainment tab for one home title. getEntertainmentItems uses the title's ids to
 * zip the recommendation-slot rooms with the entertainment game list into typed rows. The result
 * is one leading game-list row followed by one row per entertainment game. The title is fixed at
 * construction, and pull only forwards to that method.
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
import tv.douyu.nf.core.bean.EntertainmentGameByAll;
import com.evmeto.module.base.model.Game;
import tv.douyu.nf.core.bean.HomeTitle;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.DouyuServiceAdapter;
import tv.douyu.nf.core.service.api.APIDouyu;

public class HomeEntertainmentRepository extends BaseRepository {

	public static final int TYPE_GAME_LIST = 0;//最上面推荐位和游戏位组成的项
	public static final int TYPE_ENTERTAINMENT_GAME = 1;//分割线下面的游戏项

	private static final String TAG = HomeEntertainmentRepository.class.getSimpleName();
	/**
	 * Fixed at construction and supplies the ids for both requests. When it is null,
	 * getEntertainmentItems hands back null instead of an Observable, so callers must check before
	 * subscribing.
	 */
	private HomeTitle homeTitle;

	/**
	 *
	 * @param context
	 * @param homeTitle title数据
	 */
	public HomeEntertainmentRepository(Context context, HomeTitle homeTitle) {
		super(context, new DouyuServiceAdapter(context));
		this.homeTitle = homeTitle;
	}

	@Override
	public Object pull(Object[] pagers) {
		return getEntertainmentItems(pagers);
	}

	/**
	 * 获得数据的方法,子全部.
	 * @return 没有title数据时为null
	 */
	public Observable<ArrayList<WrapperModel>> getEntertainmentItems(Object... pagers) {
		if (homeTitle == null) {
			return null;
		}
		// call_id selects the game list and short_name selects the horizontal rooms.
		String call_id = homeTitle.getCall_id();
		String short_name = homeTitle.getShort_name();

		// One service instance serves both requests.
		final APIDouyu service = (APIDouyu) ServiceManager.createService(serviceAdapter);

		Observable<String> horizontalGameRoom = service.getHorizontalGameRoom(short_name, // 推荐位
				NFConstant.appName, NFConstant.platform,
				String.valueOf((System.currentTimeMillis() / 1000 / 60) * 60));

		Observable<String> entertainmentGameList = service.getEntertainmentGameList(call_id,// 游戏项
				NFConstant.appName, NFConstant.platform,
				String.valueOf((System.currentTimeMillis() / 1000 / 60) * 60));
		// zip pairs the first value of each request; a failure in either one fails the combined
		// result.
		Observable<ArrayList<WrapperModel>> observable = Observable.zip(horizontalGameRoom, entertainmentGameList, new Func2<String, String, ArrayList<WrapperModel>>() {


			@Override
			public ArrayList<WrapperModel> call(String s, String s2) {
				return buildEntertainmentItems(s, s2);
			}

			private ArrayList<WrapperModel> buildEntertainmentItems(String s, String s2) {
				ArrayList<WrapperModel> wrapperModels = new ArrayList<>();

				List<Game> games = S2OUtil.parseList(s, Game.class);
				// Added even when the parsed games are null or empty, so the result always starts
				// with this row.
				WrapperModel gameListModel = new WrapperModel(TYPE_GAME_LIST, games);
				wrapperModels.add(gameListModel);

				List<EntertainmentGameByAll> entertainmentGameByAlls = S2OUtil.parseList(s2, EntertainmentGameByAll.class);
				// A null second parse returns only the leading row.
				if (entertainmentGameByAlls == null) {
					return wrapperModels;
				}
				// For example, three entertainment entries produce four rows: the game list row
				// and three game rows.
				for (EntertainmentGameByAll all : entertainmentGameByAlls) {
					WrapperModel gameModel = new WrapperModel(TYPE_ENTERTAINMENT_GAME, all);
					wrapperModels.add(gameModel);
				}
				return wrapperModels;
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

		return observable;
	}

}
