/*
 * Describes a POST whose whole body is one file's raw bytes, which OkHttpHelper.buildPostFile
 * sends. Every create overload forwards to the five-argument one, filling a missing media type,
 * headers or listener with null. The private constructor then replaces a null media type with
 * application/octet-stream.
 */
package cn.com.norvarex.common.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.com.norvarex.common.http.base.Request;
import cn.com.norvarex.common.http.base.RequestCacheType;
import cn.com.norvarex.common.http.base.RequestType;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;

public class PostFileRequest extends Request {
    /**
     * Media type used whenever none is given, for example by create(url, file).
     */
    private static MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("application/octet-stream");
    public TrackRequestBody.RequestTrackListener listener;
    public File file;
    public MediaType mediaType;

    private PostFileRequest(
            @NonNull String url,
            @NonNull File file,
            @Nullable MediaType mediaType,
            @Nullable Map<String, String> headers,
            @Nullable TrackRequestBody.RequestTrackListener listener
    ) {
        // The method is fixed to POST and the base receives no params, so only the file is sent.
        super(url, RequestType.POST, null, RequestCacheType.DEFAULT, headers, null);
        this.listener = listener;
        this.file = file;
        this.mediaType = mediaType;
        if (this.mediaType == null) {
            this.mediaType = DEFAULT_MEDIA_TYPE;
        }
    }

    public static PostFileRequest create(String url, File file) {
        return create(url, file, null, null, null);
    }

    public static PostFileRequest create(String url, File file, MediaType mediaType) {
        return create(url, file, mediaType, null, null);
    }

    public static PostFileRequest create(String url, File file, MediaType mediaType, TrackRequestBody.RequestTrackListener listener) {
        return create(url, file, mediaType, null, listener);
    }

    public static PostFileRequest create(String url, File file, TrackRequestBody.RequestTrackListener listener) {
        return create(url, file, null, null, listener);
    }

    public static PostFileRequest create(String url, File file, MediaType mediaType, Map<String, String> headers) {
        return create(url, file, mediaType, headers, null);
    }

    public static PostFileRequest create(String url, File file, Map<String, String> headers) {
        return create(url, file, null, headers, null);
    }

    public static PostFileRequest create(String url, File file, Map<String, String> headers, TrackRequestBody.RequestTrackListener listener) {
        return create(url, file, null, headers, listener);
    }

    /**
     * All other overloads end here; it only calls the private constructor, so every
     * PostFileRequest goes through the media type default.
     */
    public static PostFileRequest create(
            String url,
            File file,
            MediaType mediaType,
            Map<String, String> headers,
            TrackRequestBody.RequestTrackListener listener
    ) {
        return new PostFileRequest(url, file, mediaType, headers, listener);
    }

}
