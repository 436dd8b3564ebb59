/*
 * Holds one static list of ParameterBean objects, starting empty, reachable both directly and
 * through getParameters.
 */
package com.evmeto.module.payment;

import com.evmeto.module.base.model.ParameterBean;

import java.util.ArrayList;
import java.util.List;

public class MockConstants {
    public static final List<ParameterBean> parameters = new ArrayList<>();
    public static List<ParameterBean> getParameters(){
        return parameters;
    }
}
