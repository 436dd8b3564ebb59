/*
 * Describes a POST form with optional file attachments. OkHttpHelper sends it as a url-encoded
 * form when there are no files and as a multipart form otherwise. The create and createWithParams
 * overloads take either one FileInfo or a list, fill missing params, headers and listener with
 * null, and end in one of two five-argument create methods, each backed by a private constructor.
 * guessContentType supplies each file part's media type from its name.
 */
package cn.com.norvarex.common.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.com.norvarex.common.http.base.Request;
import cn.com.norvarex.common.http.base.RequestCacheType;
import cn.com.norvarex.common.http.base.RequestType;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PostFormRequest extends Request {
    /**
     * Holds this request's own copy of the files given at construction, so later changes to the
     * caller's list do not reach it. A null list passed to the list constructor throws
     * NullPointerException from addAll.
     */
    public List<FileInfo> files = new ArrayList<>();
    public TrackRequestBody.RequestTrackListener listener;

    private PostFormRequest(
            @NonNull List<FileInfo> files,
            @NonNull String url,
            @Nullable Map<String, String> params,
            @Nullable Map<String, String> headers,
            @Nullable TrackRequestBody.RequestTrackListener listener
    ) {
        super(url, RequestType.POST, null, RequestCacheType.DEFAULT, params, headers);
        this.files.addAll(files);
        this.listener = listener;
    }

    public List<FileInfo> getFiles() {
        // Read-only view over files; buildPostForm reads the attachments through it.
        return Collections.unmodifiableList(files);
    }

    private PostFormRequest(
            @NonNull FileInfo file,
            @Nullable String url,
            @Nullable Map<String, String> params,
            @Nullable Map<String, String> headers,
            @Nullable TrackRequestBody.RequestTrackListener listener
    ) {
        super(url, RequestType.POST, null, RequestCacheType.DEFAULT, params, headers);
        // The single-file form starts the list with exactly that one entry.
        this.files.add(file);
        this.listener = listener;
    }

    public static PostFormRequest create(FileInfo file, String url, Map<String, String> params, Map<String, String> headers) {
        return create(file, url, params, headers, null);
    }

    public static PostFormRequest create(FileInfo file, String url, Map<String, String> params, Map<String, String> headers, TrackRequestBody.RequestTrackListener listener) {
        return new PostFormRequest(file, url, params, headers, listener);
    }

    public static PostFormRequest create(FileInfo file, String url) {
        // The cast picks the listener overload, because a bare null would match both the listener
        // and the params overload and not compile.
        return create(file, url, (TrackRequestBody.RequestTrackListener) null);
    }

    public static PostFormRequest create(FileInfo file, String url, TrackRequestBody.RequestTrackListener listener) {
        return create(file, url, null, null, listener);
    }

    public static PostFormRequest create(FileInfo file, String url, Map<String, String> params) {
        // The cast selects the overload taking a listener over the one taking headers.
        return create(file, url, params, (TrackRequestBody.RequestTrackListener) null);
    }

    public static PostFormRequest create(FileInfo file, String url, Map<String, String> params, TrackRequestBody.RequestTrackListener listener) {
        return create(file, url, params, null, listener);
    }

    public static PostFormRequest createWithParams(FileInfo file, String url, Map<String, String> params) {
        return createWithParams(file, url, params, null);
    }

    /**
     * Same result as create with these arguments: params set, headers null.
     */
    public static PostFormRequest createWithParams(FileInfo file, String url, Map<String, String> params, TrackRequestBody.RequestTrackListener listener) {
        return create(file, url, params, null, listener);
    }

    public static PostFormRequest create(List<FileInfo> file, String url, Map<String, String> params) {
        return create(file, url, params, (TrackRequestBody.RequestTrackListener) null);
    }

    public static PostFormRequest create(List<FileInfo> file, String url, Map<String, String> params, TrackRequestBody.RequestTrackListener listener) {
        return create(file, url, params, null, listener);
    }

    public static PostFormRequest createWithParams(List<FileInfo> file, String url, Map<String, String> params) {
        return createWithParams(file, url, params, null);
    }

    public static PostFormRequest createWithParams(List<FileInfo> file, String url, Map<String, String> params, TrackRequestBody.RequestTrackListener listener) {
        // Same as create(list, url, params, listener), with headers left null.
        return create(file, url, params, null, listener);
    }

    public static PostFormRequest create(List<FileInfo> file, String url, Map<String, String> params, Map<String, String> headers) {
        return create(file, url, params, headers, null);
    }

    public static PostFormRequest create(List<FileInfo> files, String url, Map<String, String> params, Map<String, String> headers, TrackRequestBody.RequestTrackListener listener) {
        return new PostFormRequest(files, url, params, headers, listener);
    }

    public static PostFormRequest create(List<FileInfo> files, String url) {
        return create(files, url, (TrackRequestBody.RequestTrackListener) null);
    }

    public static PostFormRequest create(List<FileInfo> files, String url, TrackRequestBody.RequestTrackListener listener) {
        return create(files, url, null, null, listener);
    }

    /**
     * One attachment. fieldName is the multipart field name, fileName is the file name sent and
     * the input to guessContentType, and file supplies the content. The fields are public and
     * there is no constructor, so callers must set all three themselves.
     */
    static public class FileInfo {
        @NonNull
        public String fieldName;
        @NonNull
        public String fileName;
        @NonNull
        public File file;
    }

    /**
     * Looks the name up in URLConnection's file name map after URL-encoding it as UTF-8, so spaces
     * become + while the extension is kept; a name the map does not know gives
     * application/octet-stream. Example: "my photo.png" is looked up as "my+photo.png".
     */
    public static String guessContentType(String fileName) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String type = null;
        try {
            type = fileNameMap.getContentTypeFor(URLEncoder.encode(fileName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch does not run in
            // practice.
            e.printStackTrace();
        }
        if (type == null)
            type = "application/octet-stream";
        return type;
    }
}
