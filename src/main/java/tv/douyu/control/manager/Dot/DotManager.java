/*
 * Static helpers that build player report rows and measure received bytes between reports.
 * buildDotData fills a 13-slot string array from a PlayerDotTaskCallback, and the dot type chooses
 * which keys go into the JSON payload in slot 10. calcBandwidthDelta compares the TrafficStats
 * receive total with a value saved in the "ByteTemp" SharedPreferences file, or with lastBytes
 * when nothing is saved. It then saves the current total, so each call measures from the previous
 * one. scheduleTasks runs EcTask and WatchTask on a caller-supplied Timer, each first after 60
 * seconds and then every 60 seconds.
 */
package tv.douyu.control.manager.Dot;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.module.base.utils.DYUUIDUtils;
import com.evmeto.sdk.p2p.bean.P2pStreamInfoBean;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import tv.danmaku.ijk.media.player.PlayerQoS;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuManager;

public class DotManager
{
    /**
     * Dot type codes written to slot 7 and matched in buildDotData: 0 stall count and bt, 1 stream
     * and device QoS, 2 per-minute QoS with byte delta, 3 error number, 4 pn and us, 5 end-of-play
     * totals.
     */
    public static final String dotType0 = "0";
    public static final String dotType1 = "1";
    public static final String dotType2 = "2";
    public static final String dotType3 = "3";
    public static final String dotType4 = "4";
    public static final String dotType5 = "5";

    public static final int dotCode100 = 100;
    public static final int dotCode0 = 0;
    public static final int dotCode1 = 1;
    public static final int dotCode2 = 2;
    public static final int dotCode3 = 3;
    public static final int dotCode4 = 4;
    public static final int dotCode5 = 5;
    public static final int dotCode6 = 6;
    public static final int dotCode7 = 7;
    /**
     * Receive-byte baseline, set through setLastBytes and used by calcBandwidthDelta only while no
     * total is saved.
     */
    private static long lastBytes = 0;
    /**
     * 获取打点内容
     */
    public static String[] buildDotData(String dotType, String rid , PlayerDotTaskCallback callback,int errorType)
    {
        // Slots: 0 uid or "0" when there is no nickname, 1 rid, 2 stall count, 3 play URL, 4 P2P
        // node or CDN name, 5 P2P flag, 6 UUID, 7 dot type, 8 fixed "1", 9 byte delta, 10 JSON
        // payload, 11 session id, 12 audio-only flag.
        String[] array = new String[13];
        array[0] = (UserInfoManger.getInstance().hasNickname() ? UserInfoManger.getInstance().getUserString("uid") : "0");
        // With a null rid, slot 1 stays null rather than empty.
        if(rid != null)
        array[1] = rid;
        array[2] = "0";
        // Read once: types 0 and 4 read keys from it whatever the P2P flag is, types 1 to 3 read
        // it only when P2P is enabled, and type 5 does not read it.
        Map<String, String> map = callback.getP2pParams();
        array[3] = callback.getPlayUrl() == null ? "" : callback.getPlayUrl();

        // With P2P on, slot 4 holds the "pn" node name; otherwise it holds the CDN name, or empty
        // when that is unknown.
        if (callback.isP2pEnabled())
            array[4] = map.get("pn");
        else
            array[4] = callback.getCdnName() == null ? "" : callback.getCdnName();

        array[5] = callback.isP2pEnabled() ? "1" : "0";
        array[6] = DYUUIDUtils.getUuid() == null ? "" : DYUUIDUtils.getUuid();
        array[7] = dotType;
        array[8] = "1";
        array[9] = "0";
        Map<String,String> dataMap = new HashMap<>();
        if(dotType0.equals(dotType)){
            // Only stall rows carry a count in slot 2; every other type leaves "0".
            array[2] = callback.getCatonCount()+"";
            if(callback.isP2pEnabled()){
                dataMap.put("pn",map.get("pn"));
            }

                dataMap.put("bt",map.get("bt"));

            array[10] = JSON.toJSONString(dataMap);
        }else if(dotType1.equals(dotType)){
            if(callback.isP2pEnabled()){
                dataMap.put("pn", map.get("pn"));
            }
            if(callback.getPlayerQoS() != null){
                fillQosParams(callback.getPlayerQoS(),dataMap, dotType1,callback.getStartTime());
            }
        }else if(dotType2.equals(dotType)){
            // Slot 9 holds the bytes received since the previous periodic row. calcBandwidthDelta
            // also saves the new total, so call it exactly once per row.
            array[9] = ""+calcBandwidthDelta(dotType);
            if(callback.isP2pEnabled()){
                dataMap.put("pn", map.get("pn"));
            }
            if(callback.getPlayerQoS() != null){
                fillQosParams(callback.getPlayerQoS(),dataMap, dotType2,callback.getStartTime());
            }
            // Adds P2P and HTTP byte counts, then asks the callback to reset its stream info.
            fillP2pStats(callback,dataMap);
        }else if(dotType3.equals(dotType)){
            if(callback.isP2pEnabled()){
                dataMap.put("pn", map.get("pn"));
            }
            // errorType is read only here; other dot types ignore it.
            dataMap.put("error_num",String.valueOf(errorType));
        }else if(dotType4.equals(dotType)){
            dataMap.put("pn", map.get("pn"));
            dataMap.put("us", map.get("us"));
        }else if(dotType5.equals(dotType)){
            if(callback.getPlayerQoS() != null){
                fillQosParams(callback.getPlayerQoS(),dataMap, dotType5,callback.getStartTime());
            }
            fillP2pStats(callback,dataMap);
        }
        array[10] = JSON.toJSONString(dataMap);
        array[11] = callback.getSessionId();
        array[12] = callback.isOnlyAudio() ? "1" : "0";

        return array;
    }

    public static long getLastBytes() {
        return lastBytes;
    }

    public static void setLastBytes(long lastBytes) {
        DotManager.lastBytes = lastBytes;
    }

    /**
     * Returns 0 for any type other than "2". Example: with nothing saved, lastBytes at 5,000,000
     * and 8,000,000 received now, it returns 3,000,000 and saves 8,000,000; a later call at
     * 9,500,000 returns 1,500,000.
     */
    public static long calcBandwidthDelta(String dotType) {
        long bandWidth = 0;
        if(dotType2.equals(dotType)){
            // A saved 0 counts as "nothing saved", the same default getSavedBytes returns for a
            // missing key.
            if(DotManager.getSavedBytes("bytes") == 0){
                MasterLog.verbose("lilisword","Temp data is "+lastBytes);
                //1分钟之内第一次上传的时候,重新获取一次带宽
                bandWidth = DotManager.getTotalRxBytes() - DotManager.getLastBytes();
                MasterLog.verbose("v2.0.4","首次1分钟播放后获取带宽差值 "+bandWidth+" 1分钟后存入本地总带宽 "+DotManager.getTotalRxBytes());
            }else{
                bandWidth = DotManager.getTotalRxBytes() - DotManager.getSavedBytes("bytes");
                MasterLog.verbose("v2.0.4","持续观看1分钟后存入本地总带宽 "+DotManager.getTotalRxBytes());
            }
            // Saved after the difference is taken, so the next call measures from this point.
            DotManager.saveBytes("bytes",getTotalRxBytes());
        }
        return  bandWidth;
    }

    public static void scheduleTasks(Timer timer, DanmuManager danmuManager,String rid,PlayerDotTaskCallback callback){
        // Delays and periods are in milliseconds. java.util.Timer runs both tasks on its one
        // thread, so a slow run of one delays the other.
        timer.schedule(new EcTask(danmuManager,rid,callback), 1000 * 60, 1000 * 60);
        timer.schedule(new WatchTask(danmuManager,rid,callback),1000 * 60,1000 * 60);
    }
    public static void cancelTimer(Timer timer) {
        if (timer != null) {
            MasterLog.verbose("DOTPLAYER", "[cancel timier]");
            // cancel stops future runs, and purge then drops cancelled tasks from the timer's
            // queue.
            timer.cancel();
            timer.purge();
        }
    }

    public static void saveBytes(String key,long data){
        SharedPreferences sharedPreferences = SoraApplication.getInstance().getBaseContext().getSharedPreferences("ByteTemp", Context.MODE_PRIVATE);
        MasterLog.verbose("V2.0.4","save "+key+" is "+data);
        // apply writes asynchronously, while clearBytes uses commit, which writes synchronously.
        sharedPreferences.edit().putLong(key,data).apply();
    }

    public static long getSavedBytes(String key){
        SharedPreferences sharedPreferences = SoraApplication.getInstance().getBaseContext().getSharedPreferences("ByteTemp", Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key,0);
    }

    public static void clearBytes(){
        SharedPreferences sharedPreferences = SoraApplication.getInstance().getBaseContext().getSharedPreferences("ByteTemp", Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
    }

    public static long getTotalRxBytes() {
        // TrafficStats reports -1 when the statistic is unsupported, and that becomes 0 here. The
        // value is read twice, and the second read is the one returned.
        return TrafficStats.getTotalRxBytes() == -1 ? 0 : TrafficStats.getTotalRxBytes();
    }

    /**
     * Adds keys only for types 1, 2 and 5 and leaves the map unchanged for any other type. tw is
     * whole seconds since playTime: a play that began 90,500 ms ago gives 90.
     */
    private static Map<String, String> fillQosParams(PlayerQoS qos, Map<String, String> dataMap, String dotType,long playTime) {
        if (TextUtils.equals(dotType, DotManager.dotType1)) {
            dataMap.put("s_ip", qos.mServerIP);
            dataMap.put("vbr", qos.mBitRate+"");
            dataMap.put("wid", qos.mVideoWidth+"");
            dataMap.put("hit", qos.mVideoHeight+"");
            dataMap.put("sd", qos.mSWDecoder+"");
            dataMap.put("br", Build.BRAND);
            dataMap.put("mod", Build.MODEL);
            dataMap.put("os", "android");
            dataMap.put("osv", Build.VERSION.RELEASE);
        } else if (TextUtils.equals(dotType, DotManager.dotType2)) {
            dataMap.put("spd", qos.mDownloadSpeed+"");
            dataMap.put("av_diff", qos.mAVDiff+"");
            dataMap.put("dfnum", qos.mVideoFrameDrops+"");
            dataMap.put("cpu", qos.mCpuPercent+"");
            dataMap.put("dl_dur", qos.mDelay+"");
            dataMap.put("dl", qos.mDownloadedBytes+"");
            dataMap.put("tdl", qos.mTotalDownloadedBytes+"");
        }else if (TextUtils.equals(dotType, DotManager.dotType5)){
            dataMap.put("dl", qos.mDownloadedBytes+"");
            dataMap.put("tdl", qos.mTotalDownloadedBytes+"");
            dataMap.put("tw", (System.currentTimeMillis() - playTime)/1000+"");
        }
        return dataMap;
    }

    private static void fillP2pStats(PlayerDotTaskCallback callback,Map<String, String> dataMap){
        if(dataMap == null)
            return;
        // Counts are added and stream info is reset only when P2P is enabled; a null stream info
        // skips the counts but still triggers the reset.
        if(callback.isP2pEnabled()){
            P2pStreamInfoBean streamInfo = callback.getStreamInfo();
            if(streamInfo != null){
                dataMap.put("pdl", String.valueOf(streamInfo.getP2pSize()));
                dataMap.put("pcdl", String.valueOf(streamInfo.getHttpSize()));
            }
            callback.resetStreamInfo();

        }
    }
}
