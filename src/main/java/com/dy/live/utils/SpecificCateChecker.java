/*
 * Applies a room category described by a Bundle. With no second-level category it only reports
 * onFinished, and with a complete third-level category it commits directly. Otherwise it loads the
 * third-level list for cid2, takes the first entry and commits that. The commit goes through
 * ModifyCategoryModel; on success the shared RoomBean from UserRoomInfoManager is updated and the
 * listener gets the display name through onResult, while each failure or empty result ends in
 * onFinished. The type field picks both the submit method and the vertical flag.
 */
package com.dy.live.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmeto.live.liveanchor.beans.RoomBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.activity.modifycategory.ModifyCategoryModel;
import com.dy.live.bean.ModifyCateCmtBean;
import com.dy.live.bean.ThirdCategoryBean;
import com.orhanobut.logger.MasterLog;

import java.io.Serializable;
import java.util.List;

public class SpecificCateChecker {

    public static class Bundle implements Serializable{
        public String type;//"2"：设置为竖屏分类；其它：非竖屏
        public String cid2;
        public String cid3;
        public String cname2;
        public String cname3;
    }

    /**
     * Same object that fetchThirdCategory fills in, so the caller's Bundle gains cid3 and cname3
     * after an automatic pick.
     */
    private Bundle bundle;

    public SpecificCateChecker(Bundle bundle) {
        this.bundle = bundle;
    }

    public void checkCategory(@NonNull final Listener listener) {
        if (null == bundle) {
            listener.onFinished();
            return;
        }

        String cid2 = bundle.cid2;
        String cname2 = bundle.cname2;
        String cid3 = bundle.cid3;
        String cname3 = bundle.cname3;

        // An id without a name, or a name without an id, counts as missing; e.g. cid2 "1" with an
        // empty cname2 finishes without any request.
        if (TextUtils.isEmpty(cid2) || TextUtils.isEmpty(cname2)) {
            //二级分类为空
            listener.onFinished();
        } else {
            boolean isCate3Valid = !TextUtils.isEmpty(cid3) && !TextUtils.isEmpty(cname3);
            if (isCate3Valid) {
                //三级分类有效
                //直接设置分类
                applyCategory(bundle, listener);
            } else {
                //三级分类无效，自动请求三级分类列表并设置第一个三级分类
                fetchThirdCategory(bundle, listener);
            }
        }

    }

    private void applyCategory(final Bundle bundle, final Listener listener) {
        if (null == bundle || null == listener) {
            return;
        }

        ModifyCategoryModel categoryModel = new ModifyCategoryModel();
        ModifyCategoryModel.CategoryCallback.CommitCateChange callback = new ModifyCategoryModel.CategoryCallback.CommitCateChange() {
            @Override
            public void onCommitSuccess(ModifyCateCmtBean beanData) {
                RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();
                roomBean.setCateID(bundle.cid2);
                roomBean.setGameName(bundle.cname2);
                roomBean.setChildId(bundle.cid3);
                roomBean.setChildName(bundle.cname3);
                // Type "2" stores "1" as vertical; any other type, null included, stores "0".
                roomBean.setIsVertical("2".equals(bundle.type) ? "1" : "0");

                listener.onResult(UserRoomInfoManager.getInstance().getCateDisplayName());
            }

            @Override
            public void onCommitError(int errorCode, String msg) {
                listener.onFinished();
            }
        };
        // A null type becomes "" because switching on a null String throws NullPointerException;
        // it then falls to default together with "1".
        switch (bundle.type == null ? "" : bundle.type) {
            case "2":
                categoryModel.submitCateChangeSafe(bundle.cid2, bundle.cid3, callback);
                break;
            case "1":
            default:
                categoryModel.submitCateChange(bundle.cid2, bundle.cid3, callback);
        }
    }

    private void fetchThirdCategory(final Bundle bundle, final Listener listener) {
        if (null == listener || null == bundle) {
            return;
        }

        ModifyCategoryModel categoryModel = new ModifyCategoryModel();
        categoryModel.loadThirdCates(bundle.cid2, new ModifyCategoryModel.CategoryCallback.ListDataEvent<ThirdCategoryBean>() {
            @Override
            public void onDataLoaded(List<ThirdCategoryBean> data) {
                MasterLog.info("dev_b-", "[户外-自动请求三级分类列表]成功:" + data);

                // Only the first third-level category is tried; a null or empty list or a null
                // first entry ends with onFinished.
                if (null == data || data.isEmpty() || null == data.get(0)) {
                    listener.onFinished();
                } else {
                    ThirdCategoryBean bean = data.get(0);
                    MasterLog.info("dev_b-", "[户外-自动设置第一个三级分类]id = " + bean.getId());
                    // Writing into the bundle lets applyCategory commit and store the chosen id
                    // and name.
                    bundle.cid3 = bean.getId();
                    bundle.cname3 = bean.getName();

                    applyCategory(bundle, listener);
                }
            }

            @Override
            public void onDataError(int errorCode, String msg) {
                listener.onFinished();
                MasterLog.info("dev_b-", "[户外-自动请求三级分类列表]失败");
            }
        });
    }

    public interface Listener {
        void onFinished();

        void onResult(String cateDisplayText);
    }


}
