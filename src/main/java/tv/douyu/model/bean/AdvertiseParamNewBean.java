package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AdvertiseParamNewBean implements java.io.Serializable {
    public AdvertiseParamNewBean() {
    }

    public AdvertiseParamNewBean(com.evmeto.module.base.model.AdvertiseBean advertiseBean0, String s1, String s2) {
    }
}
