package cn.com.norvarex.common.interf;

import android.support.annotation.Nullable;

/**
 * Told when a widget is closed.
 */
public interface IWidgetCloseListener<Info> {
    void onClose(@Nullable Info info);
}
