/*
 * Wraps a room's energy device status; the reference is fixed when the event is built, and
 * getDeviceStatus returns it unchanged with no null check.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.lib.xdanmuku.bean.EnergyDeviceStatus;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** The energy device status of a room changed. */
public class EnergyDeviceStatusEvent extends DYAbsLayerEvent {
    private final EnergyDeviceStatus deviceStatus;

    public EnergyDeviceStatusEvent(EnergyDeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public EnergyDeviceStatus getDeviceStatus() {
        return deviceStatus;
    }
}
