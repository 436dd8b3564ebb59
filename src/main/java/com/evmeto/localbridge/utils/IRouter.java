/*
 * Declares a fluent URL builder: set a module and parameters, then open by context, by target or
 * by a full URL.
 */
package com.evmeto.localbridge.utils;

import android.content.Context;

public interface IRouter {

    IRouter withModule(String s);

    IRouter withParams(String s);

    IRouter withParams(String k, String v);

    void open(Context context);

    void open(Context context, String class_path);

    void open(String url);

}
