package douyu.dlna.dmc;

import java.io.Serializable;

/** A screen-cast (DLNA) device found on the network: its name, id (UDN) and location. */
public class DeviceItem implements Serializable {
    private final String name;
    private final String udn;
    private final String location;

    public DeviceItem(String name, String udn, String location) {
        this.name = name;
        this.udn = udn;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public String getUdn() {
        return udn;
    }

    public String getLocation() {
        return location;
    }

    /** The name the device list shows. */
    @Override
    public String toString() {
        return name;
    }
}
