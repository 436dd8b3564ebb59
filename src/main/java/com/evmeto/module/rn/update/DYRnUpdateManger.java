/*
 * Updates the downloaded rn bundle: it reads the config of the installed package, asks a server
 * for package configs, and installs a chosen package by downloading its zip, checking its MD5 and
 * unpacking it into the bundle folder. currentConfig is the shared state: initLocalConfig or
 * loadLocalConfig fill it from android.config.json, and both request methods fall back to a
 * version-0 default while it is still null. The expected order is a local load, then
 * fetchLatestConfig or requestUpdateConfig, then installPackage with the returned config. All
 * network and file work runs on the calling thread, because the OkHttp calls use execute and the
 * download is synchronous.
 */
package com.evmeto.module.rn.update;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dputils.SystemUtils.DeviceUtils;
import com.evmeto.module.rn.common.Utils;
import com.orhanobut.logger.MasterLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DYRnUpdateManger {
    /**
     * Not assigned anywhere in this class, so downloadFile takes the fresh-download branch and
     * recreates the file on each call.
     */
    private static boolean resumeDownload = false;
    /**
     * 16 KB buffers for the package download; 8 KB buffers for reading responses, unzipping and
     * hashing.
     */
    private static int downloadBufferSize = 16 * 1024;
    private static int ioBufferSize = 8 * 1024;
    private Context context;
    /**
     * Set only by initLocalConfig; isUpdatable compares it with each package's minPlatformVersion,
     * so it stays 0 if initLocalConfig was never called.
     */
    private int platformVersion;
    /**
     * Config of the installed package; it is null until a local config parses or a request method
     * puts a default in place.
     */
    private RnPackageConfig currentConfig;

    /**
     * The application context outlives any activity passed in, so holding it does not keep that
     * activity alive.
     */
    public DYRnUpdateManger(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The platform version is read first, so isUpdatable can use it even when the config file is
     * missing; an IO failure is logged and leaves currentConfig unchanged.
     */
    public void initLocalConfig() {
        //  1.读取本地存储的配置文件
        platformVersion = Utils.getPlatformVersion(context);
        String configPath = DYRnFileUtils.getJsBundleDir(context) + File.separator + "android.config.json";
        try {
            currentConfig = parseConfigFile(configPath);
        } catch (IOException e) {
            e.printStackTrace();
            MasterLog.info(e.getMessage());
        }

        MasterLog.debug("ReactNativeJS", "currentConfig=>" + (currentConfig == null ? "null" : JSONObject.toJSONString(currentConfig)));
    }

    /**
     * GETs latestConfigUrl, expects a JSON array of package configs, and returns the highest
     * versionCode among those that isUpdatable accepts, or null when none qualifies. Example:
     * installed version 3, maxRollBackVersion 2, and the server lists 2, 4 and 5 with a matching
     * appCode and a low enough minPlatformVersion; 2 fails the newer-than-installed test, and 5
     * wins over 4.
     */
    public RnPackageConfig fetchLatestConfig(String latestConfigUrl, int maxRollBackVersion) throws IOException, DYRnUpdateException {
        // The default appCode has to match the server's configs, or isUpdatable accepts none of
        // them.
        if (currentConfig == null) {
            currentConfig = new RnPackageConfig();
            currentConfig.setAppCode("dyzb.rn.android");
            currentConfig.setVersionCode(0);
        }

        //  2.请求rn更新配置信息
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(latestConfigUrl)
                .get()
                .build();
        Response response = httpClient.newCall(request).execute();
        if (response == null) {
            throw new DYRnUpdateException("could not get response from sever");
        }

        // The body is read whatever the HTTP status is, and the stream is closed in finally even
        // if reading fails.
        InputStream resposeStrem = response.body().byteStream();
        String respStrem;
        try {
            respStrem = readStreamToString(resposeStrem);
            MasterLog.debug("ReactNativeJS", respStrem);
        } finally {
            resposeStrem.close();
        }

        List<RnPackageConfig> list = JSONObject.parseArray(respStrem, RnPackageConfig.class);
        if (list == null || list.size() <= 0) {
            throw new DYRnUpdateException("could not parse rn package info from server response");
        }

        RnPackageConfig nextConfig = null;
        for (RnPackageConfig config : list) {
            if (isUpdatable(config, maxRollBackVersion)) {
                // The strict < keeps the first of several configs that share the top versionCode.
                if (nextConfig == null || nextConfig.getVersionCode() < config.getVersionCode()) {
                    nextConfig = config;
                }
            }
        }

        MasterLog.debug("ReactNativeJS", JSON.toJSONString(nextConfig));

        return nextConfig;
    }

    /**
     * Collects the whole stream in memory and decodes it with the default charset; it does not
     * close the stream, which is left to the caller.
     */
    private String readStreamToString(InputStream responseStream) throws IOException {
        ByteArrayOutputStream respStrem = new ByteArrayOutputStream();
        int readSize = 0;
        byte[] buffer = new byte[ioBufferSize];
        while ((readSize = responseStream.read(buffer)) != -1) {
            respStrem.write(buffer, 0, readSize);
        }

        return respStrem.toString();
    }

    /**
     * POSTs a JSON request built from currentConfig and device details, with the device id in a
     * did header, and returns the first entry of the response's data array as it stands, without
     * passing it through isUpdatable. A nonzero error field becomes a DYRnUpdateException carrying
     * that code and msg.
     */
    public RnPackageConfig requestUpdateConfig(Context context, String requestUrl, int lowestVersionCode) throws IOException, DYRnUpdateException {
        if (currentConfig == null) {
            currentConfig = new RnPackageConfig();
            currentConfig.setAppCode("dyzb.rn.android");
            currentConfig.setVersionCode(0);
        }

        //  2.请求rn更新配置信息
        RnUpdateReqBean reqBean = RnUpdateReqBean.build(this.context, currentConfig);
        OkHttpClient httpClient = new OkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(reqBean));
        Request request = new Request.Builder()
                .url(requestUrl)
                .addHeader("did", DeviceUtils.getDeviceId(this.context))
                .post(body)
                .build();
        Response response = httpClient.newCall(request).execute();
        if (response == null) {
            throw new DYRnUpdateException("could not get response from sever");
        }

        // string() reads and closes the body. A missing error field reads as 0 and is treated as
        // success.
        JSONObject jsonObject = JSONObject.parseObject(response.body().string());
        int errorCode = jsonObject.getIntValue("error");
        if (errorCode != 0) {
            String msg = jsonObject.getString("msg");
            throw new DYRnUpdateException(errorCode, msg);
        }
        List<RnPackageConfig> packageConfigList = JSON.parseArray(jsonObject.getString("data"), RnPackageConfig.class);

        if (packageConfigList == null || packageConfigList.size() <= 0) {
            throw new DYRnUpdateException("could not parse rn package info from server response");
        }

        return packageConfigList.get(0);
    }

    /**
     * Unpacks the downloaded zip only when its MD5 matches fileMd5, and throws IOException on a
     * mismatch. The zip is deleted in finally whether unpacking succeeded, failed or was skipped;
     * a failed download throws before the try, so no delete runs for it here.
     */
    public void installPackage(RnPackageConfig packageConfig) throws IOException, NoSuchAlgorithmException {
        //  3.下载、解压更新包
        String downloadPath = this.downloadFile(packageConfig.getFileUrl(), packageConfig.getFileSize());

        //  4.md5校验安装包
        try {
            if (this.verifyMd5(downloadPath, packageConfig.getFileMd5())) {
                this.unzipPackage(downloadPath);
            } else {
                throw new IOException("package md5 error");
            }
        } finally {
            //  5.删除本地更新包
            DYRnFileUtils.deletePath(downloadPath);
        }
    }

    /**
     * A candidate must be newer than the installed version, share its appCode ignoring case, need
     * no higher platform version than this device has, and be no older than lowestVersionCode.
     * Example: installed 3, platform 10, lowest 4; versionCode 4 with minPlatformVersion 10
     * passes, and 5 with minPlatformVersion 11 fails.
     */
    private boolean isUpdatable(RnPackageConfig config, int lowestVersionCode) {
        return config.getVersionCode() > currentConfig.getVersionCode()
                && config.getAppCode().equalsIgnoreCase(currentConfig.getAppCode()) //  间接判断了platform是否同包的问题
                && config.getMinPlatformVersion() <= platformVersion
                && config.getVersionCode() >= lowestVersionCode;
    }

    /**
     * Unlike initLocalConfig, this does not refresh platformVersion. On success it replaces
     * currentConfig and returns it; on an IO failure it returns null and keeps the old
     * currentConfig.
     */
    public RnPackageConfig loadLocalConfig() {
        String bundleDir = DYRnFileUtils.getJsBundleDir(context);
        String configPath = bundleDir + File.separator + "android.config.json";
        RnPackageConfig config = null;
        try {
            currentConfig = parseConfigFile(configPath);
            config = currentConfig;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return config;
    }

    /**
     * Streams packageUrl into a ".zip" file in the rn files folder, named through
     * Utils.getFileNameFromUrl, and returns its absolute path. The byte count must equal
     * packageSize exactly, or IOException is thrown and the file is left on disk. Errors while
     * closing in finally are only printed.
     */
    private String downloadFile(String packageUrl, long packageSize) throws IOException, NoSuchAlgorithmException {
        //  在app/files下面创建一个目录，存放下载的更新包
        HttpURLConnection connection = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        long recivedLength = 0;
        BufferedInputStream bis = null;
        try {
            // getRnFilesDir normally creates the folder already; this check covers the case where
            // it still does not exist.
            File rnFilesDir = new File(DYRnFileUtils.getRnFilesDir(context));
            if (!rnFilesDir.exists()) {
                if (!rnFilesDir.mkdirs()) {
                    throw new IOException("mkdirs failed " + rnFilesDir.getAbsolutePath());
                }
            }

            String downloadDirName = Utils.getFileNameFromUrl(packageUrl) + ".zip";
            file = new File(rnFilesDir, downloadDirName);
            connection = (HttpURLConnection) new URL(packageUrl).openConnection();
            bis = new BufferedInputStream(connection.getInputStream());

            //  开始对文件进行下载
            if (resumeDownload) {
                if (!file.exists()) {
                    if (!DYRnFileUtils.recreateFile(file.getAbsolutePath())) {
                        throw new IOException("createNewFile failed " + file.getAbsolutePath());
                    }
                }

                // 获取文件的长度，断点续传
                recivedLength = file.length();
                StringBuilder range = new StringBuilder();
                range.append("bytes=").append(recivedLength).append("-").append(packageSize);
                connection.addRequestProperty("Range", range.toString());
            } else {
                // recreateFile empties a file left from an earlier attempt; for a new path it
                // creates nothing, and the FileOutputStream below makes the file.
                if (!DYRnFileUtils.recreateFile(file.getAbsolutePath())) {
                    throw new IOException("createNewFile failed " + file.getAbsolutePath());
                }
            }


            byte[] buffer = new byte[downloadBufferSize];
            int readCount = 0;
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos, downloadBufferSize);
            // The loop ends only at -1; a 0-byte read adds nothing to the count.
            while ((readCount = bis.read(buffer, 0, downloadBufferSize)) >= 0) {
                recivedLength += readCount;
                bos.write(buffer, 0, readCount);
            }

            // Example: packageSize 1048576 and a connection cut after 524288 bytes fail here, with
            // both counts in the message.
            if (packageSize != recivedLength) {
                throw new IOException(String.format("received file length error, received %d bytes, total %d bytes", recivedLength, packageSize));
            }
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file.getAbsolutePath();
    }

    /**
     * Extracts into the bundle folder, the same place where android.config.json is read by the
     * local loads and where hasDyzbBundle looks for dyzb.bundle.
     */
    public void unzipPackage(String zipPath) throws IOException {
        String destDir = DYRnFileUtils.getJsBundleDir(context);
        unzip(zipPath, destDir);
    }

    /**
     * Entries are written in stream order; folder entries become directories and file parents are
     * made on demand, so archives without explicit folder entries still extract.
     */
    private void unzip(String zipPath, String destDir) throws IOException {
        BufferedInputStream bis = null;
        FileInputStream fis = null;
        ZipInputStream zipInputStream = null;
        try {
            // The bundle folder is emptied before any entry is read, so the old bundle and its
            // android.config.json are gone from this point on.
            if (!DYRnFileUtils.recreateDir(destDir)) {
                throw new IOException(String.format("recreate dir(%s) failed", destDir));
            }
            // The canonical form resolves .. and symbolic links, so the containment check below
            // compares real paths.
            String destCanonicalPath = new File(destDir).getCanonicalPath();

            fis = new FileInputStream(zipPath);
            bis = new BufferedInputStream(fis);
            zipInputStream = new ZipInputStream(bis);
            ZipEntry zipEntry = null;
            int readLength = 0;
            byte[] buffer = new byte[ioBufferSize];
            //读每个文件
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                //获取压缩文件的文件名
                String entryName = zipEntry.getName();
                File unzipFile = new File(destDir, entryName);
                String unzipCanonicalPath = unzipFile.getCanonicalPath();
                // An entry is accepted only if it resolves to destDir itself or somewhere below
                // it; a name such as ../x resolves outside and stops extraction with IOException,
                // leaving earlier entries on disk. Adding the separator stops a sibling such as
                // dyjsbundle2 from passing the prefix test.
                if (!unzipCanonicalPath.equals(destCanonicalPath)
                        && !unzipCanonicalPath.startsWith(destCanonicalPath + File.separator)) {
                    throw new IOException(String.format("zip entry(%s) is outside of dir(%s)", entryName, destDir));
                }
                if (zipEntry.isDirectory()) {
                    unzipFile.mkdirs();
                } else {
                    File fileParent = unzipFile.getParentFile();
                    if (!fileParent.exists()) {
                        fileParent.mkdirs();
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(unzipFile);
                    try {
                        // read returns -1 at the end of the current entry rather than of the whole
                        // archive, so each file gets only its own bytes.
                        while ((readLength = zipInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, readLength);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                }

                // getTime returns -1 when the entry has no time, so only real timestamps are set
                // on the file.
                long fileTime = zipEntry.getTime();
                if (fileTime > 0){
                    unzipFile.setLastModified(fileTime);
                }
            }

        } finally {
            if (zipInputStream != null) {
                zipInputStream.close();
            }
            if (bis != null) {
                bis.close();
            }
            if (fis != null) {
                fis.close();
            }
        }
    }


    /**
     * Builds a config from the file's JSON; missing int keys become 0 and missing strings null.
     * fileUrl, fileMd5, fileSize and the other fields not read here keep their defaults.
     */
    private RnPackageConfig parseConfigFile(String configFilePath) throws IOException {
        String configFileStr = DYRnFileUtils.readFileToString(configFilePath);
        JSONObject configJson = JSONObject.parseObject(configFileStr);

        return new RnPackageConfig(
                configJson.getIntValue("versionCode"),
                configJson.getString("versionName"),
                configJson.getString("platformOs"),
                configJson.getIntValue("minPlatformVersion"),
                configJson.getIntValue("maxPlatformVersion"),
                configJson.getIntValue("priority"),
                configJson.getIntValue("isFullPackage"),
                configJson.getString("appCode"),
                configJson.getString("updateDesc")
        );
    }

    /**
     * Reading through DigestInputStream feeds every byte into the digest, so the empty loop hashes
     * the whole file. The hex result is compared with wantMd5 ignoring case, so upper- and
     * lower-case hex both match.
     */
    private boolean verifyMd5(String file, String wantMd5) throws IOException, NoSuchAlgorithmException {
        InputStream inputStream = null;
        DigestInputStream digestInputStream = null;
        MessageDigest messageDigest = null;
        try {
            inputStream = new FileInputStream(file);
            messageDigest = MessageDigest.getInstance("MD5");   //   创建一个提供信息摘要算法的对象，初始化为md5算法对象
            digestInputStream = new DigestInputStream(inputStream, messageDigest);  //  使用指定的输入流和消息摘要对象创建一个摘要输入流
            byte[] buffer = new byte[ioBufferSize];
            while (digestInputStream.read(buffer) != -1) {
            }
        } finally {
            try {
                if (digestInputStream != null) {
                    digestInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        byte[] digest = messageDigest.digest();
        String localMd5 = Utils.bytesToHex(digest);

        return wantMd5.equalsIgnoreCase(localMd5);
    }

}
