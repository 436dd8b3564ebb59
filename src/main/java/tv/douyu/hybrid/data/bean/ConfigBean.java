package tv.douyu.hybrid.data.bean;

import java.io.Serializable;

/** The config file of the installed hybrid (H5) package: its version. */
public class ConfigBean implements Serializable {
    public int version;
}
