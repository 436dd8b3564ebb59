/*
 * Selects the dynamic corner-tag switches from AppConfig that apply to one category, or to all
 * categories, and uses them to put picture tags on rooms in a list an adapter displays. tagRooms
 * joins the switch flags and the qualifying room ids into comma-separated strings, and
 * fetchCornerTags sends both in one APIHelper request. applyCornerTags then writes the returned
 * picture URLs onto the matching Room objects and refreshes the adapter. The switch list is fixed
 * at construction. The adapter must be the one showing the same list, because the update changes
 * that list in place after the reply arrives.
 */
package tv.douyu.nf.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.model.bean.DynamicCornerTagBean;
import tv.douyu.model.bean.SwitchBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.Room;

public class DynamicCornerTagger {
    /**
     * Filled once by the constructor and never null; when it stays empty, tagRooms does nothing.
     */
    private List<SwitchBean.DCTSwitch> switches = new ArrayList<>();
    private final BaseAdapter adapter;
    /**
     * Passing this id keeps every non-null switch instead of filtering by cid1 and cid2.
     */
    private static final String ALL_CATE_ID = "-1000";

    private DynamicCornerTagger(String cate_id, @NonNull BaseAdapter mAdapter) {
        this.adapter = mAdapter;

        List<SwitchBean.DCTSwitch> list = AppConfig.getInstance().getDctSwitches();
        if (list != null && !list.isEmpty()) {
            for (SwitchBean.DCTSwitch dctSwitch : list) {
                if (dctSwitch != null) {
                    if (ALL_CATE_ID.equals(cate_id)) {
                        switches.add(dctSwitch);
                    } else {
                        // A switch is kept when its cid1 or its cid2 list contains cate_id: with
                        // cid1 [3] and cid2 [7], the ids "3" and "7" keep it and "8" does not.
                        List<String> cid1 = dctSwitch.getCid1();
                        List<String> cid2 = dctSwitch.getCid2();
                        boolean inCid1 = cid1 != null && !cid1.isEmpty() && cid1.contains(cate_id);
                        boolean inCid2 = cid2 != null && !cid2.isEmpty() && cid2.contains(cate_id);

                        if (inCid1 || inCid2) {
                            switches.add(dctSwitch);
                        }
                    }
                }
            }
        }
        MasterLog.info("zhonghua-", "\n分区cid: " + cate_id);
        MasterLog.info("zhonghua-", "\n分区对应的动态开关: " + switches);

    }

    /**
     * 分区cate id为-1000
     *
     * @param adapter need adapter
     * @return dynamic corner tagger
     */
    public static DynamicCornerTagger forAllCategories(BaseAdapter adapter) {
        return new DynamicCornerTagger(ALL_CATE_ID, adapter);
    }

    /**
     * 按分区cate id创建
     *
     * @param cate_id cate id
     * @param adapter adapter
     * @return dynamic corner tagger
     */
    public static DynamicCornerTagger forCategory(String cate_id, BaseAdapter adapter) {
        return new DynamicCornerTagger(cate_id, adapter);
    }

    /**
     * Builds the same tagger as forCategory.
     */
    public static DynamicCornerTagger forCategoryWithAdapter(String cate_id, BaseAdapter adapter) {
        return new DynamicCornerTagger(cate_id, adapter);
    }

    /**
     * 先获取分区对应的动态开关flags
     * 再遍历数据 并找出需要打角标的rid
     *
     * @param data 请求分页数据
     */
    public void tagRooms(List<WrapperModel> data) {
        if (data == null || data.isEmpty()) {
            MasterLog.debug("zhonghua-", "数据为空");
            return;
        }

        StringBuilder flags_sb = new StringBuilder();
        StringBuilder rids_sb = new StringBuilder();

        List<SwitchBean.DCTSwitch> switches = this.switches;

        if (switches == null || switches.isEmpty()) return;

        for (SwitchBean.DCTSwitch dctSwitch : switches) {
            if (dctSwitch == null) continue;

            String flag = dctSwitch.getFlag();
            if (!TextUtils.isEmpty(flag)) {
                flags_sb.append(flag).append(",");
            }

        }
        String rawFlags = flags_sb.toString();
        // Drops the trailing comma, so flags "a" and "b" give "a,b". With no non-empty flags this
        // stays empty, and fetchCornerTags returns without sending a request.
        String flags = rawFlags.length() > 0 ? rawFlags.substring(0, flags_sb.length() - 1) : rawFlags;


        for (WrapperModel wrapperModel : data) {
            Object object = wrapperModel.getObject();
            if (!(object instanceof Room)) continue;

            Room room = (Room) object;

            // The first switch that applies decides, and break stops the scan so each room entry
            // adds its id once. A switch with a non-empty cid2 applies only when the room's
            // cate_id is listed there; a switch with no cid2 but a non-empty cid1 applies to every
            // room. For example, with switches {cid2:[5]} and {cid1:[1]}, a room in category 9 is
            // still added through the second switch.
            for (SwitchBean.DCTSwitch dctSwitch : switches) {
                if (dctSwitch == null) continue;

                List<String> cid1 = dctSwitch.getCid1();
                List<String> cid2 = dctSwitch.getCid2();

                if (cid2 != null && !cid2.isEmpty()) {
                    if (cid2.contains(room.getCate_id())) {
                        rids_sb.append(room.getRoom_id()).append(",");
                        break;
                    }
                } else if (cid1 != null && !cid1.isEmpty()) {
                    rids_sb.append(room.getRoom_id()).append(",");
                    break;
                }
            }
        }

        String rawRids = rids_sb.toString();
        // Trimmed the same way as the flags; duplicate room entries in data put the same id in
        // twice.
        String rids = rawRids.length() > 0 ? rawRids.substring(0, rids_sb.length() - 1) : rawRids;

        fetchCornerTags(data, rids, flags);
    }


    private void fetchCornerTags(List<WrapperModel> data, String rids, String flags) {
        if (data == null || data.isEmpty() || TextUtils.isEmpty(rids) || TextUtils.isEmpty(flags)) {
            return;
        }
        MasterLog.debug("zhonghua-", "开始查询动态角标接口\n" + "rids = " + rids + "\nflags = " + flags);

        // The reply arrives later and mutates the same list data. On failure the rooms keep their
        // current tags.
        APIHelper.queryDynamicCornerTags(rids, flags, new DefaultListCallback<DynamicCornerTagBean>() {
            @Override
            public void onSuccess(List<DynamicCornerTagBean> dynamicCornerTagBeans) {
                super.onSuccess(dynamicCornerTagBeans);
                MasterLog.debug("zhonghua-", "pubg接口请求成功：" + dynamicCornerTagBeans);

                // Tags are matched by room id rather than by position, so rooms reordered or added
                // since the request still get the right tag.
                applyCornerTags(dynamicCornerTagBeans, data);
            }


            @Override
            public void onFailure(String code, String msg) {
                MasterLog.debug("zhonghua-", "pubg接口请求失败");
            }
        });

    }

    /**
     * @param tagBeans 接口请求下来的数据
     * @param data  原始数据
     */
    private void applyCornerTags(List<DynamicCornerTagBean> tagBeans, List<WrapperModel> data) {
        if (tagBeans == null || tagBeans.isEmpty() || data == null || data.isEmpty()) {
            MasterLog.debug("zhonghua-", "入参有误");
            return;
        }

        boolean needNotifyDataSetChanged = false;
        Map<String, String> roomTagUrls = new HashMap<>();

        for (DynamicCornerTagBean bean : tagBeans) {
            if (bean == null) continue;

            // When the reply lists a room id more than once, the later picture URL overwrites the
            // earlier one.
            roomTagUrls.put(bean.getRoomId(), bean.getPicUrl());
        }

        for (int i = 0; i < data.size(); i++) {
            WrapperModel model = data.get(i);
            if (null == model) continue;

            Object object = model.getObject();
            if (!(object instanceof Room)) continue;

            Room room = (Room) object;
            // Every Room in the list is cleared first, so rooms missing from the reply lose any
            // tag set by an earlier pass.
            room.setDynamicGameTag("");

            String rid = room.getRoom_id();
            if (roomTagUrls.containsKey(rid)) {
                MasterLog.debug("zhonghua-", "rid matched！---" + rid);

                room.setDynamicGameTag(roomTagUrls.get(rid));

                needNotifyDataSetChanged = true;
            }
        }

        // The adapter is refreshed only when at least one room received a URL.
        if (needNotifyDataSetChanged) {
            adapter.notifyDataSetChanged();

        }
    }

}
