/*
 * Lets the presenter query a tab's edit mode and leave it.
 */
package com.evmeto.module.follow.followactivity;

public interface IEditableFragment {
    boolean isEditMode();

    void exitEditMode2();
}
