/*
 * Deprecated callback for a tag click; it carries no arguments.
 */
package cn.com.norvarex.common.interf;

@Deprecated
public interface OnTagClickListener {

    void onTagClick();
}
