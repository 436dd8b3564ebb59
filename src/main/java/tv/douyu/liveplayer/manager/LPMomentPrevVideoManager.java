package tv.douyu.liveplayer.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.zhy.http.okhttp.request.RequestCall;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.VodDetailBean;

/**
 * Plays a recorded "moment" of the live room: fetches the video's detail by its hash id and hands
 * it to the listener, which opens the moment dialog. release() drops a pending request.
 */
public class LPMomentPrevVideoManager {

    public interface IMomentPrevVideoListener {
        void onShowMomentPrev(VodDetailBean data);
    }

    private final IMomentPrevVideoListener listener;
    private RequestCall call;

    public LPMomentPrevVideoManager(IMomentPrevVideoListener listener) {
        this.listener = listener;
    }

    public void start(final Activity activity, String hashId) {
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
                    listener.onShowMomentPrev(data);
                }
            }
        });
    }

    public void release() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
