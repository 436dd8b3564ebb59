package tv.douyu.liveplayer.manager;

/**
 * Whether the fans-attack tip may show: it waits while the gift panel is open.
 */
public class LPFansAttactTipManager {
    private static final LPFansAttactTipManager INSTANCE = new LPFansAttactTipManager();
    private boolean giftPanelShow;

    public static LPFansAttactTipManager getInstance() {
        return INSTANCE;
    }

    public void setGiftPanelShow(boolean giftPanelShow) {
        this.giftPanelShow = giftPanelShow;
    }

    public boolean isGiftPanelShow() {
        return giftPanelShow;
    }

    public boolean canShowTip() {
        return !giftPanelShow;
    }
}
