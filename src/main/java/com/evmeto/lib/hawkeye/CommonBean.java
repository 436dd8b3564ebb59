/*
 * String holder returned by InitListener and sent, JSON-encoded and encrypted, as the "com" upload
 * field.
 */
package com.evmeto.lib.hawkeye;

public class CommonBean {
    public String i;
    public String d;
    public String ct;
    public String up;
    public String av;
}
