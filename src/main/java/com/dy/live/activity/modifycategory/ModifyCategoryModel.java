/*
 * Loads room category lists and submits category changes. Each server reply is converted into
 * FirstCategoryBean, SecondCateGoryBean or ThirdCategoryBean and passed to a ListDataEvent or
 * CommitCateChange callback. First- and second-level results are cached in firstCates and
 * secondCates, and callbacks receive those same list objects, which later loads clear and refill.
 * Paged loads keep an offset and an ended flag per level: fetchNext false restarts at offset 0, a
 * full page of 20 moves the offset up by 20, and a shorter page marks the level ended so later
 * fetchNext calls return without a request. Requests are asynchronous, so the lists and offsets
 * change only when replies arrive.
 */
package com.dy.live.activity.modifycategory;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYNumberUtils;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.api.HttpCallbackArray;
import com.dy.live.bean.FirstCategoryBean;
import com.dy.live.bean.ModifyCateCmtBean;
import com.dy.live.bean.SecondCateGoryBean;
import com.dy.live.bean.ThirdCategoryBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DYApiRequester;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.model.bean.GetCate1ListForLiveBean;
import tv.douyu.model.bean.GetCate2ListForLiveBean;

public class ModifyCategoryModel implements IModifyCategoryModel {

    /**
     * Offset sent with the next paged request. It is reset to 0 for a first-page load and raised
     * by 20 after each full page.
     */
    private int firstOffset = 0;
    private int secondOffset = 0;
    private int thirdOffset = 0;

    /**
     * These lists are handed to callbacks by reference. A holder sees them cleared and refilled by
     * later loads; for example, a next page appends to the very list the first page delivered.
     */
    private List<FirstCategoryBean> firstCates = new ArrayList<>();
    private List<SecondCateGoryBean> secondCates = new ArrayList<>();
    private List<ThirdCategoryBean> thirdCates = new ArrayList<>();

    /**
     * Set when a page brings back fewer than 20 items or no list, and cleared only by a full page.
     * While it is set, fetchNext calls return at once; a fetchNext false call is never blocked by
     * it.
     */
    private boolean firstCatesEnded = false;
    private boolean secondCatesEnded = false;
    private boolean thirdCatesEnded = false;

    public ModifyCategoryModel() {
    }

    /**
     * Fetches the whole first-level list in one GET. tname fills both the short and the full name.
     * A null or empty list returns without calling callback, so the caller gets neither data nor
     * an error and firstCates keeps its old contents. callback must be non-null.
     */
    @Override
    public void loadFirstCates(final ModifyCategoryModel.CategoryCallback.ListDataEvent<FirstCategoryBean> callback) {

        DYApiRequester.newGet()
                .setUrl(APIHelper.API_HOST, "Livenc/Cate/getLiveCate1CustomList")
                .setCommonParamsOptions(true, true)
                .setEncryptHeaders(true)
                .build()
                .execute(new DefaultListCallback<Cate1>() {

                    @Override
                    public void onSuccess(List<Cate1> cateList) {
                        super.onSuccess(cateList);
                        if (cateList == null || cateList.isEmpty()) {
                            return;
                        }

                        // Converts into a temporary list first, so firstCates is replaced only
                        // after every entry has been built.
                        List<FirstCategoryBean> tempCates = new ArrayList<>();
                        for (Cate1 cateBean : cateList) {
                            FirstCategoryBean firstBean = new FirstCategoryBean();
                            firstBean.setShortName(cateBean.getTname());
                            firstBean.setCateName(cateBean.getTname());
                            firstBean.setCateId(cateBean.getTid());
                            tempCates.add(firstBean);
                        }

                        firstCates.clear();
                        firstCates.addAll(tempCates);
                        callback.onDataLoaded(firstCates);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // The string code is parsed into the int that ListDataEvent expects.
                        callback.onDataError(DYNumberUtils.parseInt(code), msg);
                    }
                });
    }

    /**
     * Loads second-level entries under the first-level tid in a single request. Unlike
     * loadFirstCates, it reports the empty list too, and the vertical flag is copied.
     */
    @Override
    public void loadSecondCates(String tid,
                                final ModifyCategoryModel.CategoryCallback.ListDataEvent<SecondCateGoryBean> callback) {

        DYApiRequester.newGet()
                .setUrl(APIHelper.API_HOST, "Livenc/Cate/getLiveCate2CustomList")
                .addQueryParam("tid", tid)
                .setEncryptHeaders(true)
                .setCommonParamsOptions(true, true)
                .build()
                .execute(new DefaultListCallback<Cate2>() {

                    @Override
                    public void onSuccess(List<Cate2> cateList) {
                        super.onSuccess(cateList);
                        // An empty result clears the list of the previous first category. Here a
                        // null callback is tolerated.
                        if (cateList == null || cateList.isEmpty()) {
                            secondCates.clear();
                            if (callback != null) {
                                callback.onDataLoaded(secondCates);
                            }
                            return;
                        }

                        List<SecondCateGoryBean> tempCates = new ArrayList<>();
                        for (Cate2 cate2 : cateList) {
                            SecondCateGoryBean secondCate = new SecondCateGoryBean();
                            secondCate.setTag_name(cate2.getCname2());
                            secondCate.setTagId(cate2.getCid2());
                            // isVertical is true only when iv equals "1"; any other value,
                            // including null, gives false.
                            secondCate.setVertical(cate2.isVertical());
                            tempCates.add(secondCate);
                        }

                        secondCates.clear();
                        secondCates.addAll(tempCates);
                        if (callback != null) {
                            callback.onDataLoaded(secondCates);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        if (callback != null) {
                            callback.onDataError(DYNumberUtils.parseInt(code), msg);
                        }
                    }
                });
    }

    //if fetchNext is true then fetch next page's data, else fetch first page's data
    @Override
    public void loadFirstCatesPage(final boolean fetchNext, final ModifyCategoryModel.CategoryCallback.ListDataEvent<FirstCategoryBean> callback) {
        // A next-page request after the last page is dropped and no callback is made. A first-page
        // request always goes out.
        if (fetchNext && firstCatesEnded) {
            return;
        }

        // The offset has to be reset before the request, because firstOffset is read when the
        // request is built.
        if (!fetchNext) {
            firstOffset = 0;
        }
        APIHelper.getInstance().getCate1ListForLive(firstOffset, false, true, new DefaultCallback<GetCate1ListForLiveBean>() {

            @Override
            public void onSuccess(GetCate1ListForLiveBean response) {
                handleFirstCatePage(response);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                callback.onDataError(DYNumberUtils.parseInt(code), msg);
            }

            // A null response changes nothing, neither the list nor the offset nor the ended flag.
            public void handleFirstCatePage(GetCate1ListForLiveBean arr) {
                super.onSuccess(arr);
                if (arr != null) {
                    final List<GetCate1ListForLiveBean.AnchorLiveFirstCateBean> cate1List = arr.getCate1_list();
                    // A null or empty page calls no callback, but the ended flag below is still
                    // set.
                    if (cate1List != null && !cate1List.isEmpty()) {
                        List<FirstCategoryBean> tempCates = new ArrayList<>();
                        for (GetCate1ListForLiveBean.AnchorLiveFirstCateBean cateBean : cate1List) {
                            FirstCategoryBean firstBean = new FirstCategoryBean();
                            firstBean.setShortName(cateBean.getShortName());
                            firstBean.setCateName(cateBean.getCate1_name());
                            firstBean.setCateId(cateBean.getCate1_id());
                            tempCates.add(firstBean);
                        }
                        // A first-page load replaces the cache and a next page appends to it; for
                        // example, pages of 20 and 7 leave 27 entries.
                        if (!fetchNext) {
                            firstCates.clear();
                        }
                        firstCates.addAll(tempCates);
                        callback.onDataLoaded(firstCates);
                    }

                    // Worked example: a first page of 20 sets the offset to 20, a next page of 20
                    // raises it to 40, and a page of 7 marks the level ended while the offset
                    // stays at 40.
                    if (cate1List != null && cate1List.size() >= 20) {
                        firstCatesEnded = false;
                        firstOffset += 20;
                    } else {
                        firstCatesEnded = true;
                    }
                }
            }
        });
    }

    /**
     * Same paging as loadFirstCatesPage, for second-level entries under tid, and callback may be
     * null. The offset is not tied to tid, so a new tid should start with fetchNext false to reset
     * it.
     */
    @Override
    public void loadSecondCatesPage(final boolean fetchNext, String tid, final ModifyCategoryModel.CategoryCallback.ListDataEvent<SecondCateGoryBean> callback) {
        if (fetchNext && secondCatesEnded) {
            return;
        }

        if (!fetchNext) {
            secondOffset = 0;
        }
        APIHelper.getInstance().getCate2ListForLive(secondOffset, tid, new DefaultCallback<GetCate2ListForLiveBean>() {

            @Override
            public void onSuccess(GetCate2ListForLiveBean response) {
                handleSecondCatePage(response);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (callback != null) {
                    callback.onDataError(DYNumberUtils.parseInt(code), msg);
                }
            }

            public void handleSecondCatePage(GetCate2ListForLiveBean arr) {
                super.onSuccess(arr);
                if (arr != null) {
                    final List<GetCate2ListForLiveBean.AnchorLiveSecondCateBean> cate2List = arr.getCate2_list();
                    if (cate2List != null && !cate2List.isEmpty()) {

                        List<SecondCateGoryBean> tempCates = new ArrayList<>();
                        // Only the name and id are copied; the vertical flag is not set here,
                        // unlike loadSecondCates.
                        for (GetCate2ListForLiveBean.AnchorLiveSecondCateBean cateBean : cate2List) {
                            SecondCateGoryBean secondCate = new SecondCateGoryBean();
                            secondCate.setTag_name(cateBean.getCate2_name());
                            secondCate.setTagId(cateBean.getCate2_id());
                            tempCates.add(secondCate);
                        }

                        if (!fetchNext) {
                            secondCates.clear();
                        }

                        secondCates.addAll(tempCates);
                        if (callback != null) {
                            callback.onDataLoaded(secondCates);
                        }
                    } else if (!fetchNext) {
                        secondCates.clear();
                        if (callback != null) {
                            callback.onDataLoaded(secondCates);
                        }
                    }

                    if ((cate2List != null) && (cate2List.size() >= 20)) {
                        secondCatesEnded = false;
                        secondOffset += 20;
                    } else {
                        secondCatesEnded = true;
                    }
                }
            }
        });
    }

    /**
     * Passes the list from getCateList straight to callback, with no caching or copying. callback
     * must be non-null.
     */
    @Override
    public void loadThirdCates(String tagId,
                               final ModifyCategoryModel.CategoryCallback.ListDataEvent<ThirdCategoryBean> callback) {
        DYApiManager.getInstance().getCateList(
                tagId, new HttpCallbackArray<ThirdCategoryBean>() {

                    @Override
                    public void onSuccess(List<ThirdCategoryBean> cateList, String msg) {
                        callback.onDataLoaded(cateList);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onDataError(code, msg);
                    }
                });
    }

    /**
     * Both values go to getRoomPairInfo in order, and the result bean or the error is passed on.
     * callback must be non-null.
     */
    @Override
    public void submitCateChange(String tag_id,
                                 String room_id,
                                 final ModifyCategoryModel.CategoryCallback.CommitCateChange callback) {

        DYApiManager.getInstance()
                .getRoomPairInfo(tag_id, room_id, new HttpCallback<ModifyCateCmtBean>() {

                    @Override
                    public void onSuccess(ModifyCateCmtBean response, String msg) {
                        callback.onCommitSuccess(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onCommitError(code, msg);
                    }

                });
    }

    /**
     * Forwards results the same way as submitCateChange, but through updateRoomField, and callback
     * may be null on both paths.
     */
    @Override
    public void submitCateChangeSafe(String tag_id,
                                     String room_id,
                                     final ModifyCategoryModel.CategoryCallback.CommitCateChange callback) {

        DYApiManager.getInstance()
                .updateRoomField(tag_id, room_id, new HttpCallback<ModifyCateCmtBean>() {

                    @Override
                    public void onSuccess(ModifyCateCmtBean response, String msg) {
                        if (callback != null) {
                            callback.onCommitSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (callback != null) {
                            callback.onCommitError(code, msg);
                        }
                    }

                });
    }

    /**
     * Groups the two callback types: ListDataEvent for list loads and CommitCateChange for
     * submissions.
     */
    public interface CategoryCallback {

        interface ListDataEvent<T> {

            void onDataLoaded(List<T> dataList);

            void onDataError(int errorCode, String errorMsg);
        }

        interface CommitCateChange {

            void onCommitSuccess(ModifyCateCmtBean commitResultBean);

            void onCommitError(int errorCode, String errorMsg);
        }

    }

    /**
     * Element type of the getLiveCate1CustomList response; fastjson maps the tid and tname keys
     * onto these fields.
     */
    public static class Cate1 implements Serializable {
        @JSONField(name = "tid")
        String tid;
        @JSONField(name = "tname")
        String tname;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }


    }

    /**
     * Element type of the getLiveCate2CustomList response; iv is kept as text and read through
     * isVertical.
     */
    public static class Cate2 implements Serializable {
        @JSONField(name = "cid2")
        String cid2;
        @JSONField(name = "cname2")
        String cname2;
        @JSONField(name = "iv")
        String iv;

        public String getCid2() {
            return cid2;
        }

        public void setCid2(String cid2) {
            this.cid2 = cid2;
        }

        public String getCname2() {
            return cname2;
        }

        public void setCname2(String cname2) {
            this.cname2 = cname2;
        }

        public String getIv() {
            return iv;
        }

        public void setIv(String iv) {
            this.iv = iv;
        }

        public boolean isVertical() {
            return TextUtils.equals("1", iv);
        }
    }
}
