/*
 * Widget click callback; the info argument may be null.
 */
package cn.com.norvarex.common.interf;

import android.support.annotation.Nullable;

public interface IWidgetClickListener<Info> {

    void onClick(@Nullable Info info);
}
