/*
 * A periodic TimerTask that reports stalls. When the callback has counted any, it builds a type
 * "0" row through DotManager.buildDotData and adds caton_type "0" to its JSON payload. It then
 * passes the row to the DanmuManager and resets the callback's stall count.
 */
package tv.douyu.control.manager.Dot;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;

import java.util.TimerTask;

import tv.douyu.control.manager.danmuku.DanmuManager;

public class EcTask extends TimerTask
{
    private DanmuManager danmuManager;

    private String rid;

    private PlayerDotTaskCallback callback;

    public EcTask(DanmuManager danmuManager, String rid, PlayerDotTaskCallback callback)
    {
        this.danmuManager = danmuManager;
        this.rid = rid;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        MasterLog.verbose("DOTPLAYER", "dot...");
        // Runs with no counted stalls send nothing.
        if (callback.getCatonCount() > 0)
        {
            String[] data = DotManager.buildDotData(DotManager.dotType0, rid,callback,0);

            // Slot 10 is parsed again so that the extra key joins the existing payload.
            JSONObject object = JSON.parseObject(data[10]);
            object.put("caton_type", "0");
            data[10] = JSON.toJSONString(object);

            danmuManager.reportData(data);
            MasterLog.verbose("DOTPLAYER", "ec number is " + callback.getCatonCount());
            callback.resetCatonCount();
        }
    }
}
