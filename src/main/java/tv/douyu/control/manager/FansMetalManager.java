/*
 * Builds fan badge images as Drawables and keeps server-provided badge styles on local storage. A
 * server list of style entries, fetched by requestFansMetalList or requestFansMetalListIfEmpty, is
 * kept in updateBeans and mirrored as room ids in roomIds. requestFansMetalList also syncs zip
 * archives on a pool thread: it deletes zips whose MD5 matches no entry, downloads missing ones
 * and unzips each into a folder named by room id. buildFansMetal picks a style type from the
 * entries whose time window holds the server time, loads a background from those folders or
 * bundled resources, paints the level icon and user name over it, and caches the result in an LRU
 * shared by every caller.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.LruCache;

import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.common.beans.FansMetalExtraParamBean;
import com.evmeto.sdk.net.DYNetTime;
import com.dy.live.utils.GIftEffectDownloadUtil;
import com.dy.live.utils.MD5Util;
import com.dy.live.utils.ThreadPoolUtils;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.ResConstants;
import tv.douyu.model.bean.FansMetalUpdateBean;

/**
 * description：粉丝徽章资源样式管理
 */
public class FansMetalManager {

    /**
     * Created lazily by getInstance under the class lock, so every caller shares one cache, one
     * pair of paints and one set of style lists.
     */
    private static FansMetalManager instance;

    /**
     * 此字段为服务器下发的全房间号标识
     */
    private final static String ALL_ROOM_ID ="all";
    /**
     * Upper bound for bitmapCache in bytes, because sizeOf reports each BitmapDrawable by its
     * bitmap's byte count. For example, a 200×60 ARGB_8888 badge costs 200*60*4 = 48,000 bytes, so
     * about 104 such badges fit.
     */
    private static final int CACHE_SIZE_BYTES = 5*1000*1000;

    /**
     * Keyed by the string built in buildFansMetal; only non-bag badges are put here.
     */
    private LruCache<String,Drawable> bitmapCache;

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 文字画笔
     */
    private TextPaint textPaint;

    /**
     * 特殊房间前缀
     */
    private static final String SPECIAL_ROOM_PREFIX = "special";

    //一些宏量
    private static final String FANS_DIR_NAME = "fans";
    private static final String ZIP_SUFFIX = ".zip";
    private static final String SEPARATOR = "_";
    private static final int TYPE_DEFAULT = 0;         //不使用服务器下发的资源,直接使用本地资源
    private static final int TYPE_ALL = 1;             //使用全房间样式
    private static final int TYPE_ROOM = 2;            //使用房间样式
    private static final int TYPE_SPECIAL = 3;         //使用特殊样式
    private static final int TYPE_TOP_FAN = 4;         //使用用户自定义样式
    private static final  int DAYS_IN_WEEK = 7;


    /**
     * 记录服务器下发的房间号
     */
    private List<String> roomIds = new ArrayList<>();

    /**
     * Filled by matchesSpecialRoom. The key is the room id passed to buildFansMetal that matched
     * an entry's sIds, and the value is that entry's roomId. loadBitmapByType reads the value as
     * the folder name for TYPE_SPECIAL.
     */
    private Map<String,String> specialRoomByUser = new HashMap<>();
    /**
     * 这里的list对应图片资源文件的集合
     */
    private List<FansMetalUpdateBean> updateBeans;
    /**
     * Initial text size only; buildFansMetal resets textPaint to two fifths of each background's
     * height before drawing.
     */
    private int textSize = 20;

    /**
     * 获取FansMetalManager的实例
     *
     * @return
     */
    public static synchronized FansMetalManager getInstance() {
        if(instance == null) {
            instance = new FansMetalManager();
        }
        return instance;
    }

    /**
     * Sets up the shared paints once. Dithering and bitmap filtering smooth the level icon, which
     * buildFansMetal scales to the badge height.
     */
    private FansMetalManager(){
        textPaint = createTextPaint();
        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);

        // Entries are measured in bytes through sizeOf, so the capacity is CACHE_SIZE_BYTES of
        // pixel data rather than an entry count.
        bitmapCache = new LruCache<String, Drawable>(CACHE_SIZE_BYTES){
            @Override
            protected int sizeOf(String key, Drawable value) {
                return measureDrawableSize(key,value);
            }

            /**
             * 测量Drawable的内存占用
             * @param key
             * @param drawable
             * @return 内存占用
             */
            protected int measureDrawableSize(String key,Drawable drawable){
                int measureSize = 0;

                // Only bitmap drawables have a known pixel size. Any other drawable falls back to
                // LruCache's default size of 1 unit per entry.
                if(drawable instanceof BitmapDrawable){
                    BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;

                    Bitmap bitmap = bitmapDrawable.getBitmap();

                    //测量资源文件占用内存
                    if(bitmap == null){
                        // A bitmap drawable without a bitmap counts as zero bytes and never pushes
                        // other entries out.
                        measureSize = 0;
                    }else{
                        measureSize = bitmap.getByteCount();

                    }
                }else{
                    measureSize = super.sizeOf(key,drawable);
                }

                return measureSize;
            }


        };
    }

    /**
     * 创建字体画笔
     *
     * @return textPaint
     */
    private TextPaint createTextPaint() {
        // Center alignment matters because the x passed to drawText in buildFansMetal is the
        // middle of the name, not its left edge.
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
        return textPaint;
    }

    /**
     * 获得粉丝勋章
     *
     * @param context
     * @param curRoomId  房间ID
     * @param userName  用户名
     * @param level    粉丝级别
     * @return  Drawable
     */
    public Drawable getFansMetal(Context context, String curRoomId, String userName, String level) {
        // Plain badge: the level's own background, no bag file names and no top-fan check; the
        // result is read from and stored in the cache.
        return buildFansMetal(context, curRoomId, userName, level, false, false, null);
    }

    /**
     * 获得粉丝勋章
     *
     * @param context
     * @param curRoomId  房间ID
     * @param userName  用户名
     * @param level    粉丝级别
     * @param extraParam   扩展参数
     * @return  Drawable
     */
    public Drawable getFansMetalWithParams(Context context, String curRoomId, String userName, String level, FansMetalExtraParamBean extraParam) {
        // Same as getFansMetal, except that a non-null extraParam with isTopFan set switches to
        // the top-fan style, and that style is never read from the cache.
        return buildFansMetal(context, curRoomId, userName, level, false, false, extraParam);
    }

    /**
     * 获得粉丝背包勋章
     *
     * @param context
     * @param curRoomId  房间ID
     * @param userName  用户名
     * @param level    粉丝级别
     * @return  Drawable
     */
    public Drawable getFansMetalBag(Context context, String curRoomId, String userName, String level) {
        // Bag variant: never read from or written to the cache. Top-fan bag badges read the
        // fans_bag_ file names.
        return buildFansMetal(context, curRoomId,userName,level,false,true,null);
    }

    /**
     * 获得粉丝背包勋章
     *
     * @param context
     * @param curRoomId  房间ID
     * @param userName  用户名
     * @param level    粉丝级别
     * @param extraParam   扩展参数
     * @return  Drawable
     */
    public Drawable getFansMetalBagWithParams(Context context, String curRoomId, String userName, String level, FansMetalExtraParamBean extraParam) {
        return buildFansMetal(context, curRoomId,userName,level,false,true,extraParam);
    }

    /**
     * 获得使用0级背景的粉丝勋章
     *
     * @param context
     * @param curRoomId  房间ID
     * @param userName  用户名
     * @param level    粉丝级别
     * @return  Drawable
     */
    public  Drawable getFansMetalBackground(Context context, String curRoomId, String userName, String level){
        // Passes hasNextLevel as true, so backgrounds and file names use level 0 and the cache key
        // holds "0" instead of the level.
        return buildFansMetal(context, curRoomId, userName, level, true, false,null);
    }

    /**
     * 判断时间是否在区域内
     * @param start
     * @param end
     * @return
     */
    private boolean isInTimeRange(long start,long end){
        // Server time is in seconds, so entry start and end times are compared as seconds. The
        // window includes start and excludes end.
        long curTimeStamp = DYNetTime.getServerTimeSeconds();

        return curTimeStamp >= start && curTimeStamp < end;
    }

    /**
     * 获取粉丝牌等级背景图
     * @param context
     * @param curRoomId 当前房间ID
     * @param userName  弹幕用户名
     * @param level    粉丝等级
     * @param hasNextLevel  是否使用0级背景
     * @param isBagFansMetal  是否是背包勋章
     * @param extraParam 扩展字段
     * @return null或Drawable
     */
    private Drawable buildFansMetal(
            Context context,
            String curRoomId,
            String userName,
            String   level,
            boolean hasNextLevel,
            boolean isBagFansMetal,
            FansMetalExtraParamBean extraParam) {

        // Any exception or OutOfMemoryError while building is logged and turns into a null return,
        // so callers must handle null.
        try {
            String displayText = userName;

            int dataType = TYPE_DEFAULT;

            boolean hasAllRoom = false;

            Drawable drawable = null;

            // Entries are checked in list order, and entries outside their time window are
            // skipped. The first in-window entry for this exact room, or a matching special entry,
            // wins and stops the scan. An "all" entry only sets a flag, so a later room entry
            // still beats an earlier "all" one.
            if(updateBeans != null && updateBeans.size() > 0){
                for(int i = 0;i < updateBeans.size();i++){

                    FansMetalUpdateBean relBean = updateBeans.get(i);
                    //判断是否适合本期活动
                    if(!isInTimeRange(
                            DYNumberUtils.toLong(relBean.getStartTime()),
                            DYNumberUtils.toLong(relBean.getEndTime()))){

                        continue;
                    }


                    // TextUtils.equals treats two nulls as equal, so an entry with a null room id
                    // matches a null curRoomId.
                    if(TextUtils.equals(relBean.getRoomId(),curRoomId)){
                        dataType = TYPE_ROOM;
                        break;
                    }else if(!TextUtils.isEmpty(relBean.getRoomId()) &&
                            relBean.getRoomId().startsWith(SPECIAL_ROOM_PREFIX) &&
                            matchesSpecialRoom(relBean,curRoomId)){
                        // Special entries have a room id starting with "special" and list ids in
                        // sIds. matchesSpecialRoom compares curRoomId against those ids and
                        // records the entry for loadBitmapByType.
                        dataType = TYPE_SPECIAL;
                        break;
                    }else if(TextUtils.equals(relBean.getRoomId(),ALL_ROOM_ID)){
                        hasAllRoom = true;
                    }
                }
            }


            // Only the default type becomes TYPE_ALL once an "all" entry was seen. Room and special
            // matches keep their own style.
            if(dataType != TYPE_ROOM && dataType != TYPE_SPECIAL){
                if(hasAllRoom){
                    dataType = TYPE_ALL;
                }
            }

            //添加用户自定义粉丝勋章资源类型,与以上资源的类型互斥
            boolean isTopFan = false;
            // Top fan overrides every server style chosen above. isTopFan also makes the cache
            // lookup below be skipped.
            if(extraParam != null && extraParam.isTopFan()){
                dataType = TYPE_TOP_FAN;
                isTopFan = true;
            }

            // The key holds the user name, the level (or "0" for the level-0 background) and the
            // type. Room and special styles also add the room id, since their background differs
            // per room.
            String curRes = String.format(context.getString(R.string.fans_metal_res_key),userName, hasNextLevel ? "0" : level, String.valueOf(dataType));
            // Without the room suffix, two rooms with different room styles but the same name,
            // level and type would share one cached badge.
            if (dataType == TYPE_ROOM || dataType == TYPE_SPECIAL) {
                curRes = curRes + SEPARATOR + curRoomId;
            }

            // Bag and top-fan badges skip the lookup. Top-fan badges are still stored below unless
            // they are bag badges.
            if (!isBagFansMetal && !isTopFan) {
                drawable = getCachedDrawable(curRes);

                if (drawable != null) {
                    return drawable;
                }
            }

            // bm is the background, and its width and height fix the size of the whole badge built
            // below.
            Bitmap bm = loadBitmapByType(context, curRoomId, level, hasNextLevel, dataType, isBagFansMetal);

            // The level icon is always a bundled resource chosen by the raw level string, whatever
            // the style type.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), getResId(context, level));
            // Worked layout for a 120×40 background: the icon is scaled into the square
            // (80,0)-(120,40) at the right end. Text size becomes 40*2/5 = 16, and the name is
            // centered at x = (120-40)/2 = 40, the middle of the area left of the icon.
            Bitmap build = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(build);

            /**将资源文件放到画布上*/
            canvas.drawBitmap(bm, new Rect(0, 0, bm.getWidth(), bm.getHeight()), new Rect(0, 0, bm.getWidth(), bm.getHeight()), paint);
            Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            int height = bm.getHeight();
            // The destination is a height×height square flush with the right edge, so the icon is
            // scaled to the badge height whatever its own size.
            Rect rectf = new Rect(bm.getWidth() - height, 0, bm.getWidth(), bm.getHeight());

            canvas.drawBitmap(bitmap, dst, rectf, paint);

            textPaint.setTextSize(height * 2 / 5);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Subtracting half of top and half of bottom centers the font box on the badge's
            // vertical middle. Because top is negative, the baseline sits below the middle.
            int baseline = (int) (bm.getHeight() / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2);
            String text = buildDisplayText(context, displayText, dataType, isBagFansMetal);

            int textX = (bm.getWidth() - height) / 2;

            /**背包中的自定义勋章文字需要额外偏移*/
            if(dataType == TYPE_TOP_FAN && isBagFansMetal){
                // In the 120×40 example, the bag top-fan text center moves from 40 to
                // (120-40-46)/2 = 17.
                final int bagDiffVal = 46;
                textX = (bm.getWidth() - height - bagDiffVal) / 2;
            }

            canvas.drawText(text, textX, baseline, textPaint);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            //recycle
            bm.recycle();
            // Both source bitmaps are no longer needed once copied into build, which alone backs
            // the returned drawable.
            bitmap.recycle();

            if(build == null) {
                return null;
            }

            drawable = new BitmapDrawable(context.getResources(), build);

            // Non-bag results are cached, and cacheDrawable keeps any existing entry for the key
            // rather than replacing it.
            if (!isBagFansMetal) {
                cacheDrawable(curRes, drawable, isBagFansMetal);
            }

            return drawable;

        } catch (Exception e) {
            MasterLog.info("janedoe-", "getFansMetal error:" + e.getMessage());
        }catch(OutOfMemoryError error){
            MasterLog.info("janedoe-", "getFansMetal OOM");
        }

        return null;
    }

    /**
     * 通过样式类型获取对应的图片资源
     * @param context 上下文环境
     * @param curRoomId 当前直播间房间ID
     * @param level    粉丝等级
     * @param hasNextLevel 是否使用0级背景
     * @param dataType
     * @param isBagFansMetal
     * @return
     * @throws Exception
     */
    private  Bitmap loadBitmapByType(
            Context context,
            String curRoomId,
            String level,
            boolean hasNextLevel,
            int dataType,
            boolean isBagFansMetal)throws Exception{

        // Each type looks in its own folder under the fans badge directory: TYPE_ALL uses "all",
        // TYPE_ROOM the room id, TYPE_SPECIAL the folder recorded in specialRoomByUser, and
        // TYPE_TOP_FAN "fans". When the folder is missing or decodeBitmapFile returns null, it
        // falls back to the bundled level background.
        Bitmap bm = null;
        switch (dataType){

            case TYPE_DEFAULT:
                bm = BitmapFactory.decodeResource(context.getResources(), getLevelResId(context, level, hasNextLevel));
                break;
            case TYPE_ALL:{
                String fansDirPath = DYFileUtils.getFansMetalDir().getAbsolutePath();

                File fileAllPath = new File(fansDirPath,ALL_ROOM_ID);
                if(fileAllPath != null && fileAllPath.exists()){
                    bm = decodeBitmapFile(fileAllPath.getAbsolutePath(), level,curRoomId,dataType,hasNextLevel,isBagFansMetal);

                    if(bm == null){
                        bm = BitmapFactory.decodeResource(context.getResources(), getLevelResId(context, level, hasNextLevel));
                    }

                }else{
                    bm = BitmapFactory.decodeResource(context.getResources(), getLevelResId(context, level, hasNextLevel));
                }
            }
            break;
            case TYPE_ROOM:{
                String fansDirPath = DYFileUtils.getFansMetalDir().getAbsolutePath();

                File pathFile = new File(fansDirPath, curRoomId);
                if(pathFile != null && pathFile.exists()){

                    bm = decodeBitmapFile(pathFile.getAbsolutePath(), level,curRoomId,dataType,hasNextLevel,isBagFansMetal);

                    if(bm == null){
                        bm = BitmapFactory.decodeResource(context.getResources(), getLevelResId(context, level, hasNextLevel));
                    }

                }else{
                    bm = BitmapFactory.decodeResource(context.getResources(), getLevelResId(context, level, hasNextLevel));
                }
            }
            break;
            //特殊房间逻辑
            case TYPE_SPECIAL:{
                String fansDirPath = DYFileUtils.getFansMetalDir().getAbsolutePath();

                // The folder name comes from the entry matched in buildFansMetal, looked up by
                // curRoomId.
                final String userNickName = specialRoomByUser.get(curRoomId) == null ? "" : specialRoomByUser.get(curRoomId);

                File fileSpecialPath = new File(fansDirPath, userNickName);
                if(fileSpecialPath.exists()){

                    bm = decodeBitmapFile(fileSpecialPath.getAbsolutePath(),level,curRoomId,dataType,hasNextLevel,isBagFansMetal);

                    if(bm == null){
                        bm = BitmapFactory.decodeResource(context.getResources(), getLevelResId(context, level, hasNextLevel));
                    }
                }else{
                    bm = BitmapFactory.decodeResource(context.getResources(), getLevelResId(context, level, hasNextLevel));
                }
            }
            break;

            //显示用户自定义的勋章样式
            case TYPE_TOP_FAN:{
                String fansDirPath = DYFileUtils.getFansMetalDir().getAbsolutePath();

                File pathFile = new File(fansDirPath, FANS_DIR_NAME);
                if(pathFile != null && pathFile.exists()){
                    bm = decodeBitmapFile(pathFile.getAbsolutePath(), level,curRoomId,dataType,hasNextLevel,isBagFansMetal);

                    if(bm == null){
                        bm = BitmapFactory.decodeResource(context.getResources(), getLevelResId(context, level, hasNextLevel));
                    }
                }else{

                    // Without a downloaded fans folder, a top-fan bag badge uses a bundled top-fan
                    // background for the grouped level; for example, level 12 maps to group 3.
                    if(isBagFansMetal){
                        int bagFansLevel = DYNumberUtils.toInt(level);

                        int drawableRes = ResConstants.getTopFansBgIcon(getLevelByExp(bagFansLevel));
                        bm = BitmapFactory.decodeResource(context.getResources(), drawableRes);
                    } else {
                        bm = BitmapFactory.decodeResource(context.getResources(), getLevelResId(context, level, hasNextLevel));
                    }
                }
            }
            break;
        }

        return bm;
    }

    /**
     * 解析对应图片信息文件
     * @param fansDirPath  文件所在目录
     * @param level  粉丝等级
     * @param dataType  需要获取的类型
     * @return bitmap 按照规则获取的文件完整路径
     */
    private Bitmap decodeBitmapFile(String fansDirPath, String level,String curRoomId,int dataType,boolean hasNextLevel,boolean isBagFansMetal) {

        Bitmap bitmap = null;
        File file = null;

        try {

            // Files are named by the grouped level from getLevelByExp, not the raw level. Raw 12
            // gives 3, so a room style for room 1001 reads e_1001_3.png. With hasNextLevel it
            // reads e_1001_0.png.
            final int _level = hasNextLevel ? 0 : getLevelByExp(DYNumberUtils.toInt(level));

            //全房间勋章
            if(dataType == TYPE_ALL){
                String fileName =   ALL_ROOM_ID + SEPARATOR  + _level + ".png";
                file = new File(fansDirPath,fileName);
            } else if(dataType == TYPE_ROOM){
                String fileName =  "e_" +  curRoomId + SEPARATOR + _level + ".png";

                file = new File(fansDirPath, fileName);
            }else if(dataType == TYPE_SPECIAL){
                // Every special entry reads the same template file name, so only the folder
                // differs between special styles.
                String specialStyleBtimapEndName = "tmpl";
                String fileName = "s_" + specialStyleBtimapEndName + SEPARATOR + _level + ".png";

                file = new File(fansDirPath,fileName);
            } else if(dataType == TYPE_TOP_FAN){
                String fileName =  isBagFansMetal ? "fans_bag_" + _level+".png" : "fans_" + _level+".png";
                file = new File(fansDirPath, fileName);
            } else{
                // Any other type has no downloaded file name and yields null.
                return bitmap;
            }

            if (file != null && file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();

                // ARGB_8888 keeps the PNG's alpha channel, so transparent edges stay transparent
                // on the canvas.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            }

        }catch(Exception error){
            MasterLog.info("janedoe-", "getBitmapFromFile error:" + error.getMessage());
        }catch (OutOfMemoryError error){
            MasterLog.info("janedoe-", "getBitmapFromFile oom");
        }
        return bitmap;
    }

    /**
     * 获取粉丝牌等级对应的图标资源
     *
     * @param context
     * @param level 粉丝等级
     */
    private int getResId(Context context, String level) throws Exception  {
        // Returns 0 for a null context; otherwise the icon id comes straight from the raw level
        // string.
        return (context == null) ? 0 : ResConstants.getFansLevelIcon(level);
    }

    /**
     * 获取粉丝牌等级对应的背景资源
     *
     * @param context
     * @param level 粉丝等级
     * @param hasNextLevel 是否使用0级背景
     * @return
     */
    private int getLevelResId(Context context, String level, boolean hasNextLevel) throws Exception {
        // A null context gives 0. When hasNextLevel is set, it returns the fixed level-0
        // background; otherwise it returns the background for the grouped level, so raw 27 gives
        // group 6.
        return (context == null) ? 0 : (hasNextLevel ? R.drawable.icon_fans_bg_0 : ResConstants.getFansBgIcon(getLevelByExp(DYNumberUtils.toInt(level))));
    }
    /**
     * 获取粉丝牌等级
     *
     * @param level 亲密度
     */
    private int getLevelByExp(int level) {
        // Groups levels into bands: 1–5 → 1, 6–10 → 2, 11–15 → 3, 16–20 → 4, 21–25 → 5, 26–29 → 6
        // and exactly 30 → 7. Zero, negatives and anything above 30 give 0.
        int realLevel = 0;

        if(level >= 1 && level <= 5){
            realLevel = 1;
        }
        else if(level >= 6 && level <= 10){
            realLevel = 2;
        }
        else if(level >= 11 && level <= 15){
            realLevel = 3;
        }
        else if(level >= 16 && level <= 20){
            realLevel = 4;
        }
        else if(level >= 21 && level <= 25){
            realLevel = 5;
        }
        else if(level >= 26 && level <= 29){
            realLevel = 6;
        }
        else if(level == 30){
            realLevel = 7;
        }

        return realLevel;


    }

    /**
     * 显示为指定的粉丝
     */
    private boolean matchesSpecialRoom(FansMetalUpdateBean bean, String currentUserName) {

        // The value checked is the room id that buildFansMetal passes in. It must equal one of
        // sIds exactly, and a match is remembered so loadBitmapByType can find the entry's folder.
        List<String> sIds = bean.getsIds();
        if (sIds == null || sIds.size() == 0 ) {
            return false;
        }

        if(TextUtils.isEmpty(currentUserName)) {
            return false;
        }

        for (String user : sIds) {
            if (currentUserName.equals(user)) {
                // A later match for the same key overwrites the earlier folder name.
                specialRoomByUser.put(currentUserName, bean.getRoomId());
                return true;
            }
        }

        return false;
    }

    /**
     * 请求服务器以拉取是否创建过粉丝勋章资源,如果本地存在与之对应的资源则不会进行下载
     */
    public void requestFansMetalList() {
        // Each call fetches anew. A null or empty response leaves the previous list and downloaded
        // files untouched.
        APIHelper.getInstance().getFansMetalUpdateList(new DefaultListCallback<FansMetalUpdateBean>() {
            @Override
            public void onSuccess(final List<FansMetalUpdateBean> list) {
                super.onSuccess(list);

                if (list == null || list.size() == 0) {
                    return;
                }
                // The worker reads this field when it runs, not the local list, so it syncs
                // whichever list was stored last.
                updateBeans = list;
                rebuildRoomIds();

                MasterLog.debug("janedoe-", "请求粉丝徽章资源成功...");

                // File work runs on the pool thread. An empty or unreadable zip folder means
                // download everything; otherwise existing zips are checked against the list.
                ThreadPoolUtils.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        MasterLog.debug("janedoe-", "开启子线程，准备解压资源..");
                        File[] downloadFiles = DYFileUtils.getFansMetalZipDir().listFiles();
                        if(downloadFiles == null || downloadFiles.length == 0) {
                            //全部下载
                            downloadAll(updateBeans);
                            MasterLog.debug("janedoe-", "全部更新");
                        } else {
                                /*
                                 * 本地已经存在downloadFiles,所以需要比较md5值是否相等么,如果不相等就删除本地文件,如果不存在时,就下载文件
                                 */
                            syncDownloadedFiles(updateBeans, downloadFiles);
                            MasterLog.debug("janedoe-", "部分更新");
                        }
                    }

                });
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    /**
     * 请求服务器以拉取是否创建过粉丝勋章资源,仅在尚未获取时请求
     */
    public void requestFansMetalListIfEmpty() {
        // Fetches only when no list has been stored yet, and updates the style lists without
        // downloading. Styles whose folders do not exist yet therefore use bundled backgrounds.
        if (updateBeans == null) {
            APIHelper.getInstance().getFansMetalUpdateList(new DefaultListCallback<FansMetalUpdateBean>() {
                @Override
                public void onSuccess(final List<FansMetalUpdateBean> list) {
                    super.onSuccess(list);

                    if (list == null || list.size() == 0) {
                        return;
                    }
                    updateBeans = list;
                    rebuildRoomIds();

                    MasterLog.debug("janedoe-", "请求粉丝徽章资源成功...");

                }

            });
        }
    }

    /**
     * 重新构建list
     */
    private void rebuildRoomIds() {
        if(roomIds == null) {
            roomIds = new ArrayList<>();
        }
        roomIds.clear();
        if(updateBeans != null && updateBeans.size() > 0){
            for(int i = 0;i < updateBeans.size();i++){
                FansMetalUpdateBean update = updateBeans.get(i);
                // The list is rebuilt from the latest response only. Beans outside their time
                // window are included as well.
                roomIds.add(update.getRoomId());
            }
        }
    }

    /**
     * 测试下载文件的md5值与服务器下发的是否一致,一致便保留,不一致便删除,未存在的资源重新下载
     *
     * @param updateBeans
     * @param downloadFiles
     */
    private void syncDownloadedFiles(List<FansMetalUpdateBean> updateBeans, File[] downloadFiles) {

        // First pass: a local zip is kept if its MD5 equals any entry's MD5, which also marks that
        // entry as existing. Matching is by content, not by file name.
        for(int i=0; i<downloadFiles.length; i++) {
            File file = downloadFiles[i];
            boolean shouldDeleted = true;

            for(int j=0; j<updateBeans.size(); j++) {
                FansMetalUpdateBean bean = updateBeans.get(j);

                if(md5Matches(file, bean.getMd5())) {
                    shouldDeleted = false;
                    bean.setExisted(true);
                    MasterLog.debug("janedoe-", "已经存在" + bean.getRoomId());
                    break;
                }
            }

            //与服务器下发的所有md5都不一致时,便会删除本地已经存在的文件
            if(shouldDeleted) {
                // Strips the last extension, so 1001.zip becomes 1001, the folder it was unzipped
                // into.
                String fileName = file.getName().replaceAll("[.][^.]+$", "");
                deleteDownloadedZip(file, fileName);
            }
        }

        // Second pass: entries with no matching zip are downloaded. Matched entries are unzipped
        // again from <roomId>.zip only when their folder is missing or empty.
        for(int i=0; i<updateBeans.size(); i++) {
            FansMetalUpdateBean bean = updateBeans.get(i);
            if(!bean.isExisted()) {
                downloadZip(bean.getZipUrl(), bean.getRoomId());
                MasterLog.debug("janedoe-", "下载" + bean.getRoomId());
            }else{
                File file = new File(DYFileUtils.getFansMetalDir().getAbsolutePath(),bean.getRoomId());
                if(file != null){
                    if(file.exists() && file.listFiles() != null
                            && file.listFiles().length > 0){

                    }else{
                        if(!file.exists()){
                            file.mkdirs();
                        }
                        // The zip is expected under the room id name, the name downloadZip saves
                        // it with.
                        final String download = DYFileUtils.getFansMetalZipDir().getAbsolutePath();
                        File zipFile = new File(download,bean.getRoomId() + ZIP_SUFFIX);

                        //解压文件
                        unzipFile(zipFile.getAbsolutePath(),file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * 判断服务器下发的md5是否与文件的md5值一致
     *
     * @param downloadFile
     * @param md5
     * @return
     */
    private boolean md5Matches(File downloadFile, String md5) {
        // An entry without an MD5 never matches, and the comparison ignores case.
        if(TextUtils.isEmpty(md5)) {
            return false;
        }
        if(md5.equalsIgnoreCase(MD5Util.getFileMD5(downloadFile))) {
            return true;
        }

        return false;
    }

    /**
     * 删除紊乱资源
     * @param downloadFile
     * @param fileName
     */
    private void deleteDownloadedZip(File downloadFile, String fileName) {
        // Removes both the zip and the folder it was unpacked into under the fans badge directory.
        downloadFile.delete();

        File file = new File(DYFileUtils.getFansMetalDir(), fileName);
        DYFileUtils.deleteFile(file.getAbsolutePath());
    }

    /**
     * 本地没有下载文件时调用此方法,下载服务器下发的全部资源
     *
     * @param urls
     */
    private void downloadAll(List<FansMetalUpdateBean> urls) {
        for(int i=0; i<urls.size(); i++) {
            FansMetalUpdateBean bean = urls.get(i);
            if(bean != null) {

                // Each zip is saved as <roomId>.zip, so the "all" entry lands in all.zip and
                // unpacks into the folder TYPE_ALL reads.
                if(TextUtils.equals(ALL_ROOM_ID,bean.getRoomId())){
                    downloadZip(bean.getZipUrl(), ALL_ROOM_ID);
                }else{
                    downloadZip(bean.getZipUrl(), bean.getRoomId());
                }

            }
        }
    }

    /**
     * 根据OKhttp下载zip文件
     *
     * @param url 下载的链接地址
     * @param fileName 文件名称
     */
    private void downloadZip(String url, final String fileName) {
        // Entries with no URL are skipped without logging, and download errors are ignored as
        // well, so a missing folder simply means bundled backgrounds.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final String download = DYFileUtils.getFansMetalZipDir().getAbsolutePath();

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(download, fileName + ZIP_SUFFIX) {
                    @Override
                    public void inProgress(float progress) {
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Object response) {

                        // The response is the saved file. It is unpacked into the folder with the
                        // same name, minus .zip, under the fans badge directory.
                        File file = (File)response;

                        if(file != null){
                            MasterLog.debug("janedoe-", "下载完成...文件地址：" + file.getAbsolutePath());

                            //下载完成,直接解压文件
                            File zipFile = new File(DYFileUtils.getFansMetalZipDir().getAbsolutePath(),fileName+ ZIP_SUFFIX);
                            File localFile = new File(DYFileUtils.getFansMetalDir().getAbsolutePath(),fileName);

                            unzipFile(zipFile.getAbsolutePath(),localFile.getAbsolutePath());
                        }

                    }
                });
    }

    /**
     * 解压文件
     * @param zipFilePath
     * @param unzipFilePath
     */
    private void unzipFile(String zipFilePath,String unzipFilePath){
        // Empty paths are logged and ignored. Unzip failures are logged, not thrown, so one bad
        // archive does not stop later downloads.
        if(TextUtils.isEmpty(zipFilePath) || TextUtils.isEmpty(unzipFilePath)){
            MasterLog.info("janedoe-","zipFilePath or unzipFilePath is empty...");
            return;
        }

        try{
            GIftEffectDownloadUtil.unzipFile(zipFilePath,unzipFilePath);
        }catch(Exception error){
            MasterLog.info("janedoe-","unzipFile error :" + error.getMessage());
        }
    }

    /**
     * 确定实际需要的资源类型
     * @param defaultValue
     */
    public String resolveResource(String defaultValue){
        return null;
    }

    /**
     * 判断房间是否不能使用勋章
     */
    public boolean isRoomExcluded(String curRoomId) {
        // With no list, every room is excluded. An "all" entry lets every room in; otherwise only
        // listed rooms are allowed. Time windows are not checked here.
        if(roomIds == null ||  roomIds.size() == 0) {
            //没有服务器下发的房间号,直接返回true
            return true;
        }else{
            if(roomIds.contains(ALL_ROOM_ID)){
                return false;
            }else{
                return !roomIds.contains(curRoomId);
            }
        }
    }

    /**
     * 构建展示字符串
     * @param context
     * @param displayText
     * @return
     */
    private String buildDisplayText(Context context, String displayText, int dataType, boolean isBagFansMetal){
        // Returns the name unchanged; dataType and isBagFansMetal do not alter it.
        return new StringBuilder(displayText).toString();
    }

    /**
     * 缓存指定粉丝牌文件
     * @param key
     * @param drawable
     * @param isBagFansMetal
     */
    private void cacheDrawable(String key, Drawable drawable,boolean isBagFansMetal){
        // An existing entry for the key is kept, and the get call also moves it to most recently
        // used.
        if(getCachedDrawable(key) != null){
            return;
        }

        if(drawable == null){
            return;
        }
        bitmapCache.put(key,drawable);
    }


    /**
     * 获取缓存对象
     * @param key
     * @return
     */
    private Drawable getCachedDrawable(String key){
        return bitmapCache.get(key);
    }

    /**
     * 清除图片缓存
     */
    private void clearCache(){

        if(bitmapCache != null){
            bitmapCache.evictAll();
        }
    }
}
