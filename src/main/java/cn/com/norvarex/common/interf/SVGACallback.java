/*
 * Animation playback callbacks; onProgress gives the current frame and the percentage done.
 */
package cn.com.norvarex.common.interf;

public interface SVGACallback {
    // 执行进度
    void onProgress(int frame, double percentage);

    // 开始
    void onStart();

    // 重复
    void onRepeat();

    // 结束
    void onFinished();
}
