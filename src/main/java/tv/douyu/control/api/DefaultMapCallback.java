/*
 * Turns the response text into a string-to-string map and hands it to onMapReceived, or reports a
 * parse failure instead.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Map;

/**
 * data 是一个对象时, 解析为 Map<String, String> 交给 onMapReceived.
 */
public class DefaultMapCallback extends DefaultStringCallback {

    @Override
    public void onText(String text) {
        Map<String, String> map = null;
        // Null text skips parsing, so onMapReceived receives null.
        if (text != null) {
            try {
                map = JSON.parseObject(text, new TypeReference<Map<String, String>>() {
                });
            } catch (Exception e) {
                // Code "-1" marks the parse failure, and onMapReceived is then not called.
                onFailure("-1", "json 解析异常");
                return;
            }
        }
        onMapReceived(map);
    }

    public void onMapReceived(Map<String, String> map) {
    }
}
