package cn.com.norvarex.common.interf;

/**
 * JS需要接受指令
 */
public interface ICallJsFunction {

    /**
     * @param functionName 方法名
     * @param value        json
     */
    void callFunction(String functionName, String value);
}
