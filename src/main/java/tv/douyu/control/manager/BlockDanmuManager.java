/*
 * Keeps two lists of blocked chat phrases, one for the current room and one that applies to every
 * room, and stores them as rows of the block_danmu table. isBlocked tests each incoming
 * DanmukuBean against the stored regex patterns. Adds and removes run on ThreadPoolUtils workers
 * that change the database and the in-memory list together. Loads read rows on a worker, refill
 * the list under listLock, then post a message so the waiting LoadCallBack runs on the handler's
 * thread. enterRoom starts both loads and records the room, and exitRoom clears state only for
 * that same room id.
 */
package tv.douyu.control.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.evmeto.lib.db.SQLHelper;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.dy.live.utils.ThreadPoolUtils;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.douyu.liveplayer.dialog.LPBlockDanmuDialog;
import tv.douyu.model.bean.BlockDanmuBean;

public class BlockDanmuManager {
    /**
     * Message codes for the handler: each LOAD code starts a read on the pool, and each LOADED
     * code carries the refilled list back to the pending callback.
     */
    private static final int MSG_LOAD_ROOM = 2;
    private static final int MSG_ROOM_LOADED = 3;
    private static final int MSG_LOAD_GLOBAL = 4;
    private static final int MSG_GLOBAL_LOADED = 5;
    /**
     * Value stored in the is_global column for entries that apply everywhere; room entries are
     * saved with "0" and global entries with an empty room_id.
     */
    private static final String GLOBAL_FLAG = "1";
    /**
     * Callbacks waiting on a read that began because the list was empty; each is set to null once
     * its LOADED message is handled or exitRoom runs for the current room.
     */
    private LoadCallBack roomCallBack;
    private LoadCallBack globalCallBack;
    private LandLayerCallBack landLayerCallBack;
    /**
     * The loaders clear and refill these same list objects instead of replacing them, so a list
     * reference already handed to a callback also reflects later reloads.
     */
    private List<BlockDanmuBean> roomBlockList;
    private List<BlockDanmuBean> globalBlockList;
    /**
     * One connection shared by every worker; openDatabase opens it only when refCount rises from 0
     * to 1, and closeDatabase closes it when the count returns to 0.
     */
    private SQLiteDatabase database;
    private AtomicInteger refCount = new AtomicInteger();
    private final Object listLock = new Object();
    /**
     * 标记当前房间id
     */
    private String roomId;
    /**
     * Passed to LPBlockDanmuDialog when the portrait dialog is shown.
     */
    private int mode;
    public void setMode(int mode){
        this.mode = mode;
    }
    /**
     * While true, isBlocked returns false for every message.
     */
    private boolean disabled;
    public void setDisabled(boolean disabled){
        this.disabled = disabled;
    }
    private static BlockDanmuManager instance = null;

    public static synchronized BlockDanmuManager getInstance() {
        if (instance == null) {
            instance = new BlockDanmuManager();
        }
        return instance;
    }

    /**
     * Turns a user-entered phrase into a regex for whole-string matching. escapeRegex escapes
     * every metacharacter except ? and *, which then act as wildcards: ? stands for any one
     * character and * for any run. With no wildcard, the phrase may appear anywhere, so "abc"
     * gives ".*abc.*". With a wildcard the pattern is not wrapped, so "a*c" gives "a[\s\S]*c".
     * Under matches() that blocks "abxc" but not "xabc".
     */
    public static String toPattern(String str) {
        String regex = escapeRegex(str);
        if (!regex.contains("?") && !regex.contains("*")) {
            return ".*" + regex + ".*";
        } else {
            return regex.replaceAll("\\?", "[\\\\s\\\\S]")
                    .replaceAll("\\*", "[\\\\s\\\\S]*");
        }
    }

    /**
     * Both lists start empty, so isBlocked and the load paths have a list to work on before any
     * read finishes.
     */
    public BlockDanmuManager(){
        roomBlockList = new ArrayList<>();
        globalBlockList = new ArrayList<>();
    }

    /**
     * In landscape, nothing is shown unless enterRoom registered a LandLayerCallBack; that
     * callback shows its own layer. In portrait, context is cast to FragmentActivity to show the
     * dialog with the current mode, so any other Context type throws.
     */
    public void openBlockDialog(Context context, boolean isLand) {
        if(isLand){
            if (landLayerCallBack != null) {
                landLayerCallBack.onLandLayer();
            }
        }else{
            LPBlockDanmuDialog lpBlockDanmuDialog = new LPBlockDanmuDialog();
            lpBlockDanmuDialog.show(((FragmentActivity) context).getSupportFragmentManager(),"block_danmu",mode);
        }
    }

    /**
     * Registered by enterRoom and set to null by a matching exitRoom.
     */
    public interface LandLayerCallBack {
        void onLandLayer();
    }

    /**
     * Returns true when a message's whole content matches any stored pattern in either list.
     * Messages whose sender uid equals the logged-in user's uid are never blocked.
     */
    public boolean isBlocked(DanmukuBean danmukuBean){
        if(disabled){
            return false;
        }
        if(danmukuBean.getUserInfo() != null && TextUtils.equals(danmukuBean.getUserInfo().getUid(), UserInfoManger.getInstance().getUid())){
            // 是自己的弹幕
            return false;
        }
        // Both lists are copied while listLock is held, so the loop never walks a list that a
        // loader is clearing and refilling.
        ArrayList<BlockDanmuBean> tempBlockList = new ArrayList<>();
        synchronized (listLock) {
            tempBlockList.addAll(roomBlockList);
            tempBlockList.addAll(globalBlockList);
        }
        // Room entries are checked before global ones, and the first match returns. Each pattern
        // is compiled again for every message. A pattern that fails to compile is logged and
        // skipped, and the remaining patterns are still checked.
        for(BlockDanmuBean blockDanmuBean :tempBlockList){
            String pattern = blockDanmuBean.getPattern();
            if(!TextUtils.isEmpty(pattern)){
                try{
                    Pattern p = Pattern.compile(pattern);
                    if(p != null){
                        Matcher m = p.matcher(danmukuBean.getContent());
                        if(m.matches()){
                            MasterLog.verbose("blockdanmu-", "block danmu :" + danmukuBean.getContent() );
                            return true;
                        }
                    }
                }catch (Exception e){
                    MasterLog.verbose("blockdanmu-", "block danmu error:" + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Answers at once from memory when the room list has entries. Otherwise it stores the callback
     * and queues a database read through the handler; roomId is used only for that read. If the
     * read finds no rows, handleRoomData does not call the callback.
     */
    public void loadRoomBlockDanmu(LoadCallBack loadCallBack, String roomId){
        if(roomBlockList != null && roomBlockList.size() > 0){
            loadCallBack.onLoaded(roomBlockList);
        }else{
            roomCallBack = loadCallBack;
            handler.obtainMessage(MSG_LOAD_ROOM, roomId).sendToTarget();
        }
    }

    /**
     * Same as loadRoomBlockDanmu, except that an empty or missing result is reported to the callback as
     * null.
     */
    public void loadGlobalBlockDanmu(LoadCallBack loadCallBack){
        if(globalBlockList != null && globalBlockList.size() > 0){
            loadCallBack.onLoaded(globalBlockList);
        }else{
            // Only one global callback is kept, so a second call before the read finishes replaces
            // the first.
            globalCallBack = loadCallBack;
            handler.obtainMessage(MSG_LOAD_GLOBAL).sendToTarget();
        }
    }

    public interface LoadCallBack {
        void onLoaded(List<BlockDanmuBean> data);
    }

    /**
     * A Handler made without a Looper argument is bound to the looper of the thread that builds
     * the manager, so the LOADED cases and the callbacks they call run on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The LOAD cases only start the pool loaders, and each loader posts the matching
                // LOADED message once its list is refilled.
                case MSG_LOAD_ROOM:
                    String roomId = (String) msg.obj;
                    loadRoomDataFromDb(roomId);
                    break;

                case MSG_ROOM_LOADED:
                    handleRoomData(msg);
                    break;

                case MSG_LOAD_GLOBAL:
                    loadGlobalDataFromDb();
                    break;

                case MSG_GLOBAL_LOADED:
                    handleGlobalData(msg);
                    break;

            }
        }
    };

    /**
     * msg.obj is the manager's own roomBlockList, which the loader has just refilled, so the
     * assignment keeps the same object. An empty result skips the callback, and the finally block
     * clears the pending callback on every path.
     */
    private void handleRoomData(Message msg) {
        if(msg.obj == null){
            roomCallBack = null;
            return;
        }
        try {
            roomBlockList = (List<BlockDanmuBean>) msg.obj;
            if(roomBlockList != null && roomBlockList.size() != 0) {
                roomCallBack.onLoaded(roomBlockList);
            }
        } catch (Exception e) {
            MasterLog.info("blockdanmu-", "cast data to List<BlockDanmuBean> error");
        } finally {
            roomCallBack = null;
        }
    }

    /**
     * Unlike the room handler, this also calls the callback for an empty list. The finally block
     * clears the callback afterward.
     */
    private void handleGlobalData(Message msg) {
        if(msg.obj == null){
            globalCallBack.onLoaded(null);
            globalCallBack = null;
            return;
        }
        try {
            globalBlockList = (List<BlockDanmuBean>) msg.obj;
            if(globalBlockList != null && globalBlockList.size() != 0){
                globalCallBack.onLoaded(globalBlockList);
            }else{
                globalCallBack.onLoaded(null);
            }
        } catch (Exception e) {
            MasterLog.info("blockdanmu-", "cast data to List<BlockDanmuBean> error");
        } finally {
            globalCallBack = null;
        }
    }

    /**
     * Both loads run on pool threads, so until they finish isBlocked sees empty lists.
     */
    public void enterRoom(String roomId, LandLayerCallBack landLayerCallBack){
        // Both loads go straight to the pool rather than through the handler, so no callback is
        // stored here; when the LOADED messages arrive, they only reach a callback that a load
        // method stored.
        this.roomId = roomId;
        this.landLayerCallBack = landLayerCallBack;
        loadRoomDataFromDb(roomId);
        loadGlobalDataFromDb();
        MasterLog.verbose("blockdanmu-", "======enter room========");
    }

    /**
     * Any id other than the one entered last is ignored, so a late exit from an earlier room
     * cannot clear the new room's state. The lists are cleared in place, so callbacks that hold
     * them also see them empty.
     */
    public void exitRoom(String roomId){
        if(TextUtils.equals(this.roomId, roomId)){
            roomBlockList.clear();
            globalBlockList.clear();
            this.roomId = null;
            this.landLayerCallBack = null;
            this.roomCallBack = null;
            this.globalCallBack = null;
        }
        MasterLog.verbose("blockdanmu-", "======exit room========now roomId =" + this.roomId + ",former roomId =" + roomId);
    }

    /**
     * On a pool worker, deletes the row with the bean's _id, then every row with the same text in
     * the same scope: all global rows, or the rows of the bean's room. It also removes the bean
     * from the matching in-memory list. Beans built by the loaders carry the _id that the first
     * delete uses.
     */
    public void removeBlockDanmu(final BlockDanmuBean bean){
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    database = openDatabase();
                    if (database == null) {
                        MasterLog.debug("blockdanmu-", "deleteFromDb return; database is null");
                        return;
                    }
                    database.beginTransaction();
                    database.delete("block_danmu", "_id = ?", new String[]{bean.getId()});
                    database.setTransactionSuccessful();
                    if(TextUtils.equals(bean.getIsGlobal(), GLOBAL_FLAG)){
                        database.delete("block_danmu", "danmu = ? and is_global = ?", new String[]{bean.getDanmu(), GLOBAL_FLAG});
                        globalBlockList.remove(bean);
                    }else{
                        roomBlockList.remove(bean);
                        database.delete("block_danmu", "danmu = ? and room_id = ?", new String[]{bean.getDanmu(), bean.getRoomId()});
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MasterLog.info("blockdanmu-", "insert block danmu data into database error!  errorMsg:" + e.getMessage());
                } finally {
                    // endTransaction commits the work marked successful, then closeDatabase lowers
                    // the shared reference count.
                    if (database != null) {
                        try {
                            database.endTransaction();
                            closeDatabase();
                        } catch (Exception e) {
                            MasterLog.info("blockdanmu-", "close database errorMsg:" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * The caller's list is copied first, so the caller can change it after this returns. Rows are
     * deleted by text and scope only, not by _id. setTransactionSuccessful comes after the loop,
     * so an exception part way through rolls back every delete in the batch.
     */
    public void removeBlockDanmus(List<BlockDanmuBean> list){
        final List<BlockDanmuBean> blocks = new ArrayList<>();
        blocks.addAll(list);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    database = openDatabase();
                    if (database == null) {
                        MasterLog.debug("blockdanmu-", "deleteFromDb return; database is null");
                        return;
                    }
                    database.beginTransaction();
                    for(BlockDanmuBean bean : blocks){
                        if(TextUtils.equals(bean.getIsGlobal(), GLOBAL_FLAG)){
                            database.delete("block_danmu", "danmu = ? and is_global = ?", new String[]{bean.getDanmu(), GLOBAL_FLAG});
                            globalBlockList.remove(bean);
                        }else{
                            roomBlockList.remove(bean);
                            database.delete("block_danmu", "danmu = ? and room_id = ?", new String[]{bean.getDanmu(), bean.getRoomId()});
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    MasterLog.info("blockdanmu-", "insert block danmu data into database error!  errorMsg:" + e.getMessage());
                } finally {
                    if (database != null) {
                        try {
                            database.endTransaction();
                            closeDatabase();
                        } catch (Exception e) {
                            MasterLog.info("blockdanmu-", "close database errorMsg:" + e.getMessage());
                        }
                    }
                }
            }
        });

    }

    /**
     * Global entries are stored with an empty room id.
     */
    public void addGlobalBlock(BlockDanmuBean bean){
        saveBlockDanmu(bean, "", GLOBAL_FLAG);
    }

    /**
     * Room entries are stored with is_global "0", so only the room loader selects them.
     */
    public void addRoomBlock(BlockDanmuBean bean, String roomId){
        saveBlockDanmu(bean, roomId, "0");
    }

    /**
     * On a pool worker, sets the scope and pattern on the bean, inserts a row, and appends the
     * bean to the list for its scope. The id of the new row is not copied into the bean, so the
     * bean's id stays unset until the row is read back by a loader.
     */
    public void saveBlockDanmu(final BlockDanmuBean bean, final String roomId, final String isGlobal){
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    bean.setRoomId(roomId);
                    bean.setIsGlobal(isGlobal);
                    // The pattern is built once here and stored with the row, so isBlocked and the
                    // loaders use the stored pattern and never convert the raw text again.
                    bean.setPattern(toPattern(bean.getDanmu()));
                    database = openDatabase();
                    if (database == null) {
                        MasterLog.debug("blockdanmu-", "saveListToDb return; database is null");
                        return;
                    }
                    database.beginTransaction();
                    ContentValues values = new ContentValues();
                    values.put("room_id", roomId);
                    values.put("is_global", isGlobal);
                    values.put("danmu", bean.getDanmu());
                    values.put("pattern", bean.getPattern());
                    database.insert("block_danmu", null, values);
                    database.setTransactionSuccessful();
                    if(TextUtils.equals(isGlobal, GLOBAL_FLAG)){
                        if(globalBlockList == null){
                            globalBlockList = new ArrayList<>();
                        }
                        globalBlockList.add(bean);
                    }else{
                        if(roomBlockList == null){
                            roomBlockList = new ArrayList<>();
                        }
                        roomBlockList.add(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MasterLog.info("blockdanmu-", "insert block danmu data into database error!  errorMsg:" + e.getMessage());
                } finally {
                    if (database != null) {
                        try {
                            database.endTransaction();
                            closeDatabase();
                        } catch (Exception e) {
                            MasterLog.info("blockdanmu-", "close database errorMsg:" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Empties the room list under listLock and reads every row with this room_id in _id order into
     * a local list. It then swaps those rows in under the lock and posts MSG_ROOM_LOADED with the
     * list. Filling a local list first keeps the lock short, but isBlocked sees no room entries
     * until the swap. If the database cannot be opened or the query throws, the list stays empty
     * and no message is posted.
     */
    private void loadRoomDataFromDb(final String roomId) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listLock) {
                    if (roomBlockList == null) {
                        roomBlockList = new ArrayList<BlockDanmuBean>();
                    }else{
                        roomBlockList.clear();
                    }
                }
                List<BlockDanmuBean> loaded = new ArrayList<>();
                Cursor cursor = null;
                try {
                    database = openDatabase();
                    if (database == null) {
                        MasterLog.debug("blockdanmu-", "getDataFromDb return; database is null");
                        return;
                    }
                    cursor = database.query(true, "block_danmu", null, "room_id = ?", new String[]{roomId}, null, null, "_id asc", null);
                    if (cursor.getCount() != 0) {
                        BlockDanmuBean bean;
                        while (cursor.moveToNext()) {
                            bean = new BlockDanmuBean();
                            bean.setDanmu(cursor.getString(cursor.getColumnIndex("danmu")));
                            bean.setId(cursor.getString(cursor.getColumnIndex("_id")));
                            bean.setIsGlobal(cursor.getString(cursor.getColumnIndex("is_global")));
                            bean.setRoomId(cursor.getString(cursor.getColumnIndex("room_id")));
                            bean.setPattern(cursor.getString(cursor.getColumnIndex("pattern")));
                            loaded.add(bean);
                        }
                    }
                    synchronized (listLock) {
                        roomBlockList.clear();
                        roomBlockList.addAll(loaded);
                    }
                    handler.obtainMessage(MSG_ROOM_LOADED, roomBlockList).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (database != null) {
                        closeDatabase();
                    }
                }
                MasterLog.debug("blockdanmu-", "getRoomDataFromDb succ; size:" + roomId + "," + roomBlockList.size());
            }
        });
    }

    /**
     * Same steps as the room loader, but selects every row whose is_global equals GLOBAL_FLAG,
     * whatever its room, and posts MSG_GLOBAL_LOADED.
     */
    private void loadGlobalDataFromDb() {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (listLock) {
                    if (globalBlockList == null) {
                        globalBlockList = new ArrayList<BlockDanmuBean>();
                    }else{
                        globalBlockList.clear();
                    }
                }
                List<BlockDanmuBean> loaded = new ArrayList<>();
                Cursor cursor = null;
                try {
                    database = openDatabase();
                    if (database == null) {
                        MasterLog.debug("blockdanmu-", "getDataFromDb return; database is null");
                        return;
                    }
                    cursor = database.query(true, "block_danmu", null, "is_global = ?", new String[]{GLOBAL_FLAG}, null, null, "_id asc", null);
                    if (cursor.getCount() != 0) {
                        BlockDanmuBean bean;
                        while (cursor.moveToNext()) {
                            bean = new BlockDanmuBean();
                            bean.setDanmu(cursor.getString(cursor.getColumnIndex("danmu")));
                            bean.setId(cursor.getString(cursor.getColumnIndex("_id")));
                            bean.setIsGlobal(cursor.getString(cursor.getColumnIndex("is_global")));
                            bean.setRoomId(cursor.getString(cursor.getColumnIndex("room_id")));
                            bean.setPattern(cursor.getString(cursor.getColumnIndex("pattern")));
                            loaded.add(bean);
                        }
                    }
                    synchronized (listLock) {
                        globalBlockList.clear();
                        globalBlockList.addAll(loaded);
                    }
                    handler.obtainMessage(MSG_GLOBAL_LOADED, globalBlockList).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (database != null) {
                        closeDatabase();
                    }
                }
                MasterLog.debug("blockdanmu-", "getAllDataFromDb succ; size:" + globalBlockList.size());
            }
        });
    }

    /**
     * 打开数据库连接
     *
     * @return SQLiteDatabase
     */
    private synchronized SQLiteDatabase openDatabase() {
        // Only the first holder opens the connection, and later callers get the same object. Both
        // this method and closeDatabase synchronize on the manager, so the count and the open or
        // close change together.
        if (refCount.incrementAndGet() == 1) {
            SQLHelper helper = SQLHelper.getInstance();
            database = helper.getWritableDatabase();
        }
        return database;
    }

    /**
     * 关闭数据库连接
     */
    private synchronized void closeDatabase() {
        // The connection closes only when the count returns to zero, so a worker that finishes
        // does not close it while another still holds it.
        if (refCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    /**
     * Backslash-escapes regex metacharacters except ? and *, which toPattern later turns into
     * wildcards. The backslash is handled first, so the backslashes added for later characters are
     * not escaped again: "a.b" becomes "a\.b". Null or blank input is returned unchanged.
     */
    public static String escapeRegex(final String regexStr) {
        String regex = regexStr;
        if (!isBlank(regex)) {
            String[] reservedKeyword = {"\\", "$", "(", ")", "+", ".", "[",
                    "]", "^", "{", "}", "|"};
            for (String key : reservedKeyword) {
                if (regex.contains(key)) {
                    regex = regex.replace(key, "\\" + key);
                }
            }
        }
        return regex;
    }

    /**
     * True for null, empty or all-whitespace input; for example "  " gives true and " a" gives
     * false.
     */
    public static boolean isBlank(final String str) {
        if (str != null) {
            int l = str.length();
            if (l != 0) {
                for (int i = 0; i < l; i++) {
                    if (!Character.isWhitespace(str.charAt(i))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
