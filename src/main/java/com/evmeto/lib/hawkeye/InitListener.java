/*
 * Supplies the shared CommonBean that goes with every upload.
 */
package com.evmeto.lib.hawkeye;

public interface InitListener {

    CommonBean getCommonBean();

}
