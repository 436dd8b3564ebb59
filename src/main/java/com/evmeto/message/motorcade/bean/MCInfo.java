package com.evmeto.message.motorcade.bean;

import java.io.Serializable;

/**
 * One motorcade in the list of all motorcades.
 */
public class MCInfo implements Serializable {
    public String mcId;
    public String mcName;
    public String mcFlag;
    public String avatar;
    public int memberCount;
}
