package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** Show the energy task dialog. */
public class EnergyShowDialogEvent extends DYAbsLayerEvent {
}
