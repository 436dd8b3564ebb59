/*
 * Contract for a customized UI that receives data of type T to display.
 */
package cn.com.norvarex.common.interf;

/**
 * 定制化UI需要实现的接口
 */
public interface IBindData<T>{

    void bindData(T t);
}
