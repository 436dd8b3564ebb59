/*
 * Carries one hot word string as a layer event payload, set by the constructor and replaceable via
 * setHotWord.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPShowHotWordPanel extends DYAbsLayerEvent {
    private String hotWord;

    public String getHotWord() {
        return hotWord;
    }

    public void setHotWord(String hotWord) {
        this.hotWord = hotWord;
    }

    public LPShowHotWordPanel(String hotWord) {
        this.hotWord = hotWord;
    }
}
