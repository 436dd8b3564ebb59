/*
 * Converts home-feed data into the flat list of LiveRecWrapperModel items that the home list
 * displays, where each item carries an integer type and its payload. Recommended rooms are paired
 * two per row as type 1 items, and cards from RecCardAdData are placed relative to those rows. A
 * card's pos counts rooms, so pos 6 belongs after the third pair. Cards are either appended while
 * rows are built, as addRecRoomPairs calls addCardsForRow, or inserted into an existing list
 * through addRecCards and findPositionByCount. Placing a room-group, category or video card
 * records its pos in the matching public static string field, which is shared across calls.
 */
package tv.douyu.business.home;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.model.Game;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.business.home.live.rec.bean.HomeRecAdvertise;
import tv.douyu.business.home.live.rec.bean.LiveRecListBean;
import tv.douyu.business.home.live.rec.bean.LiveRecRoom;
import tv.douyu.business.home.live.rec.bean.LiveRecWrapperModel;
import tv.douyu.business.home.live.rec.bean.RecActivitySubBeanList;
import tv.douyu.business.home.live.rec.bean.RecCardAdData;
import tv.douyu.business.home.live.rec.bean.RecCardListBean;
import tv.douyu.business.home.live.rec.bean.RecCateBeanList;
import tv.douyu.business.home.live.rec.bean.RecLabelBean;
import tv.douyu.control.manager.CustomHomeInfoManager;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.HomeBanner;
import tv.douyu.model.bean.HomeRoomBeanPair;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.core.bean.SubscribeActivity;

public class HomeDataTransUtil {
    private static final int DEFAULT_INDEX = 0;
    /**
     * Overwritten each time a category card is placed, so after several calls it holds only the
     * latest pos. All three fields start empty.
     */
    public static String recCateIndex = "";//接口回传的多维数据位置，可能会有多个这样的位置数据，一一对应不同的数据类型，为避免列表坐标计算错误，应转换后一起使用
    public static String mobileRoomIndex = "";//接口回传的多维数据位置，同上
    public static String recVodIndex = "";//接口回传的多维数据位置，同上

    /**
     * Copies fields one to one; the category icon goes to url and the small icon goes to icon.
     */
    @NonNull
    public static GameBean toGameBean(@NonNull SecondCategory category) {
        GameBean gameBean = new GameBean();
        gameBean.setTag_id(category.getId());
        gameBean.setTagName(category.getName());
        gameBean.setCate_id(category.getCate1Id());
        gameBean.setPush_nearby(category.getPushNearby());
        gameBean.setUrl(category.getCateIcon());
        gameBean.setPush_vertical_screen(category.getIsVertical());
        gameBean.setIcon(category.getCateSmallIcon());
        return gameBean;
    }

    /**
     * Both tag_id and cate_id are filled from the column's cate_id.
     */
    public static Game toGame(@NonNull Column column) {
        Game game = new Game();
        game.setTag_id(column.getCate_id());
        game.setTag_name(column.getCate_name());
        game.setShort_name(column.getShort_name());
        game.setPush_nearby(column.getPush_nearby());
        game.setCate_id(column.getCate_id());
        return game;
    }

    public static void addHomeBanners(List<HomeBanner> originData, List<LiveRecWrapperModel> targetData) {
        if (originData == null
                || targetData == null
                || originData.size() == 0
                || targetData.size() != 0) {
        }
    }


    /**
     * Returns how many items were appended to targetData, counting the label, the pairs and any
     * cards.
     */
    public static int addRecRoomPairs(List<LiveRecListBean> originData,
                                      List<LiveRecWrapperModel> targetData,
                                      boolean isAddLabel,
                                      RecCardAdData recCardAdData,
                                      int startPosition) {
        int result = 0;
        // Fewer than two items cannot form a pair, so nothing is added.
        if (originData == null
                || originData.size() < 2
                || targetData == null) {
            return result;
        }
        // Counts the rows already in targetData, so the new pairs continue the row numbering that
        // card pos values refer to.
        int oldRoomPariCount = countRoomPairs(targetData);//在ui层面的第几行
        if (isAddLabel) {
            result += addRecLabel(targetData);
        }
        int tmpCacheIndex = -1;
        int tmpRecPairCount = 0;
        for (int i = 0; i < originData.size(); i++) {
            LiveRecListBean originWrapper = originData.get(i);
            if (originWrapper.isRoomType()) {
                LiveRecRoom liveRecRoom = originWrapper.getLiveRecRoom();
                if (liveRecRoom != null) {
                    // The index i counts every item, not only rooms, so with startPosition 20 the
                    // first item gets 21 and the fourth gets 24.
                    liveRecRoom.setPos(startPosition + i + 1);//前面预留好位置，then 卡片的数据绑定就有坐标啦
                }
                // The first room of a pair is held by its index until the next room arrives; a
                // last unpaired room is never added.
                if (tmpCacheIndex == -1) {
                    tmpCacheIndex = i;
                } else {
                    HomeRoomBeanPair pair = new HomeRoomBeanPair(originData.get(tmpCacheIndex).getLiveRecRoom(),
                            liveRecRoom);
                    tmpRecPairCount++;
                    targetData.add(new LiveRecWrapperModel(1, pair));
                    result += 1;
                    if (recCardAdData != null) {
                        // Example: with 3 rows already present, the second new pair is row 5, so
                        // cards with pos 10 are appended right after it.
                        result += addCardsForRow(targetData, oldRoomPariCount + tmpRecPairCount, recCardAdData);
                    }
                    tmpCacheIndex = -1;
                }
            }
        }
        return result;
    }

    /**
     * 添加推荐卡片到到列表
     */
    public static void addRecCards(List<LiveRecWrapperModel> targetData,
                                   RecCardAdData recCardAdData) {
        if (recCardAdData == null) {
            return;
        }
        List<RecCardListBean> cardListBeans = recCardAdData.getRecCardList();
        // Each card searches the list as it stands after earlier insertions. Inserted cards are
        // not type 1, so they do not change the room count that later cards match against.
        if (cardListBeans != null && cardListBeans.size() != 0) {
            for (int i = 0; i < cardListBeans.size(); i++) {
                RecCardListBean cardListBean = cardListBeans.get(i);
                if (cardListBean == null) {
                    continue;
                }
                // Text that does not parse gives -1, which findPositionByCount never matches.
                int pos = DYNumberUtils.parseInt(cardListBean.getPos(), -1);
                int minNewPos = findPositionByCount(targetData, pos);
                if (minNewPos > 0) {//位置大于0，已寻找到合适坐标，不然，直接抛弃该卡片数据
                    if (cardListBean.isTypeMobileRoom()) {
                        mobileRoomIndex = String.valueOf(pos);
                        addRoomsGroup(targetData, cardListBean.getRooms(), minNewPos);
                    } else if (cardListBean.isTypeRecCate()) {
                        recCateIndex = String.valueOf(pos);//cateIndex 添加的坐标
                        addRecCateList(targetData, minNewPos);
                    } else if (cardListBean.isTypeRecVod()) {// 3列表
                        recVodIndex = String.valueOf(pos);
                        addVideos(targetData, cardListBean.getVideos(),
                                minNewPos);
                    } else {//推广位
                        addFlowAd(targetData, cardListBean, recCardAdData, minNewPos);
                    }
                }
            }
        } else {
            MasterLog.info("ui4.0", "卡片数据为空...");
        }
    }

    /**
     * Picks which of the five flow ads to insert from the card's flags. A card with none of the
     * flags set, or a missing HomeRecAd, adds nothing.
     */
    private static void addFlowAd(List<LiveRecWrapperModel> targetData, RecCardListBean cardListBean, RecCardAdData recCardAdData, int minNewPos) {
        HomeRecAdvertise recAdvertise = recCardAdData.getHomeRecAd();
        if (recAdvertise == null) {
            return;
        }
        if (cardListBean.isFlowAd1()) {
            addAdvertise(targetData, recAdvertise.getFlowAd1(), minNewPos);
        } else if (cardListBean.isFlowAd2()) {
            addAdvertise(targetData, recAdvertise.getFlowAd2(), minNewPos);
        } else if (cardListBean.isFlowAd3()) {
            addAdvertise(targetData, recAdvertise.getFlowAd3(), minNewPos);
        } else if (cardListBean.isFlowAd4()) {
            addAdvertise(targetData, recAdvertise.getFlowAd4(), minNewPos);
        } else if (cardListBean.isFlowAd5()) {
            addAdvertise(targetData, recAdvertise.getFlowAd5(), minNewPos);
        }
    }

    /**
     * 根据卡片位置找一个合适的坐标，找不到返回-1
     */
    private static int findPositionByCount(List<LiveRecWrapperModel> wholeData, int cardPosition) {
        // Walks the items, adding 2 for each type 1 pair, and stops at the first item where the
        // total equals cardPosition, returning the index after it. Example: types [8, 1, 5, 1]
        // with cardPosition 4 reach 4 at index 3 and return 4. cardPosition 3 jumps from 2 to 4
        // and returns -1, and a list that never reaches the position also returns -1.
        int result = -1;
        int count = 0;
        for (int i = 0; i < wholeData.size(); i++) {
            LiveRecWrapperModel item = wholeData.get(i);
            if (item.getType() == 1) {
                count += 2;
            }
            if (count == cardPosition) {
                result = i + 1;
                break;
            } else if (count > cardPosition) {
                break;
            }
        }
        return result;
    }

    /**
     * Appends a type 8 label item and always reports one added item.
     */
    private static int addRecLabel(List<LiveRecWrapperModel> wholeData) {
        int result = 0;
        result += 1;
        wholeData.add(new LiveRecWrapperModel(8, new RecLabelBean()));
        return result;
    }

    /**
     * 在某一行后塞入位置对应的卡片
     *
     * @param wholeData       全部数据
     * @param currentRowCount ui层面当前在第几行
     */
    private static int addCardsForRow(List<LiveRecWrapperModel> wholeData,
                                      int currentRowCount,
                                      @NonNull RecCardAdData recCardAdData) {
        // Only cards whose pos is exactly twice currentRowCount are used, so row 3 takes pos 6.
        // Every match is appended at the end of the list and counted in the result.
        int result = 0;
        List<RecCardListBean> cardListBeans = recCardAdData.getRecCardList();
        if (cardListBeans == null || cardListBeans.size() == 0) {
            return result;
        }
        for (int i = 0; i < cardListBeans.size(); i++) {
            RecCardListBean cardListBean = cardListBeans.get(i);
            if (cardListBean == null) {
                continue;
            }
            int pos = DYNumberUtils.parseInt(cardListBean.getPos(), -1);
            if (pos != currentRowCount * 2) {
                continue;
            }
            if (cardListBean.isTypeMobileRoom()) {
                mobileRoomIndex = String.valueOf(pos);
                result += addRoomsGroup(wholeData, cardListBean.getRooms(), -1);
            } else if (cardListBean.isTypeRecVod()) {
                recVodIndex = String.valueOf(pos);
                result += addVideos(wholeData, cardListBean.getVideos(), -1);
            } else if (cardListBean.isTypeRecCate()) {
                recCateIndex = String.valueOf(pos);
                result += addRecCateList(wholeData, -1);
            } else { //推广位
                HomeRecAdvertise recAdvertise = recCardAdData.getHomeRecAd();
                if (recAdvertise == null) {
                    // An ad card without HomeRecAd data is skipped, but the remaining cards are
                    // still checked.
                    continue;
                }
                if (cardListBean.isFlowAd1()) {
                    result += addAdvertise(wholeData, recAdvertise.getFlowAd1(), -1);
                } else if (cardListBean.isFlowAd2()) {
                    result += addAdvertise(wholeData, recAdvertise.getFlowAd2(), -1);
                } else if (cardListBean.isFlowAd3()) {
                    result += addAdvertise(wholeData, recAdvertise.getFlowAd3(), -1);
                } else if (cardListBean.isFlowAd4()) {
                    result += addAdvertise(wholeData, recAdvertise.getFlowAd4(), -1);
                } else if (cardListBean.isFlowAd5()) {
                    result += addAdvertise(wholeData, recAdvertise.getFlowAd5(), -1);
                }
            }
        }
        return result;
    }

    private static final int addRecCateList(List<LiveRecWrapperModel> wholeData, int minNewPosition) {
        int result = 0;
        // Needs at least eight categories from CustomHomeInfoManager, and only the first eight are
        // wrapped, as a subList view of that list.
        List<SecondCategory> newReplenishData = CustomHomeInfoManager.getInstance().getAvailableReplenish();
        if (newReplenishData == null || newReplenishData.size() < 8) {
            return result;
        }
        result += 1;
        // -1 appends and any other value is an insert index, the same convention addAdvertise,
        // addVideos and addRoomsGroup use.
        if (minNewPosition == -1) {
            wholeData.add(new LiveRecWrapperModel(3, new RecCateBeanList(newReplenishData.subList(DEFAULT_INDEX, 8))));
        } else {
            wholeData.add(minNewPosition, new LiveRecWrapperModel(3, new RecCateBeanList(newReplenishData.subList(DEFAULT_INDEX, 8))));
        }
        return result;
    }

    private static final int addAdvertise(List<LiveRecWrapperModel> wholeData, AdvertiseBean advertiseBean, int minNewPosition) {
        int result = 0;
        // A null ad adds nothing and returns 0.
        if (advertiseBean == null) {
            return result;
        }
        result += 1;
        if (minNewPosition == -1) {
            wholeData.add(new LiveRecWrapperModel(5, advertiseBean));
        } else {
            wholeData.add(minNewPosition, new LiveRecWrapperModel(5, advertiseBean));
        }

        return result;
    }

    private static final int addVideos(List<LiveRecWrapperModel> wholeData,
                                       List<VideoDetailsBean> videos,
                                       int index) {
        // Only a list of exactly three videos is used; null or any other size returns 0.
        if (videos == null || videos.size() != 3) {
            return 0;
        }
        if (index == -1) {
            wholeData.add(new LiveRecWrapperModel(10, videos));
        } else {
            wholeData.add(index, new LiveRecWrapperModel(10, videos));
        }
        return 1;
    }


    private static final int addRoomsGroup(List<LiveRecWrapperModel> wholeData,
                                           List<LiveRecRoom> roomList,
                                           int index) {
        // Only a group of exactly six rooms is used; null or any other size returns 0.
        if (roomList == null || roomList.size() != 6) {
            return 0;
        }
        int result = 0;
        if (index == -1) {
            wholeData.add(new LiveRecWrapperModel(9,
                    roomList));
        } else {
            wholeData.add(index, new LiveRecWrapperModel(9,
                    roomList));
        }
        result += 1;
        return result;
    }

    /**
     * 插入活动列表数据
     */
    public static void addSubscribeActivities(List<SubscribeActivity> subscribeActivities, List<LiveRecWrapperModel> targetData) {
        if (subscribeActivities == null || subscribeActivities.size() == 0 || targetData == null) {
            return;
        }
        if (targetData.size() > 0 && targetData.get(0).getType() == 7) {//第一个已是活动列表时移除后重新添加
            targetData.remove(0);
        }
        // The activity list always ends up at index 0, and the other items shift down by one.
        targetData.add(0, new LiveRecWrapperModel(7, new RecActivitySubBeanList(subscribeActivities)));
    }

    private static int countRoomPairs(List<LiveRecWrapperModel> wholeData) {
        int count = 0;
        // Null or empty input gives 0; otherwise only type 1 pair items are counted.
        if (wholeData == null || wholeData.size() == 0) {
            return count;
        }
        for (int i = 0; i < wholeData.size(); i++) {
            LiveRecWrapperModel recWrapperModel = wholeData.get(i);
            if (recWrapperModel.getType() == 1) {
                count += 1;
            }
        }
        return count;
    }

    public static String joinActivityIds(List<SubscribeActivity> subscribeActivities) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < subscribeActivities.size(); i++) {
            SubscribeActivity activity = subscribeActivities.get(i);
            if (activity != null && !TextUtils.isEmpty(activity.getId())) {
                stringBuilder.append(activity.getId());
            }
            // A separator follows every item except the last, even when that item's id is skipped,
            // so activities with ids a, empty and b give "a,,b".
            if (i != subscribeActivities.size() - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    public static Map<String, String> parseJsonToMap(String jsonStr) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            //最外层解析
            JSONObject json = JSONObject.parseObject(jsonStr);
            for (Object k : json.keySet()) {
                Object v = json.get(k);
                map.put(k.toString(), v.toString());
            }
        } catch (Exception e) {
        }
        return map;
    }
}
