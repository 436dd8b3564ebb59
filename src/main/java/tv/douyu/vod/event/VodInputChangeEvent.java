/*
 * Carries the input box's current text as one String, stored as given, whether empty or null.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 当前输入框输入的值
 */

public class VodInputChangeEvent extends DYAbsLayerEvent {

    private String input;

    public VodInputChangeEvent(String inputText){
        this.input = inputText;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }
}
