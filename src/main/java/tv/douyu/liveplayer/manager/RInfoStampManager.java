/*
 * Fetches a room's stamp template in two requests and lays stamps out over six numbered view
 * slots. loadStampTemplate treats an empty or "0" template id as no template and shows the room id
 * in the title slot alone. Otherwise it loads the scene config, picks the mobileY or mobileX
 * detail id by positionMode, loads that detail, and hands a base position plus up to six
 * ExtraContent entries to Callback.updateStampLayout. StampViewController draws on a
 * LPRoomInfoStampView array: updateStamps puts the title in one 1-based slot and custom text in
 * the others, and showTitleOnly always uses slot 5, which is also the default position.
 */
package tv.douyu.liveplayer.manager;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.lib.utils.DYHandler;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.liveplayer.widget.LPRoomInfoStampView;
import tv.douyu.model.bean.RInfoStampScene;
import tv.douyu.model.bean.RInfoStampTemplate;

/**
 * 标题戳模块的请求工具类
 */
public class RInfoStampManager {

    public static class Type {
        public static final int TYPE_ZERO = 0;
        public static final int TYPE_ONE = 1;

    }

    public static class PosMap {
        public static final int POS_1 = 1;

        public static final int POS_2 = 2;

        public static final int POS_3 = 3;

        public static final int POS_4 = 4;

        public static final int POS_5 = 5;

        public static final int POS_6 = 6;

        /**
         * These share values with POS_5 and POS_6, so neither pair can be used as separate cases
         * in one switch.
         */
        public static final int POS_5_ALT = 5;

        public static final int POS_6_ALT = 6;
    }

    public static final String CODE_ZERO = "0";

    /**
     * POS_1 selects the scene's mobileY detail id; any other value selects mobileX.
     */
    private int positionMode;

    public static class ExtraContent {
        public int position;
        public String content;

        ExtraContent(RInfoStampTemplate.Config obj) {
            // A position that can't be parsed becomes -1, which updateStamps then ignores.
            position = DYNumberUtils.parseInt(obj.getPosition(), -1);
            content = obj.getContent();
        }
    }

    /**
     * Slot n is views[n - 1]; updateStamps may touch indices 0 to 5, and showTitleOnly always uses
     * index 4.
     */
    public static class StampViewController {
        private LPRoomInfoStampView[] views;
        private DYHandler handler;

        public StampViewController(LPRoomInfoStampView[] views) {
            this.views = views;
            this.handler = new DYHandler();
        }

        /**
         * @param posIndex posIndex基数为[1, 6]，越界时取5
         */
        public void updateStamps(int posIndex, List<ExtraContent> list, String title) {
            //clean up
            for (LPRoomInfoStampView view : views) {
                view.showBasicInfo(false);
                view.updateCustomContent("");
            }

            //basic info
            for (int i = 0; i < views.length; i++) {
                // Any position outside 1 to 6 becomes 5, so posIndex 0 or 9 puts the title in
                // views[4]; the check runs before the first comparison, so every index sees the
                // clamped value.
                if (posIndex <= 0 || posIndex > 6) {
                    posIndex = 5;
                }
                if (i == posIndex - 1) {//转成数组基数
                    views[i].updateBasicInfo(title);
                    views[i].showBasicInfo(true);
                } else {
                    views[i].showBasicInfo(false);
                }
            }

            //custom content
            if (list == null || list.size() <= 0) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                ExtraContent content = list.get(i);
                // Entries outside 1 to 6 are skipped, and a later entry with the same position
                // overwrites the text of an earlier one.
                if (content != null && content.position > 0 && content.position <= 6) {
                    views[content.position - 1].updateCustomContent(content.content);
                }
            }
        }

        public void showTitleOnly(final String title) {
            // The work is posted through the handler rather than run in place; every slot is
            // cleared, then only the fifth slot is made visible with the title.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (LPRoomInfoStampView view : views) {
                        view.showBasicInfo(false);
                        view.updateCustomContent("");
                    }

                    views[4].setVisibility(View.VISIBLE);
                    views[4].showBasicInfo(true);
                    views[4].updateBasicInfo(title);
                    views[4].updateCustomContent(null);
                }
            });
        }
    }

    public RInfoStampManager(int positionMode, @NonNull Callback callback) {
        this.positionMode = positionMode;
        this.callback = callback;
    }

    public interface Callback {

        void updateStampLayout(int position, List<ExtraContent> list);
    }

    /**
     * Receives the parsed layout; the manager itself never calls updateStamps.
     */
    private Callback callback;

    public void loadStampTemplate(String temId, final StampViewController stampViewController) {
        // An empty id or "0" means there is no template, so the title is shown alone without any
        // request.
        if (!TextUtils.isEmpty(temId) && !TextUtils.equals(temId, "0")) {
            MasterLog.info("stamp-log-", "\nRInfoStampManager 请求模版config: ---" + temId);
            APIHelper.getInstance().getStampScene(temId, new JsonCallback<RInfoStampScene>() {
                @Override
                public void onSuccess(RInfoStampScene rInfoStampScene) {
                    super.onSuccess(rInfoStampScene);
                    MasterLog.info("stamp-log-", "\n请求模版config成功: " + rInfoStampScene);
                    // A null scene or config ends the chain without a callback, and a failure only
                    // logs, so the views keep their current state.
                    if (rInfoStampScene != null) {
                        RInfoStampScene.Config config = rInfoStampScene.getConfig();
                        if (config == null) {
                            return;
                        }
                        //开始请求模板
                        String detailId = null;
                        switch (positionMode) {
                            case PosMap.POS_1:
                                detailId = config.getMobileY();
                                break;
                            case PosMap.POS_2:
                            case PosMap.POS_3:
                            case PosMap.POS_4:
                            default:
                                detailId = config.getMobileX();
                                break;
                        }
                        loadTemplateDetail(detailId);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    MasterLog.info("stamp-log-", "\n请求模版config失败: " + code + msg);
                }

                private void loadTemplateDetail(String detailId) {
                    MasterLog.info("stamp-log-", "\nRInfoStampManager 请求模版详情: ---" + detailId);
                    // An empty detail id falls back to the title-only layout, the same as having
                    // no template.
                    if (TextUtils.isEmpty(detailId)) {
                        stampViewController.showTitleOnly(RoomInfoManager.getInstance().getRoomId());
                    } else {
                        APIHelper.getInstance().getStampTemplate(detailId, new JsonCallback<RInfoStampTemplate>() {
                            @Override
                            public void onSuccess(RInfoStampTemplate rInfoStampTemplate) {
                                super.onSuccess(rInfoStampTemplate);
                                MasterLog.info("stamp-log-", "\nRInfoStampManager 请求模版详情成功: ---" + rInfoStampTemplate);
                                // 5 is the default base position, the same as the fallback slot in
                                // updateStamps.
                                int basePos = 5;
                                List<ExtraContent> list = new ArrayList<>();

                                // A null template body means the callback is not invoked.
                                if (rInfoStampTemplate != null) {
                                    RInfoStampTemplate.RoomPos roomPos = rInfoStampTemplate.getRoomPos();
                                    if (roomPos != null) {
                                        basePos = DYNumberUtils.parseInt(roomPos.getPosition(), 5);
                                    }

                                    List<RInfoStampTemplate.Config> data = rInfoStampTemplate.getConfig();
                                    if (data != null && data.size() > 0) {
                                        if (data.size() > 6) {
                                            // Only the first six entries are kept, one for each
                                            // slot; null entries among them are skipped.
                                            data = data.subList(0, 6);
                                        }
                                        for (RInfoStampTemplate.Config extra : data) {
                                            if (extra != null) {
                                                list.add(new ExtraContent(extra));
                                            }
                                        }
                                    }

                                    if (callback != null) {
                                        callback.updateStampLayout(basePos, list);
                                    }
                                }

                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                super.onFailure(code, msg);
                                MasterLog.info("stamp-log-", "\nRInfoStampManager 请求模版详情失败: ---" + code + msg);
                            }
                        });
                    }
                }

            });
        } else {
            stampViewController.showTitleOnly(RoomInfoManager.getInstance().getRoomId());
        }
    }
}
