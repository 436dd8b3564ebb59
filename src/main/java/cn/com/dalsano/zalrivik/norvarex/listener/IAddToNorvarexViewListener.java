/*
 * Notified with a view's key once that view has been added.
 */
package cn.com.dalsano.zalrivik.norvarex.listener;

public interface IAddToNorvarexViewListener {

    void addFinish(String viewKey);
}
