/*
 * Checked exception for update failures; it carries the message and a server error code that stays
 * 0 when none is given.
 */
package com.evmeto.module.rn.update;

public class DYRnUpdateException extends Exception {
    public int code;
    public String msg;

    public DYRnUpdateException(String msg) {
        super(msg);
        this.msg = msg;
    }

    public DYRnUpdateException(int code, String msg) {
        super(msg);
        this.msg = msg;
        this.code = code;
    }
}
