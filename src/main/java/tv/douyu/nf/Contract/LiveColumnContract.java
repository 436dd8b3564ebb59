/*
 * Deprecated game-column contract whose presenter fetches a column's games and builds two lists
 * from them. allGames is the fetched list with a synthetic "全部" entry in front. shortcutGames
 * holds at most six games, ordered from a per-user, per-column JSON cache and written back after
 * each load. addRecentGame later moves or inserts a game at index 1 and rewrites the same cache
 * key. findSameGame matches games across lists by tag name alone.
 */
package tv.douyu.nf.Contract;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.module.base.model.Game;
import com.evmeto.sdk.net.DYNetTime;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.nf.core.SharePreference.SPData;
import tv.douyu.nf.core.bean.Column;

/**
 * 直播栏目
 * Deprecated: 废弃
 */
@Deprecated
public class LiveColumnContract implements Contract {
    @Deprecated
    public interface View extends BaseView {
        void showGames(List<Game> games);
    }

    @Deprecated
    public static class Presenter extends BasePresenter<View, Observable<List<Game>>> {
        private static final String TAG = "LiveColumnContract.Presenter";

        private Subscription subscription;

        /**
         * These start as empty immutable lists until the first load replaces them, so before data
         * arrives the getters return empty lists and addRecentGame returns early.
         */
        private List<Game> allGames = Collections.emptyList();
        private List<Game> shortcutGames = Collections.emptyList();

        public void loadGames(final Column column) {
            if (column == null) {
                return;
            }

            String columnName = column.getShort_name();

            view.showLoading();
            view.hideFailView();

            // No subscribeOn or observeOn is applied, so the callbacks run on whatever thread
            // pull() emits on. The server time in seconds is passed as a second argument.
            subscription = pull(columnName, DYNetTime.getServerTimeSeconds())
                    .subscribe(new Subscriber<List<Game>>() {

                        @Override
                        public void onCompleted() {
                            view.hideLoading();
                            view.hideFailView();
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideLoading();
                            view.showFailView(e.getMessage());
                        }

                        @Override
                        public void onNext(List<Game> list) {
                            onGamesLoaded(list);
                        }

                        public void onGamesLoaded(List<Game> list) {
                            if (list == null) {
                                return;
                            }

                            Context context = view.nfGetContext().getApplicationContext();
                            int uid = SPData.getInstance(context).store.getUid();

                            allGames = new ArrayList<>();
                            Game game = new Game();
                            game.setTag_name("全部");
                            game.setTag_id(column.getCate_id()); // 此处并没有真正的游戏tagid 标记为其所属的Column.cate_id
                            game.setCate_id(column.getCate_id());
                            game.setPush_nearby(column.getPush_nearby());
                            // The synthetic entry sits at index 0 of allGames, which is why
                            // addRecentGame inserts at index 1.
                            allGames.add(0, game);
                            allGames.addAll(list); // 第一条“全部”

                            // 最近游戏
                            shortcutGames = new ArrayList<>();
                            // The cache key is the int uid concatenated with the column short
                            // name, e.g. uid 42 and short name "game" give "42game".
                            String shortcutJson = SPData.getInstance(context).store.getString(uid + column.getShort_name());
                            //解析该游戏分类下最近游戏数据，如果没有就从全部游戏列表中取出前六个作为最近游戏
                            if (!TextUtils.isEmpty(shortcutJson)) {
                                List<Game> cachedShortcutGames = JSON.parseArray(shortcutJson, Game.class);
                                if (cachedShortcutGames != null) {
                                    // 移除缓存里的无效游戏
                                    for (Iterator<Game> iterator = cachedShortcutGames.iterator(); iterator.hasNext(); ) {
                                        Game cachedGame = iterator.next();
                                        Game sameGameInAllGames = findSameGame(cachedGame, allGames);
                                        if (sameGameInAllGames == null) {
                                            iterator.remove(); // 不存在即移除
                                        }
                                    }
                                    // 缓存里的有效游戏，替换为新的. tag_id, cate_id
                                    for (int i = 0; i < cachedShortcutGames.size(); i++) {
                                        Game cachedGame = cachedShortcutGames.get(i);
                                        // Each surviving entry is swapped for the freshly loaded
                                        // object, which keeps the cached order but refreshes its
                                        // ids and other fields.
                                        Game replace = findSameGame(cachedGame, allGames);
                                        if (replace != null) {
                                            cachedShortcutGames.set(i, replace);
                                        }
                                    }
                                    //不是最近游戏的其余游戏，追加到列表中
                                    List<Game> allIndexGames = new ArrayList<>();
                                    allIndexGames.addAll(allGames);
                                    for (Iterator<Game> iterator = allIndexGames.iterator(); iterator.hasNext(); ) {
                                        Game allGame = iterator.next();
                                        Game sameGameInCachedShortcutGames = findSameGame(allGame, cachedShortcutGames);
                                        if (sameGameInCachedShortcutGames != null) {
                                            iterator.remove(); // 存在于缓存游戏时，移除
                                        }
                                    }
                                    // Example: with cache [全部, B, X, D] and allGames [全部, A, B, C,
                                    // D], X is dropped, leaving [全部, B, D]. The remaining games
                                    // are [A, C], so sortedList becomes [全部, B, D, A, C] and all
                                    // five become shortcuts.
                                    List<Game> sortedList = new ArrayList<>();
                                    sortedList.addAll(cachedShortcutGames);
                                    sortedList.addAll(allIndexGames);
                                    // subList is only a view of sortedList, but addAll copies its
                                    // elements, so shortcutGames stays a separate ArrayList that
                                    // addRecentGame can change.
                                    shortcutGames.addAll(sortedList.subList(0, Math.min(6, sortedList.size())));//最多显示首页游戏六个
                                } else {
                                    // Reached when parsing yields null, in which case it falls
                                    // back to the first six entries of allGames, including "全部".
                                    shortcutGames.addAll(allGames.subList(0, Math.min(6, allGames.size())));
                                }
                            } else {
                                // 取前6个
                                shortcutGames.addAll(allGames.subList(0, Math.min(6, allGames.size())));
                            }
                            // 写回SP
                            SPData.getInstance(context).store.putString(uid + column.getShort_name(), JSON.toJSONString(shortcutGames));

                            // The view receives only the shortcut list; the full list is read
                            // through getAllGames.
                            view.showGames(shortcutGames);
                        }
                    });
        }

        // find same game exist in both list.
        private static Game findSameGame(Game cachedGame, List<Game> gameList) {
            // A linear scan that returns the first element whose tag name equals the given one,
            // with TextUtils.equals treating two nulls as equal, or null when nothing matches.
            for (int i = 0; i < gameList.size(); i++) {
                Game game = gameList.get(i);
                if (TextUtils.equals(cachedGame.getTag_name(), game.getTag_name())) {
                    return gameList.get(i);
                }
            }
            return null;
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onDestroy() {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        public List<Game> getAllGames() {
            return allGames;
        }

        public List<Game> getShortcutGames() {
            // The field is reassigned to a view of its own first six elements, so later writes by
            // addRecentGame go through that view.
            shortcutGames = shortcutGames.subList(0, Math.min(6, shortcutGames.size()));
            return shortcutGames;
        }

        // 写入最近观看游戏
        public void addRecentGame(Column column, Game game) {
            // Returns early when nothing is loaded yet, or when the game is already at index 1,
            // the most recent slot. This check and indexOf below compare with Game.equals rather
            // than by tag name.
            if (shortcutGames.isEmpty() || (shortcutGames.size() > 1 && shortcutGames.get(1).equals(game))) { // 第0个用作显示起始标签
                return;
            }

            Context context = view.nfGetContext().getApplicationContext();

            int uid = SPData.getInstance(context).store.getUid();

            // A game already present is moved to index 1, e.g. [全部, A, B, C] with C becomes [全部,
            // C, A, B]. A new game is inserted at index 1 instead. Both paths cut the list back to
            // six and rewrite the cache.
            int idx = shortcutGames.indexOf(game);
            if (idx != -1) {
                Game remove = shortcutGames.remove(idx);
                shortcutGames.add(1, remove);
                // Clearing the range from six to the end trims the backing list in place; the
                // range is empty when six or fewer entries remain.
                shortcutGames.subList(Math.min(6, shortcutGames.size()), shortcutGames.size()).clear();
                SPData.getInstance(context).store.putString(uid + column.getShort_name(), JSON.toJSONString(shortcutGames));
            } else {
                shortcutGames.add(1, game);
                shortcutGames.subList(Math.min(6, shortcutGames.size()), shortcutGames.size()).clear();
                SPData.getInstance(context).store.putString(uid + column.getShort_name(), JSON.toJSONString(shortcutGames));
            }
        }
    }

}
