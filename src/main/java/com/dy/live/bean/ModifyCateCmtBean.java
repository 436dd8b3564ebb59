package com.dy.live.bean;

import java.io.Serializable;

/**
 * Reply to a category change; cpsCateCheck, when present, carries the CPS check message to show.
 */
public class ModifyCateCmtBean implements Serializable {
    public CpsCateCheck cpsCateCheck;

    public static class CpsCateCheck implements Serializable {
        public String status;
        public String msg;
    }
}
