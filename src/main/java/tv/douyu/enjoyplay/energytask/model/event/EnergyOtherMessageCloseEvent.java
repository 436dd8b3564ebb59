package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** Close the energy message panel. */
public class EnergyOtherMessageCloseEvent extends DYAbsLayerEvent {
}
