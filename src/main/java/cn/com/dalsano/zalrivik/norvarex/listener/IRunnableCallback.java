/*
 * Callback that hands back a single integer result.
 */
package cn.com.dalsano.zalrivik.norvarex.listener;

public interface IRunnableCallback {
    void callback(int number);
}
