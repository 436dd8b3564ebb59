/*
 * Declares the callbacks that report the result of loading a detail, either the loaded data or a
 * status code.
 */
package com.evmeto.message.presenter.iview;

import com.evmeto.message.bean.YuwanBackDetail;

public interface YuwanBackRecordView {

    /**
     * getYuwanSuccess
     * @param list
     */
    void getYuwanSuccess(YuwanBackDetail list);

    /**
     * getYuwanFail
     * @param statusCode
     */
    void getYuwanFail(int statusCode);
}
