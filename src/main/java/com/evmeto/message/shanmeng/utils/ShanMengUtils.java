/*
 * Wraps a remote GIF service behind a lazily created singleton. Each request method builds a
 * parameter map with openid, a fresh timestamp and an MD5 sign of openid#secret#timestamp, then
 * runs the SMDataManager API call on an IO thread and hands the parsed bean over on the Android
 * main thread. Search, hot and create results go to caller-supplied callbacks, which get onSuccess
 * only when the meta status is 200 and data is present; otherwise they get onFail. getTags instead
 * fills the shared gifTags list that containTag reads, so containTag answers false until a tags
 * response has arrived.
 */
package com.evmeto.message.shanmeng.utils;

import com.evmeto.message.shanmeng.bean.SMCreateGifBean;
import com.evmeto.message.shanmeng.bean.SMHotBean;
import com.evmeto.message.shanmeng.bean.SMSearchBean;
import com.evmeto.message.shanmeng.bean.SMTagsBean;
import com.evmeto.message.shanmeng.net.SMDataManager;
import com.evmeto.message.utils.MD5Util;
import com.evmeto.message.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 闪萌工具
 */

public class ShanMengUtils {
    /**
     * Sent as openid in every request and also used as the first part of every sign.
     */
    private static final String OPPENID = "YOUR_OPENID";    //用户id
    /**
     * Never sent by itself; it only enters the MD5 sign, between the openid and the timestamp.
     */
    private static final String SECRET  = "YOUR_SECRET";  //密钥

    private Subscription subscription;      //订阅返回。
    private Subscription hotSubscription;
    private Subscription createSubscription;
    /**
     * Written only by getTags' success path and read by containTag; because of observeOn, both the
     * write and normal UI callers run on the main thread.
     */
    private List<String> gifTags=new ArrayList<>();

    private static ShanMengUtils mInstance;

    private ShanMengUtils() {
    }

    /**
     * 获得实例
     */
    public static ShanMengUtils getInstance() {
        // The unlocked test skips locking once the instance exists; the locked re-test stops two
        // threads that both saw null from each creating one.
        if (mInstance == null) {
            synchronized (ShanMengUtils.class) {
                if (mInstance == null) {
                    mInstance = new ShanMengUtils();


                }
            }
        }
        return mInstance;
    }

    /**
     * 通过关键词搜索gif图
     *
     * @param key      关键词
     * @param callback 回调
     */
    public void searchByKeyword(String key, final SMSearchCallback callback) {
        String timestamp = TimeUtil.getTimeStamp();           //时间戳

        Map<String, String> params = new HashMap<>();
        params.put("openid", OPPENID);
        params.put("timestamp", timestamp);
        // The sign depends on the timestamp, so each request builds its own sign instead of
        // reusing one.
        params.put("sign", MD5Util.getMD5Code(OPPENID + "#" + SECRET + "#" + timestamp));
        params.put("keyword", key);
        // Always the first page: offset 0 with at most 24 results, and callers have no way to ask
        // for further pages.
        params.put("offset", "0");
        params.put("limit", "24");          //限量24张

        // Searches, hot and create requests keep their Subscription. A newer request replaces the
        // handle of its kind, so cancelRequest stops only the most recent one of each; tag
        // requests cannot be cancelled.
        subscription = SMDataManager.getApiHelper()
                .searchByKeyword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SMSearchBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parsing errors end here; this callback's onFail takes no
                        // message, so the caller cannot tell them apart from an empty result.
                        callback.onFail();
                    }

                    @Override
                    public void onNext(SMSearchBean bean) {
                        // An empty data list counts as failure, so onSuccess never receives an
                        // empty list.
                        if (bean != null && bean.getMeta().getStatus() == 200 && bean.getData() != null && bean.getData().size() != 0) {
                            callback.onSuccess(bean.getData());
                        } else {
                            callback.onFail();
                        }

                    }
                });

    }


    /**
     * 展示热门的gif图
     * @param callback
     */
    public void getHotGifs(final SMGetHotGifsCallback callback) {
        String timestamp = TimeUtil.getTimeStamp();           //时间戳

        Map<String, String> params = new HashMap<>();
        params.put("openid", OPPENID);
        params.put("timestamp", timestamp);
        params.put("sign", MD5Util.getMD5Code(OPPENID + "#" + SECRET + "#" + timestamp));

        // The hot request carries only the signed identity fields, with no keyword or paging.
        hotSubscription = SMDataManager.getApiHelper()
                .getHotGifs(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SMHotBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This message marks errors from the request itself, while the else branch
                        // below reports a response that arrived with a non-200 status or no data.
                        callback.onFail("网络错误");
                    }

                    @Override
                    public void onNext(SMHotBean hotBean) {
                        if (hotBean!=null&&hotBean.getMeta().getStatus()==200&&hotBean.getData()!=null&&hotBean.getData().size()!=0) {
                            callback.onSuccess(hotBean.getData());
                        } else {
                            callback.onFail("未请求到数据");
                        }

                    }
                });

    }


    /**
     * 通过文字生成gif图
     *
     * @param gifText  gif图中的文字
     * @param callback
     */
    public void createGif(String gifText, final SMCreateGifCallback callback) {
        String timestamp = TimeUtil.getTimeStamp();           //时间戳

        Map<String, String> params = new HashMap<>();
        params.put("openid", OPPENID);
        params.put("timestamp", timestamp);
        params.put("sign", MD5Util.getMD5Code(OPPENID + "#" + SECRET + "#" + timestamp));
        // The text to render into the generated GIF.
        params.put("text", gifText);

        createSubscription = SMDataManager.getApiHelper()
                .createGif(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SMCreateGifBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFail("网络错误");
                    }

                    @Override
                    public void onNext(SMCreateGifBean createGifBean) {
                        // A single entity is returned here, so only null is checked and there is
                        // no size test as in the list calls.
                        if (createGifBean!=null&&createGifBean.getMeta().getStatus()==200&&createGifBean.getData()!=null) {
                            callback.onSuccess(createGifBean.getData());
                        } else {
                            callback.onFail("未请求到数据");
                        }
                    }
                });

    }


    /**
     * 获取所有的标签，用于判断某个标签是否存在
     */
    public void getTags(){
        String timestamp = TimeUtil.getTimeStamp();           //时间戳

        Map<String, String> params = new HashMap<>();
        params.put("openid", OPPENID);
        params.put("timestamp", timestamp);
        params.put("sign", MD5Util.getMD5Code(OPPENID + "#" + SECRET + "#" + timestamp));
        // At most 100 tags are fetched, so any tag beyond those makes containTag report it as
        // absent.
        params.put("limit", "100");
        SMDataManager.getApiHelper()
                .getTags(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SMTagsBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped silently and the previously loaded tags stay in place.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SMTagsBean smTagsBean) {
                        if (smTagsBean!=null&&smTagsBean.getMeta().getStatus()==200&&smTagsBean.getData()!=null) {
                            // Clearing before addAll replaces the list wholesale, so repeated
                            // fetches do not pile up duplicate entries.
                            gifTags.clear();
                            gifTags.addAll(smTagsBean.getData());

                        }
                    }
                });

    }



    /**
     * 取消订阅请求
     */
    public void cancelRequest() {
        // Each handle is null until its kind of request has been made once, and the check skips
        // handles that already completed or were cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (hotSubscription != null && !hotSubscription.isUnsubscribed()) {
            hotSubscription.unsubscribe();
        }
        if (createSubscription != null && !createSubscription.isUnsubscribed()) {
            createSubscription.unsubscribe();
        }
    }

    /**
     * Uses exact, case-sensitive List.contains matching, and returns false both before any tags
     * have loaded and for unknown keys.
     */
    public boolean containTag(String key){

        if (gifTags!=null&&gifTags.size()!=0&&gifTags.contains(key)) {
            return true;
        }else{

            return false;
        }


    }


    /**
     * 标签回调
     */
    public interface SMGetTagsCallback {
        void onSuccess(List<String> tags);

        void onFail(String msg);
    }

    /**
     * 搜索回调
     */
    public interface SMSearchCallback {
        /**
         * Only called with a non-empty list, because of the check in searchByKeyword.
         */
        void onSuccess(List<SMSearchBean.DataEntity> data);

        void onFail();
    }

    public interface SMCreateGifCallback {
        /**
         * Receives the single generated GIF entry, which is non-null when this is called.
         */
        void onSuccess(SMCreateGifBean.DataEntity data);

        void onFail(String msg);
    }

    public interface SMGetHotGifsCallback {
        void onSuccess(List<SMHotBean.DataEntity> data);
        void onFail(String msg);
    }

}
