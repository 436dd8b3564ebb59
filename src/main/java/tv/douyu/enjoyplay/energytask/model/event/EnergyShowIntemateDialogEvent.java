package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** Show the intimate task dialog. */
public class EnergyShowIntemateDialogEvent extends DYAbsLayerEvent {
}
