package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** Hide the intimate-task entry. */
public class EnergyIntimateHideEvent extends DYAbsLayerEvent {
}
