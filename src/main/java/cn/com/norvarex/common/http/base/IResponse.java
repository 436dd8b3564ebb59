/*
 * Response of a request as handed to handlers: status, headers, length and body in three forms.
 */
package cn.com.norvarex.common.http.base;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface IResponse {
    Map<String, List<String>> getHeaders();

    InputStream getStream();

    long getContentLength();

    Object getBody();

    boolean isSuccess();

    int getStatusCode();

    String getBodyString();
}
