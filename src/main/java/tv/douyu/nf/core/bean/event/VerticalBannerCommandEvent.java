package tv.douyu.nf.core.bean.event;

/**
 * Tells the vertical activity banners to stop (true) or start (false) scrolling.
 */
public class VerticalBannerCommandEvent {

    private boolean stop;

    public VerticalBannerCommandEvent() {
    }

    public VerticalBannerCommandEvent(boolean stop) {
        this.stop = stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public boolean isStop() {
        return stop;
    }

}
