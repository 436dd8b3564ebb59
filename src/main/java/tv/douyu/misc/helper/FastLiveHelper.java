/*
 * Answers category questions for the fast-live feature. It decides whether a category belongs to
 * mglive, whether the prompt may show today, and whether a first- or second-level category id is
 * on the audio-live lists. isMgliveCategory compares against AppConfig's configured lists, or
 * against the built-in defaults when no configuration is present. The two list checks fetch ids
 * through AudioLiveManager on the io scheduler and report to an OnAudioListener on the main
 * thread, treating errors as not listed.
 */
package tv.douyu.misc.helper;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.module.base.callback.APISubscriber;
import com.dy.live.common.AppConfigManager;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.control.manager.AudioLiveManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.model.bean.SwitchBean;

public final class FastLiveHelper {
    //未获取到后台配置时默认的三级分类名
    public static final String gameCate3Name = "王者荣耀";
    //未获取到后台配置时默认的一级栏目id
    public static final String cate1Id = "14";
    //未获取到后台配置时默认的二级分类id
    public static final String cate2Id = "181";

    /**
     * check a category is mglive or not
     *
     * @param cate1 categoryId of 一级栏目
     * @param cate2 categoryId of 二级分类栏目
     * @param cate3 categoryName of 三级分类栏目
     * @return true 归属于mglive
     */
    public static boolean isMgliveCategory(@Nullable String cate1, @Nullable String cate2, @Nullable String cate3) {
        //map = null，后台配置值无效
        SwitchBean.MgliveCateBean map = AppConfig.getInstance().getMgliveCate();
        // With no server config, only the exact default triple matches. Example: "14", "181" and
        // the default name give true, while "14", "181" and any other name give false.
        boolean isMglve;
        if (map == null) {
            if (TextUtils.equals(cate1, cate1Id) && TextUtils.equals(cate2, cate2Id) &&
                    TextUtils.equals(cate3, gameCate3Name)) {
                isMglve = true;
            } else {
                isMglve = false;
            }
        } else {
            MasterLog.info("mglive-", "\n当前栏目id: " + cate1);
            MasterLog.info("mglive-", "\n后台配置的一级栏目列表: " + map.getCate1());
            MasterLog.info("mglive-", "\n当前分类id: " + cate2);
            MasterLog.info("mglive-", "\n后台配置的二级分类列表: " + map.getCate2());
            // With config present, the third-level name is ignored, and when one id is missing
            // only the other id's list decides.
            if (TextUtils.isEmpty(cate1)) {
                //没才传入一级栏目id
                if (!TextUtils.isEmpty(cate2) && map.getCate2() != null && map.getCate2().contains(cate2)) {
                    isMglve = true;
                } else {
                    isMglve = false;
                }
            } else if (TextUtils.isEmpty(cate2)) {
                //没才传入二级分类栏目id
                if (!TextUtils.isEmpty(cate1) && map.getCate1() != null && map.getCate1().contains(cate1)) {
                    isMglve = true;
                } else {
                    isMglve = false;
                }
            } else {
                //都传入
                if ((map.getCate1() != null && map.getCate1().contains(cate1)) ||
                        (map.getCate2() != null && map.getCate2().contains(cate2))) {
                    isMglve = true;
                } else {
                    isMglve = false;
                }
            }
        }
        return isMglve;
    }

    /**
     * Hard-wired to false, so callers always see the feature as on.
     */
    public static boolean isFeatureOff() {
        return false;
    }

    /**
     * True only on a day other than the last recorded showing and while fewer than three showings
     * have been counted. Example: a count of 2 with the last showing yesterday gives true, and a
     * count of 3 gives false on any day. This method only reads both values and never updates
     * them.
     */
    public static boolean shouldShowPrompt() {
        int tipShowTimes = AppConfigManager.getInstance().getFastLiveTipShowTimes();
        boolean isTheSameDay = DYDateUtils.isSameDay(System.currentTimeMillis(), AppConfigManager.getInstance()
                .getFastLiveViewTipLastShow());
        return !isTheSameDay && tipShowTimes < 3;
    }

    /**
     * The listener gets true only when the fetched list contains cate1; a null list or an error
     * gives false, delivered on the main thread.
     */
    public static void checkCate1Listed(final String cate1, final OnAudioListener listener) {
        AudioLiveManager.getInstance().getAudioCate1Ids()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APISubscriber<List<String>>() {
                    @Override
                    public void onNext(List<String> list) {
                        checkList(list);
                    }

                    @Override
                    protected void onError(int ercode, String msg, Throwable e) {
                        listener.onResult(false);
                    }

                    public void checkList(List<String> list) {
                        if (list != null && list.contains(cate1)) {
                            listener.onResult(true);
                        } else {
                            listener.onResult(false);
                        }
                    }
                });
    }

    /**
     * Same flow as checkCate1Listed, checked against the second-level id list.
     */
    public static void checkCate2Listed(final String cate2, final OnAudioListener listener) {
        AudioLiveManager.getInstance().getAudioCate2Ids()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new APISubscriber<List<String>>() {
                    @Override
                    public void onNext(List<String> list) {
                        checkList(list);
                    }

                    @Override
                    protected void onError(int ercode, String msg, Throwable e) {
                        listener.onResult(false);
                    }

                    public void checkList(List<String> list) {
                        if (list != null && list.contains(cate2)) {
                            listener.onResult(true);
                        } else {
                            listener.onResult(false);
                        }
                    }
                });
    }

    // Names the category pages call the checks above by.

    public interface OnAudioListener {
        /**
         * Receives a list check's membership result on the main thread.
         */
        void onResult(boolean isContain);
    }
}
