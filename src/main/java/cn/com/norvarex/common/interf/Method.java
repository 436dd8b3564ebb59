/*
 * Supplies a value of type T on request, like a getter passed as a callback.
 */
package cn.com.norvarex.common.interf;

public interface Method<T> {

    T getValue();
}
