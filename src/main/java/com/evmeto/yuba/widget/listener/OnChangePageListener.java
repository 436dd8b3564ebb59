/*
 * Defines a callback for switching to a given page, optionally clearing the list first.
 */
package com.evmeto.yuba.widget.listener;

public interface OnChangePageListener {
    void onPageChange(int page, boolean isClearList);
}
