package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** Show the play-together icon. */
public class ShowPlayTogetherIcon extends DYAbsLayerEvent {
}
