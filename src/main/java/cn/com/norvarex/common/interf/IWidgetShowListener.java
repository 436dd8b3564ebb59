package cn.com.norvarex.common.interf;

import android.support.annotation.Nullable;

/**
 * Told when a widget is shown.
 */
public interface IWidgetShowListener<Info> {
    void onShow(@Nullable Info info);
}
