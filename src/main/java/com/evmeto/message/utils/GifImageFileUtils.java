/*
 * Starts a LocalAsyncTask to fetch the URL into the current user's expression folder and returns
 * that target path at once, before the file has been written.
 */
package com.evmeto.message.utils;

import com.evmeto.message.widget.keyboard.LocalAsyncTask;

import java.io.File;

/**
 * 处理gif图片时候的本地保存文件
 */

public class GifImageFileUtils {


    /**
     * 存储URL图片到表情文件夹
     */
    public static String saveBitmapToFile(String url, String name) {
        String filePath = IMFileUtil.getExpressionFoldPath() + File.separator +  "/" + name ;
        LocalAsyncTask task = new LocalAsyncTask(url, filePath);
        task.execute();
        return filePath;
    }


}
