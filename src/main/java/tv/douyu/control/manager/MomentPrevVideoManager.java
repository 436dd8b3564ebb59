package tv.douyu.control.manager;


import android.text.TextUtils;

import com.zhy.http.okhttp.request.RequestCall;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.VodDetailBean;

/**
 * Plays a recorded "moment" of the room: fetches the video's detail by its hash id and hands it to
 * the listener, which shows it. release() drops a pending request.
 */
public class MomentPrevVideoManager {
    private IMomentPrevVideoListener listener;
    private RequestCall call;

    public MomentPrevVideoManager() {
    }

    public MomentPrevVideoManager(tv.douyu.control.manager.MomentPrevVideoManager.IMomentPrevVideoListener listener) {
        this.listener = listener;
    }

    public void release() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    public void show(final tv.douyu.base.AbsPlayerActivity activity, String hashId) {
        if (TextUtils.isEmpty(hashId)) {
            return;
        }
        release();
        call = APIHelper.getInstance().getVodDetail(hashId, new DefaultCallback<VodDetailBean>() {
            @Override
            public void onSuccess(VodDetailBean data) {
                super.onSuccess(data);
                call = null;
                if (data != null && listener != null && activity != null && !activity.isFinishing()) {
                    listener.onVideoReady(data);
                }
            }
        });
    }

    public interface IMomentPrevVideoListener {
        void onVideoReady(tv.douyu.model.bean.VodDetailBean bean);
    }
}
