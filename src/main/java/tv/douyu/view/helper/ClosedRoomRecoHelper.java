/*
 * Fetches two kinds of recommendations for a room that has stopped broadcasting and hands the
 * results to a caller-supplied Callback. requestRecommend starts one list request, chosen by mode
 * (by room id, or by second-level category plus owner uid), and always starts a request for the
 * last-live recommendation. Each request snapshots the requestGen counter when it starts, and
 * results are delivered only if the counter is unchanged. cancelRequests bumps the counter, so
 * answers that arrive after a cancel are dropped. Failures are reported to the same callback
 * methods with a null bean.
 */
package tv.douyu.view.helper;

import android.text.TextUtils;

import com.evmeto.live.common.beans.RoomInfoBean;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.ClosedRoomRecoBean;
import tv.douyu.model.bean.LiveShowEndRecoListBean;

public final class ClosedRoomRecoHelper {

    public static final int MODE_CATEGORY = 0;
    public static final int MODE_ROOM = 1;

    private Callback callback;
    private int mode ;
    /**
     * Generation counter shared by all three requests. For example, a request sent at 0 is still
     * in flight when cancelRequests raises the counter to 1, so its later answer sees 0 != 1 and
     * is ignored.
     */
    private int requestGen;

    public ClosedRoomRecoHelper(int mode, Callback callback) {
        this.callback = callback;
        this.mode = mode ;
    }

    /**
     * A null bean starts nothing. A mode other than MODE_ROOM or MODE_CATEGORY skips the list
     * request but still asks for the last-live recommendation, so onRecoLoaded can fire without
     * onRoomCloseLoaded.
     */
    public void requestRecommend(RoomInfoBean bean) {
        if (bean == null) {
            return;
        }
        if(mode==MODE_ROOM)
        {
            requestRoomCloseRec(bean.getRoomId());
        }
        else if(mode==MODE_CATEGORY)
        {
            requestRoomCloseRecByCategory(bean.getCid2(),bean.getOwnerUid());
        }
        requestLastLiveRecom(bean.getRoomId());
    }

    /**
     * Cancels requests tagged with this helper. It then bumps the generation so that any request
     * still able to answer, tagged or not, is ignored by the gen checks.
     */
    public void cancelRequests() {
        OkHttpUtils.getInstance().cancelTag(this);
        requestGen++;
    }

    private void requestLastLiveRecom(String roomId) {
        MasterLog.debug("jdoe-","[关播推荐]请求getLastLiveToRecomInfo接口："+roomId);
        // Captured per request; the callbacks compare it with the current field to tell a stale
        // answer from a live one.
        final int gen = requestGen;

        APIHelper.getInstance().getLastLiveToRecomInfo(this, roomId, new DefaultCallback<ClosedRoomRecoBean>() {
            @Override
            public void onSuccess(ClosedRoomRecoBean response) {
                onRecoSuccess(response);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // A failure reaches the caller as onRecoLoaded(null), so the caller must treat
                // null as "no recommendation".
                if (callback != null && gen == requestGen) {
                    MasterLog.debug("jdoe-","[关播推荐]请求getLastLiveToRecomInfo接口：失败"+code+msg);
                    callback.onRecoLoaded(null);
                }
            }

            public void onRecoSuccess(ClosedRoomRecoBean response) {
                super.onSuccess(response);
                if (callback != null && gen == requestGen) {

                    MasterLog.debug("jdoe-","[关播推荐]请求getLastLiveToRecomInfo接口：成功\n"+response.toString());

                    callback.onRecoLoaded(response);
                }
            }
        });
    }

    private void requestRoomCloseRec(String mcid) {
        // With an empty room id no request is made and onRoomCloseLoaded is never called for this
        // round.
        if(!TextUtils.isEmpty(mcid))
        {
            MasterLog.debug("jdoe-","[关播推荐]请求getRoomCloseRec接口："+mcid);
            final int gen = requestGen;

            // No tag is passed to this call, so the generation check is what keeps its late
            // results from the caller after cancelRequests.
            APIHelper.getInstance().getRoomCloseRec(mcid, new DefaultCallback<LiveShowEndRecoListBean>() {
                @Override
                public void onSuccess(LiveShowEndRecoListBean response) {
                    onRoomCloseSuccess(response);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    if (callback != null && gen == requestGen) {
                        MasterLog.debug("jdoe-","[关播推荐]请求getRoomCloseRec接口：失败"+code+msg);
                        callback.onRoomCloseLoaded((LiveShowEndRecoListBean) null);
                    }
                }

                public void onRoomCloseSuccess(LiveShowEndRecoListBean response) {
                    super.onSuccess(response);
                    if (callback != null && gen == requestGen) {
                        MasterLog.debug("jdoe-","[关播推荐]请求getRoomCloseRec接口：成功\n"+response.toString());
                        callback.onRoomCloseLoaded(response);
                    }
                }
            });
        }
    }

    private void requestRoomCloseRecByCategory(String cate2 ,String anchorUid) {
        // Both ids are required; if either is empty, nothing is requested and no callback fires.
        if(!TextUtils.isEmpty(cate2) && !TextUtils.isEmpty(anchorUid))
        {
            MasterLog.debug("jdoe-","[关播推荐]请求getRoomCloseRec接口："+cate2+","+anchorUid);
            final int gen = requestGen;

            APIHelper.getInstance().getRoomCloseRecByCate2(cate2,anchorUid, new DefaultCallback<LiveShowEndRecoListBean>() {
                @Override
                public void onSuccess(LiveShowEndRecoListBean response) {
                    onCategoryCloseSuccess(response);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    if (callback != null && gen == requestGen) {
                        callback.onRoomCloseLoaded((LiveShowEndRecoListBean) null);
                    }
                }

                public void onCategoryCloseSuccess(LiveShowEndRecoListBean response) {
                    super.onSuccess(response);
                    if (callback != null && gen == requestGen) {
                        callback.onRoomCloseLoaded(response);
                    }
                }
            });
        }
    }

    /**
     * Both methods receive null when their request fails and are called only for the current
     * generation.
     */
    public interface Callback {

        void onRecoLoaded(ClosedRoomRecoBean bean);

        void onRoomCloseLoaded(LiveShowEndRecoListBean bean);
    }

}
