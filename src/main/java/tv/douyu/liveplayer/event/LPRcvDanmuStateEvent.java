/*
 * Carries a state string and an int colour in a DYAbsLayerEvent. Both can be passed directly, or
 * the one-argument constructor fills the colour from an app resource.
 */
package tv.douyu.liveplayer.event;

import air.tv.douyu.comics.R;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.base.SoraApplication;

public class LPRcvDanmuStateEvent extends DYAbsLayerEvent {

    private String danmuState;
    private int danmuColor;

    public String getDanmuState() {
        return danmuState;
    }

    public void setDanmuState(String danmuState) {
        this.danmuState = danmuState;
    }

    public int getDanmuColor() {
        return danmuColor;
    }

    public void setDanmuColor(int danmuColor) {
        this.danmuColor = danmuColor;
    }

    public LPRcvDanmuStateEvent(String danmuState, int danmuColor) {
        this.danmuState = danmuState;
        this.danmuColor = danmuColor;
    }

    /**
     * Resolves R.color.text_color_orange through the SoraApplication instance, so that instance
     * must be available before this constructor runs. The colour is fixed when the event is made,
     * not when it is read.
     */
    public LPRcvDanmuStateEvent(String danmuState) {
        this(danmuState, SoraApplication.getInstance().getResources().getColor(R.color.text_color_orange));
    }
}
