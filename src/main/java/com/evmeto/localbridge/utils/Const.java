/*
 * Holds relative directory paths, each ending in a slash, for temporary crash files, crash files
 * awaiting upload and temporary log-service files.
 */
package com.evmeto.localbridge.utils;

public class Const {

    /**
     * 异常写入本地路径前缀
     */
    public static final String CRASH_PATH_TEMP = "/com.evmeto/message/crash/temp/";

    /**
     * 异常上传文件路径
     */
    public static final String CRASH_PATH_UPLOAD = "/com.evmeto/message/crash/upload/";

    /**
     * 日志上传Service暂时目录
     */
    public static final String LOG_SERVICES_TEMP = "/com.evmeto/message/log/service/temp/";


}
