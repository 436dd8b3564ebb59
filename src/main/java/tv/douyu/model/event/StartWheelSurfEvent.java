package tv.douyu.model.event;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class StartWheelSurfEvent implements java.io.Serializable {
    public StartWheelSurfEvent() {
    }

    public StartWheelSurfEvent(com.evmeto.lib.xdanmuku.bean.StartWheelSurfBean startWheelSurfBean0) {
    }
}
