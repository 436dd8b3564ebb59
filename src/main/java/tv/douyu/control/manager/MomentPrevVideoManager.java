package tv.douyu.control.manager;


public class MomentPrevVideoManager {
    public MomentPrevVideoManager() {
    }

    public MomentPrevVideoManager(tv.douyu.control.manager.MomentPrevVideoManager.IMomentPrevVideoListener iMomentPrevVideoListener0) {
    }

    public void release() {
    }

    public void show(tv.douyu.base.AbsPlayerActivity absPlayerActivity0, String s1) {
    }

    public interface IMomentPrevVideoListener {
        void a(tv.douyu.model.bean.VodDetailBean vodDetailBean0);

        void onVideoReady(tv.douyu.model.bean.VodDetailBean vodDetailBean0);
    }
}
