/*
 * Layer event wrapping a combo gift result bean that can be replaced through setComboGiftRes.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPComboGiftResEvent extends DYAbsLayerEvent {

    private ComboGiftResBean comboGiftRes;

    public LPComboGiftResEvent(ComboGiftResBean comboGiftRes) {
        this.comboGiftRes = comboGiftRes;
    }

    public ComboGiftResBean getComboGiftRes() {
        return comboGiftRes;
    }

    public void setComboGiftRes(ComboGiftResBean comboGiftRes) {
        this.comboGiftRes = comboGiftRes;
    }

    @Override
    public String toString() {
        // Uses the bean's own toString for the value part, and prints null when no bean is held.
        return "LPComboGiftResEvent{comboGiftResBean=" + comboGiftRes + "}";
    }
}
