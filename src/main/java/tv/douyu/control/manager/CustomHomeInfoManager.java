/*
 * Keeps the user's ordered list of second-level categories for a customized home page. The list is
 * persisted as JSON in shared preferences and reloaded when the single instance is first created.
 * A refresh fetches the server config, copies updated display fields onto stored entries and drops
 * entries whose ids the config no longer lists. It then tops the list up to seven from login-based
 * recommendations, the config's replenish list and time-limited promoted categories.
 * Recommendations arrive through fetchRecomCategories, which a login event on EventBus also
 * triggers. getCategoryIds merges them on demand, saves the list and returns the ids as one
 * string.
 */
package tv.douyu.control.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import tv.douyu.business.home.HomeApi;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.CustomHomeConfig;
import tv.douyu.model.bean.CustomHomeItem;
import tv.douyu.model.bean.SecondCategory;
import tv.douyu.model.bean.UserRecomCate2List;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;

public class CustomHomeInfoManager {

    private SpHelper spHelper;
    private static final String TAG = "CustomHomeInfoManager";

    /**
     * Shared-preference keys: customCategoryKey holds the list as JSON and positiveTimeKey the
     * first time, in milliseconds, that promoted categories became eligible.
     */
    public static final String customCategoryKey = "custom_category";
    public static final String setCustomHomeKey = "set_custom_home";
    public static final String cateGuideKey = "key_custom_cate_guide";
    public static final String positiveTimeKey = "show_positive_time";

    /**
     * Cap on how many entries getAvailableReplenish returns.
     */
    public static final int maxReplenishCount = 8;

    /**
     * fillCategories inserts recommendations at this index, or at the end when the list has four
     * or fewer entries.
     */
    private static final int fallbackInsertPos = 4;
    private static CustomHomeInfoManager instance;

    /**
     * Reassigned to new lists and subList views by several methods, so a reference taken earlier
     * from getSecondCategories may not reflect later changes.
     */
    private List<SecondCategory> secondCategories = new ArrayList<>();
    /**
     * Filled from the recommendation response in fetchRecomCategories and cleared at the start of
     * each fetch.
     */
    private List<SecondCategory> recomCategories = new ArrayList<>();
    private CustomHomeConfig config;

    private HomeApi homeApi;
    /**
     * Set once recommendations are merged and reset by fetchRecomCategories; getCategoryIds merges
     * only while it is false.
     */
    private boolean recomAdded;

    private static final int minCount = 3;
    /**
     * Target list length: fillCategories does nothing once it is reached, and promoted categories
     * are inserted only into a full list.
     */
    private static final int maxSize = 7;

    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, the window in which promoted categories are inserted.
     */
    private static final long ONE_DAY_MILLIS = 24 * 3600 * 1000;
    private static final int insertPos = 4;  //推荐分区默认插入位置

    /**
     * Registering with EventBus lets onEventMainThread receive login events for as long as the
     * singleton lives.
     */
    private CustomHomeInfoManager() {
        loadCategories();
        EventBus.getDefault().register(this);
    }

    /**
     * Created lazily on the first call, which also restores the saved list.
     */
    public static CustomHomeInfoManager getInstance() {
        if (instance == null) {
            instance = new CustomHomeInfoManager();
        }
        return instance;
    }

    /**
     * Also creates spHelper, which saveCategories and insertPromotedCategories rely on. A missing
     * or empty value keeps the empty field list, and unparsable JSON resets it to empty.
     */
    private void loadCategories() {
        spHelper = new SpHelper();
        String categories = spHelper.getString(customCategoryKey);
        if (!TextUtils.isEmpty(categories)) {
            try {
                secondCategories = JSON.parseArray(categories, SecondCategory.class);
            } catch (Exception ignored) {
                secondCategories = new ArrayList<>();
            }
        }
    }

    public void refresh() {
        fetchConfig();
    }

    /**
     * The steps run in order on success: merge fields into the stored entries, remove entries
     * unknown to the new config, then fill. removeInvalidCategories reads config, so config must
     * be assigned first.
     */
    private void fetchConfig() {
        APIHelper.getInstance().getCustomHomeConfig(new JsonCallback<CustomHomeConfig>() {
            @Override
            public void onSuccess(CustomHomeConfig response) {
                super.onSuccess(response);
                config = response;
                // mergeCategories also sends the icon refresh request when a stored list exists.
                mergeCategories(config.getSecondCategoryList(), config.getReplenishSecondCategoryList());
                removeInvalidCategories();
                fillCategories();
            }
        });
    }

    /**
     * Skips the merge and removal steps of a refresh and only tops the list up against the new
     * config.
     */
    public void setConfig(CustomHomeConfig config) {
        this.config = config;
        fillCategories();
    }

    /**
     * Example: three stored entries and two recommendations give insertPos 3 and five entries.
     * Replenish entries then add two more to reach seven, promoted categories may replace the
     * tail, and the result is saved. With no config nothing happens.
     */
    private void fillCategories() {
        if (config == null) {
            return;
        }

        // At seven or more entries nothing is changed or saved.
        if (secondCategories.size() < maxSize) {
            // hasNickname is used here as the logged-in check; recommendations are skipped when it
            // is false.
            if (!recomCategories.isEmpty() && (UserInfoManger.getInstance().hasNickname())) {
                recomAdded = true;
                int insertPos;
                if (secondCategories.size() <= fallbackInsertPos) {
                    insertPos = secondCategories.size();
                } else {
                    insertPos = fallbackInsertPos;
                }

                secondCategories.addAll(insertPos, recomCategories);

                //去重
                Set<SecondCategory> set = new LinkedHashSet<>(secondCategories);
                secondCategories = new ArrayList<>(set);
                if (secondCategories.size() > maxSize) {
                    // subList is a view of the deduplicated list and becomes the live list from
                    // here on.
                    secondCategories = secondCategories.subList(0, maxSize);
                }
            }

            //兜底补齐数据
            List<SecondCategory> replenishList = config.getReplenishSecondCategoryList();
            if (replenishList != null) {
                for (SecondCategory secondCategory : replenishList) {
                    // Checked before contains so the loop stops as soon as seven entries are
                    // reached.
                    if (secondCategories.size() >= maxSize) {
                        break;
                    }
                    if (!secondCategories.contains(secondCategory)) {  //去重
                        secondCategories.add(secondCategory);
                    }
                }
            }

            //插入大力推的分区
            secondCategories = insertPromotedCategories(secondCategories);

            saveCategories(secondCategories);
        }
    }

    /**
     * 插入大力推的分区
     *
     * @param secondCategories 当前分区列表
     * @return 插入结果
     */
    private List<SecondCategory> insertPromotedCategories(List<SecondCategory> secondCategories) {
        // Only fills a list that already has seven entries. Example: A B C D E F G with promoted X
        // becomes A B C D X E F G, and trimming to seven drops G. Both callers pass the field
        // itself, so the field size check matches the parameter.
        if (secondCategories != null && this.secondCategories.size() >= maxSize && config != null) {  //只有用户数据满7个时才能插入大力推的分区
            // The first eligible call stores the current time; the 24-hour window is measured from
            // it and is not reset in this class.
            long firstShowTime = spHelper.getLong(positiveTimeKey, 0L);
            if (firstShowTime == 0) {
                firstShowTime = System.currentTimeMillis();
                spHelper.putLong(positiveTimeKey, firstShowTime);
            }

            // Past the window nothing new is inserted, but entries inserted earlier stay in the
            // saved list.
            if (System.currentTimeMillis() - firstShowTime <= ONE_DAY_MILLIS) {  //未过24小时
                List<SecondCategory> insertResults = config.getInsertSecondCates();
                if (insertResults != null && !insertResults.isEmpty()) {  //插入对应位置
                    int insertPos = CustomHomeInfoManager.insertPos;
                    secondCategories.addAll(insertPos, insertResults);

                    //去重
                    Set<SecondCategory> set1 = new LinkedHashSet<>(secondCategories);
                    secondCategories = new ArrayList<>(set1);
                    if (secondCategories.size() > maxSize) {
                        secondCategories = secondCategories.subList(0, maxSize);
                    }
                }
            }
        }

        return secondCategories;
    }

    /**
     * Drops every entry whose id is not in the config's full id list. It uses config and
     * getAllCate2Ids directly, so both must be non-null.
     */
    private void removeInvalidCategories() {
        List<String> ids = config.getAllCate2Ids();
        List<SecondCategory> invalidList = new ArrayList<>();
        for (SecondCategory category : secondCategories) {
            if (!ids.contains(category.getId())) {
                invalidList.add(category);
            }
        }
        secondCategories.removeAll(invalidList);
    }

    public void setSecondCategories(List<SecondCategory> categories) {
        this.secondCategories = categories;
        if (this.secondCategories != null && this.secondCategories.size() >= maxSize) {
            saveCategories(categories);
        } else {
            fillCategories();
        }
    }

    /**
     * Only acts when a list already exists. The first argument must be non-null, since addAll would
     * throw; a null replenishList is skipped. Display fields are copied onto matching entries, the
     * list is saved only if a field differed, and the icon refresh request is always made.
     */
    public void mergeCategories(List<SecondCategory> categories, List<SecondCategory> replenishList) {
        if (secondCategories != null && !secondCategories.isEmpty()) {
            List<SecondCategory> primaryList = new ArrayList<>();
            primaryList.addAll(categories);
            if (replenishList != null) {
                primaryList.addAll(replenishList);
            }

            boolean changed = false;
            // Replenish entries come after the primary ones, so when both carry the same category
            // the replenish fields are applied last and win.
            for (SecondCategory newest : primaryList) {
                // indexOf uses SecondCategory equality, so the match is the stored object and its
                // fields are updated in place.
                int index = secondCategories.indexOf(newest);
                if (index >= 0) {
                    SecondCategory category = secondCategories.get(index);
                    if (!TextUtils.equals(category.getIsVertical(), newest.getIsVertical())
                            || !TextUtils.equals(category.getCateIcon(), newest.getCateIcon())
                            || !TextUtils.equals(category.getCateIconNew(), newest.getCateIconNew())
                            || !TextUtils.equals(category.getPushNearby(), newest.getPushNearby())
                            || !TextUtils.equals(category.getName(), newest.getName())) {
                        changed = true;
                        category.setIsVertical(newest.getIsVertical());
                        category.setName(newest.getName());
                        category.setPushNearby(newest.getPushNearby());
                        category.setCateIcon(newest.getCateIcon());
                        category.setCateIconNew(newest.getCateIconNew());
                    }
                }
            }
            if (changed) {
                saveCategories(secondCategories);
            }

            refreshCateIcons();
        }
    }


    /**
     * Sends the stored ids that parse as integers, sorted ascending and comma-joined without a
     * trailing comma; for example "12", "3", "x" gives "3,12". Only cateIconNew is taken from the
     * response, and the list is saved if any icon changed. Errors are only logged.
     */
    private void refreshCateIcons() {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < secondCategories.size(); i++) {
            SecondCategory secondCategory = secondCategories.get(i);
            String id = secondCategory.getId();
            if (DYNumberUtils.isInteger(id)) {
                ids.add(DYNumberUtils.parseInt(id));
            }
        }
        // Same result as natural Integer ordering.
        Collections.sort(ids, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                int compare = 0;
                if (o1 > o2) {
                    compare = 1;
                } else if (o1 < o2) {
                    compare = -1;
                }
                return compare;
            }
        });

        StringBuilder idsBuilder = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            if (i == ids.size() - 1) {
                idsBuilder.append(ids.get(i));
            } else {
                idsBuilder.append(ids.get(i)).append(",");
            }
        }

        // The API proxy is created on first use and reused afterwards.
        if (homeApi == null) {
            homeApi = ServiceGenerator.create(HomeApi.class);
        }
        APISubscriber<List<SecondCategory>> subscriber = new APISubscriber<List<SecondCategory>>() {
            @Override
            public void onNext(List<SecondCategory> newest) {
                // A null or empty response leaves the stored list untouched.
                if (newest != null && newest.size() != 0) {
                    boolean changed = false;
                    for (int i = 0; i < newest.size(); i++) {
                        SecondCategory category = newest.get(i);
                        int index = secondCategories.indexOf(category);
                        if (index != -1) {
                            if (!TextUtils.equals(secondCategories.get(index).getCateIconNew(), category.getCateIconNew())) {
                                changed = true;
                                secondCategories.get(index).setCateIconNew(category.getCateIconNew());
                            }
                        }
                    }
                    if (changed) {
                        saveCategories(secondCategories);
                    }
                }
            }

            @Override
            protected void onError(int errCode, String message, Throwable throwable) {
                MasterLog.debug("ui4.0", "getCate2Infos error:", message);
            }
        };
        homeApi.getSecondCategories(DYHostAPI.apiHost, idsBuilder.toString()).subscribe(subscriber);
    }

    /**
     * Serializes with fastjson and overwrites the previous value under customCategoryKey.
     */
    private void saveCategories(List<SecondCategory> categories) {
        spHelper.putString(customCategoryKey, JSON.toJSONString(categories));
    }

    public CustomHomeConfig getConfig() {
        return config;
    }

    /**
     * Sorts in place by ascending getOrder; Collections.sort is stable, so equal orders keep their
     * relative position.
     */
    private void sortByOrder(List<CustomHomeItem> customHomeItems) {
        Collections.sort(customHomeItems, new Comparator<CustomHomeItem>() {
            @Override
            public int compare(CustomHomeItem lhs, CustomHomeItem rhs) {
                int compare = 0;
                if (lhs.getOrder() > rhs.getOrder()) {
                    compare = 1;
                } else if (lhs.getOrder() < rhs.getOrder()) {
                    compare = -1;
                }
                return compare;
            }
        });
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SecondCategory> getSecondCategories() {
        return secondCategories;
    }

    /**
     * Merges recommendations only if there are some, they are not yet added and the user has a
     * nickname. Then it inserts promoted categories, saves, and returns each id followed by a
     * comma, e.g. "1,5,9,". An empty list gives "".
     */
    public String getCategoryIds() {
        if (!recomCategories.isEmpty()
                && !recomAdded
                && UserInfoManger.getInstance().hasNickname()) {

            recomAdded = true;
            int insertPos;

            List<SecondCategory> recomList = new ArrayList<>();
            recomList.addAll(recomCategories);

            if (config != null && config.getReplenishSecondCategoryList() != null) {
                recomList.addAll(config.getReplenishSecondCategoryList());
            }

            // this.insertPos resolves to the static default of 4, because the local variable
            // shadows the name.
            if (secondCategories.size() <= this.insertPos) {
                insertPos = secondCategories.size();
            } else {
                insertPos = this.insertPos;
            }

            // Unlike fillCategories, replenish entries are inserted together with recommendations
            // here. For example, two stored entries, three recommendations and four replenish
            // entries make nine before dedup, then seven after trimming.
            secondCategories.addAll(insertPos, recomList);

            //去重
            Set<SecondCategory> set = new LinkedHashSet<>(secondCategories);
            secondCategories = new ArrayList<>(set);

            if (secondCategories.size() > maxSize) {  //超出最大限制时截断
                secondCategories = secondCategories.subList(0, maxSize);
            }
        }

        //插入大力推的分区
        secondCategories = insertPromotedCategories(secondCategories);

        saveCategories(secondCategories);
        StringBuilder builder = new StringBuilder();
        for (SecondCategory ids : secondCategories) {
            builder.append(ids.getId()).append(",");
        }
        return builder.toString();
    }

    /**
     * EventBus delivers each login-success event here on the main thread.
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        fetchRecomCategories();
    }

    /**
     * Until the response arrives, or if it fails, recomCategories stays empty, so fillCategories
     * and getCategoryIds skip the recommendation step. Without a nickname no request is sent.
     */
    public void fetchRecomCategories() {
        recomCategories.clear();
        recomAdded = false;
        if (!UserInfoManger.getInstance().hasNickname()) {
            MasterLog.info(TAG, "request big data recom cate2 list, but no logined");
            return;
        }

        APIHelper.getInstance().getUserRecomCate2List(new DefaultCallback<UserRecomCate2List>() {
            @Override
            public void onSuccess(UserRecomCate2List response) {
                super.onSuccess(response);
                if (response != null && response.getSecondCategoryList() != null) {
                    recomCategories = response.getSecondCategoryList();
                }
            }
        });
    }

    /**
     * Returns up to eight replenish entries not already in the list, in config order; with no
     * config or an empty replenish list it returns an empty list.
     */
    public List<SecondCategory> getAvailableReplenish() {
        List<SecondCategory> availableReplenish = new ArrayList<>();
        if (config != null) {
            List<SecondCategory> replenishList = config.getReplenishSecondCategoryList();
            if (replenishList != null && replenishList.size() > 0) {
                for (SecondCategory replenish : replenishList) {
                    if (secondCategories != null && secondCategories.contains(replenish)) {
                        continue;
                    }
                    availableReplenish.add(replenish);
                    if (availableReplenish.size() >= maxReplenishCount) {
                        break;
                    }
                }
            }
        }
        return availableReplenish;
    }

}
