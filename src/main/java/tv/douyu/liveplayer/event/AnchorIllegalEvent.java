/*
 * Layer event carrying an anchor status code plus an optional message text.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class AnchorIllegalEvent extends DYAbsLayerEvent {
    /**
     * Status values for getStatus; the constructor and setter accept any int without checking it
     * against these two.
     */
    public static final int STATUS_NORMAL  = 0;
    public static final int STATUS_ILLEGAL = 1;

    public AnchorIllegalEvent(int status) {
        this.status = status;
    }



    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private int    status;
    /**
     * Stays null until setMessage is called, since the constructor does not set it.
     */
    private String message;

}
