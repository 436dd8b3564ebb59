/*
 * View contract that parses an SVGA file from a URL, reports the result through
 * ISvgaParseCompletion, and plays a range from start to end.
 */
package cn.com.norvarex.common.interf;

public interface ISvgaImageView {
    /**
     * 解析svgA文件
     */
    void loadAnimation(String url, ISvgaParseCompletion parseCompletion);

    /**
     * 播放动画
     */
    void startAnimation(int start, int end,boolean isDelete);

}
