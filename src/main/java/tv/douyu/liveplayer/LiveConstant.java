/*
 * Integer codes for output stream type: audio plus video, video only, audio only.
 */
package tv.douyu.liveplayer;

public class LiveConstant {

    //输出的流类型
    public final static int TYPE_1 = 1;                        //音频+视频
    public final static int TYPE_2 = 2;                        //只有视频
    public final static int TYPE_3 = 3;                        //只有音频

}
