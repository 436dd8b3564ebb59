/*
 * Callback that delivers the loaded item of type T on success.
 */
package cn.com.norvarex.common.interf;

public interface LoadSuccessListener<T> {

    void loadSuccess(T info);
}
