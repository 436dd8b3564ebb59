/*
 * Reports the SVGA parse result as an untyped object, or a failure with no detail.
 */
package cn.com.norvarex.common.interf;

public interface ISvgaParseCompletion {
    void onParseSuccess(Object result);

    void onParseFailed();
}
