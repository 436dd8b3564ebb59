/*
 * Carries one task's instance id and its countdown, both as unparsed strings; nothing here
 * converts the countdown to a number or checks either value.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** The countdown of a user task. */
public class EnergyUserTaskCountDownTimeEvent extends DYAbsLayerEvent {
    private final String instId;
    private final String countdownTime;

    public EnergyUserTaskCountDownTimeEvent(String instId, String countdownTime) {
        this.instId = instId;
        this.countdownTime = countdownTime;
    }

    public String getInstId() {
        return instId;
    }

    public String getCountdownTime() {
        return countdownTime;
    }
}
