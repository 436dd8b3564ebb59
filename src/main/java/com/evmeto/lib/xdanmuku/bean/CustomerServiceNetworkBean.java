/*
 * A serializable type with no fields, used as the nested value of CustomerServiceNetworkResBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

public class CustomerServiceNetworkBean implements Serializable {
}
