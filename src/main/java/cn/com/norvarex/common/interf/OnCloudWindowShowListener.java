/*
 * Deprecated callback that fires when the cloud window is shown.
 */
package cn.com.norvarex.common.interf;

@Deprecated
public interface OnCloudWindowShowListener {

    void onCloudWindowShow();
}
