/*
 * Builds IM cache paths and copies files into them. Every path hangs off cacheDir, which is chosen
 * once at class load and so needs MessageApplication.context to be set first. Voice and expression
 * folders add the uid from LoginModule, while image_th, image_o and DownLoad are shared by all
 * users. Directory getters create the folder on demand, so callers can write into the returned
 * path straight away, and the copy helpers move data in 1 KB chunks. The helpers that take a dir
 * argument use getExternalFilesDir instead and do nothing when external storage is not mounted.
 */
package com.evmeto.message.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.evmeto.message.MessageApplication;
import com.evmeto.message.data.database.crud.ExpressionTable;
import com.evmeto.message.module.LoginModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description IM文件util
 */

public class IMFileUtil{

    private static final  String  TAG        = "IMFileUtil";
    /**
     * Platform separator, which is "/" on Android, used when building the expression folder path.
     */
    private static       String  pathDiv                       = File.separator;//文件分隔符，和系统有关
    /**
     * Uses the external cache when external storage is mounted and that cache is available, and
     * the internal files dir otherwise. This is chosen once, at class load.
     */
    private static       File    cacheDir = !isExternalStorageWritable() || MessageApplication.context.getExternalCacheDir() == null ? MessageApplication.context.getFilesDir() : MessageApplication.context.getExternalCacheDir();//应用缓存文件夹

    private static       String  expressionDir = "expression";

    private static String downLoadDir = "DownLoad";


    /**
     * A static-only holder; the constructor throws, so even reflective instantiation fails.
     */
    private IMFileUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    /**
     * 获得cache目录路径
     */
    public static String getCacheDirPath() {
        return cacheDir.getAbsolutePath();
    }

    /**
     * 获得cache文件路径
     */
    public static String getCacheFilePath(String fileName) {
        return cacheDir.getAbsolutePath() + pathDiv + fileName;
    }

    /**
     * 获得DownLoad目录
     */
    public static String getDownLoadDir() {
        // For example, cacheDir/message/DownLoad, created if it is missing.
        File dir = new File(cacheDir, "message" + File.separator + downLoadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
    /**
     * 拷贝文件
     *
     * @param oldPathName 旧文件
     */
    public static void copyFile(String oldPathName, String newFileName) {
        // Copies into image_o under newFileName and overwrites any existing file of that name; a
        // missing source returns silently, and other errors are only printed.
        try {
            File oldFile = new File(oldPathName);

            File file = new File(getCacheOImageDirPath());
            if (!oldFile.exists()) {
                return;
            } else {
                if(!file.exists()){
                    file.mkdirs();
                }
                File newFile = new File(getCacheOImageDirPath()+"/"+newFileName);

                // The nested finally blocks close the output before the input, and still close the
                // input if opening the output fails.
                FileInputStream fileInputStream = new FileInputStream(oldFile);
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(newFile);
                    try {
                        byte[] buffer = new byte[1024];
                        int byteRead;
                        while ((byteRead = fileInputStream.read(buffer)) != -1) { //读取数据为-1：代表已经读到了文件的末尾
                            fileOutputStream.write(buffer, 0, byteRead);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                } finally {
                    fileInputStream.close();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 拷贝表情文件
     *
     * @param oldPathName 旧文件
     */
    public static File copyFile2Expression(String oldPathName, String newFileName) {

            // Returns the new File on success, and null when the source is missing or the copy
            // throws; an existing target is overwritten.
            File oldFile = new File(oldPathName);
            File file = new File(getExpressionFoldPath());
            if (!oldFile.exists()) {
                return null;
            } else {
                if(!file.exists()){
                    file.mkdirs();
                }
                File newFile = new File(getExpressionFoldPath()+ File.separator + newFileName);

                try {
                    FileInputStream fileInputStream = new FileInputStream(oldFile);
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(newFile);
                        try {
                            byte[] buffer = new byte[1024];
                            int byteRead;
                            while ((byteRead = fileInputStream.read(buffer)) != -1) { //读取数据为-1：代表已经读到了文件的末尾
                                fileOutputStream.write(buffer, 0, byteRead);
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                    } finally {
                        fileInputStream.close();
                    }
                    return newFile;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        return null;
    }


    /**
     * 判断文件是否存在
     */
    public static boolean isFileExist(String fileName, String dir) {

        // Looks under getExternalFilesDir(dir), not cacheDir, and returns false when storage is
        // not mounted or that folder is unavailable.
        if (IMFileUtil.isExternalStorageWritable()) {
            File file = MessageApplication.context.getExternalFilesDir(dir);
            if (file != null) {
                File localFile = new File(file, fileName);
                return localFile.exists();
            }
        }

        return false;

    }


    /**
     * 保存文件到应用指定文件夹，外部文件夹
     */
    public static File createFile(byte[] res, String fileName, String dir) {

        if (IMFileUtil.isExternalStorageWritable()) {
            File file = MessageApplication.context.getExternalFilesDir(dir);
            if (file != null) {
                File localFile = new File(file, fileName);
                try {
                    // createNewFile returns false if the file already exists, so an existing file
                    // is never overwritten and null is returned.
                    if (localFile.createNewFile()) {
                        FileOutputStream stream = new FileOutputStream(localFile);
                        try {
                            stream.write(res);
                            stream.flush();
                        } finally {
                            stream.close();
                        }
                        return localFile;
                    }
                } catch (IOException e) {
                    Log.e(TAG, "getInstance file error" + e);
                }

            }
        }
        return null;

    }

    /**
     * Checks if external storage is available for read and write
     */
    public static boolean isExternalStorageWritable() {
        // MEDIA_MOUNTED means mounted read-write, so read-only media counts as not writable; every
        // false result is also logged.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            Log.e(TAG, "ExternalStorage not mounted");
            return false;
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    public static boolean isCacheVoiceExist(String fileName) {
        return new File(getCacheVoiceDirPath() + File.separator + fileName).exists();
    }

    public static boolean isCacheThImageExist(String fileName) {
        // Checks the same folders the image getters build, but without creating them.
        return new File(cacheDir + "/message/image_th/" + fileName).exists();
    }

    public static boolean isCacheOImageExist(String fileName) {
        return new File(cacheDir + "/message/image_o/" + fileName).exists();
    }

    /**
     * 获得语音文件夹路径
     */
    public static String getCacheVoiceDirPath() {
        // Per-user folder: for example, uid 42 gives cacheDir/message/42/voice, so the result
        // changes with the logged-in user.
        File file = new File(cacheDir + File.separator + "message" + File.separator + LoginModule.getInstance().getUid() + File.separator + "voice");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 获得缩略图文件夹路径
     */
    public static String getCacheThImageDirPath() {
        File file = new File(cacheDir + "/message/image_th");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 获得原图文件夹路径
     */
    public static String getCacheOImageDirPath() {
        File file = new File(cacheDir + "/message/image_o");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }


    public static  String getExpressionFoldPath () {
        String uid     = LoginModule.getInstance().getUid();
        // Follows the same per-user pattern: cacheDir/message/<uid>/expression.
        File   dynFile = new File(cacheDir.getAbsolutePath() + pathDiv + "message" + pathDiv + uid + pathDiv + expressionDir);
        if (!dynFile.exists()) {
            dynFile.mkdirs();
        }
        return dynFile.getAbsolutePath();
    }


    public static String getOriginExpressionUrl(String originUrl) {
        String baseUrl = ExpressionTable.getInstance().getExpressionBaseUrl();
        // Empty input yields the base URL itself; input that already contains the base is returned
        // unchanged, and anything else gets the base put in front.
        if(TextUtils.isEmpty(originUrl)) return baseUrl;
        if(originUrl.contains(baseUrl)) return originUrl;
        return baseUrl + originUrl;
    }

    public static String getThumbExpressionUrl(String originUrl) {
        String url = getOriginExpressionUrl(originUrl);
        if(TextUtils.isEmpty(url)) return "";
        // Inserts the size suffix before the last dot, so name.gif becomes name.114x114.gif; a URL
        // with no dot is returned unchanged.
        int index = url.lastIndexOf(".");
        if(index >= 0) {
            url = new StringBuilder(url).insert(index,".114x114").toString();
        }
        return url;
    }

    public static String getLocalImageName(String token, long timeStamp){
        StringBuilder builder = new StringBuilder();
        // For example, token abc with timestamp 1700 gives IM_1700_abc.
        builder.append("IM_").append(timeStamp).append("_").append(token);
        return builder.toString();
    }

    public static String getLocalImagePath(String filename) {
        return getCacheOImageDirPath()  + "/" + filename;
    }

    /**
     * Writes a JPEG at quality 100 into image_th and returns the File even when nothing was
     * written, whether because it already existed or because writing failed.
     */
    public static File createNewImageFile(Bitmap bitmap, String name) {
        File localFile = new File(getCacheThImageDirPath() + "/" + name);
        try {
            if (localFile.createNewFile()) {
                // Stays false if compress fails or the write throws, so the finally block deletes
                // the half-written file.
                boolean written = false;
                try {
                    FileOutputStream out = new FileOutputStream(localFile);
                    try {
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                            throw new IOException("compress failed");
                        }
                    } finally {
                        out.close();
                    }
                    written = true;
                } finally {
                    if (!written) {
                        localFile.delete();
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "getInstance bitmap file error" + e);
        }
        return localFile;
    }



    //拷贝文件到另一个目录
    public static void copyFile(File srcFile,File targetFile) {
        // Never overwrites: an existing target makes this return at once, unlike the String
        // overload, which replaces the target.
        if(!srcFile.exists()){
            return;
        }
        if(targetFile.exists()){
            return;
        }
        FileInputStream fi=null;
        FileOutputStream fo=null;
        try {
            fi = new FileInputStream(srcFile);
            fo = new FileOutputStream(targetFile);
            int count = 0;
            byte[] buffer = new byte[1024];
            while((count=fi.read(buffer))!=-1){
                fo.write(buffer,0,count);
            }
            fi.close();
            fo.close();
        }catch (Exception e){
            e.printStackTrace();
            // Deletes the partial target so a later call is not skipped because the target already
            // exists.
            targetFile.delete();
        }finally {
            try {
                if (fi != null) fi.close();
            } catch (IOException ignored) {
            }
            try {
                if (fo != null) fo.close();
            } catch (IOException ignored) {
            }
        }
    }
    /**
     * Writes only when no file exists at the path and returns the path either way; if writing
     * fails, the file is deleted and the exception is rethrown.
     */
    public static String saveGifToSD(byte[] result,String fileName) throws Exception{
        String fileDir = IMFileUtil.getExpressionFoldPath() + File.separator;
        String filePath = fileDir+"/" + fileName;
        File file = new File(filePath);
        if(!file.exists()){
            File dirFile = new File(fileDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);
            try {
                fileOutputStream.write(result);
                fileOutputStream.close();
            } catch (Exception e) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
                file.delete();
                throw e;
            }
        }
        return filePath;
    }
}
