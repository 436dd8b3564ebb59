/*
 * LPPkEvent subclass with no data of its own: type stays 0 and data null.
 */
package tv.douyu.liveplayer.event.linkpk;

public class LPPkInterruptEvent extends LPPkEvent {
}
