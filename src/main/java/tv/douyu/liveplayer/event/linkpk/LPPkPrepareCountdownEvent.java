/*
 * Marker subclass of LPPkStateEvent; the class names the state, and all fields come from the
 * parent.
 */
package tv.douyu.liveplayer.event.linkpk;

public class LPPkPrepareCountdownEvent extends LPPkStateEvent {
}
