/*
 * Turns a dynamic broadcast configuration, given as a JSON string, into a DynamicBroadcastConfig
 * whose items each hold a String.format template built from HTML. parseConfig walks each item's
 * content children in order. Text children become escaped HTML wrapped in a font tag,
 * colored-parameter children become a %s slot and record their key with addKey, and any other
 * child type drops that item. isHexColor gates every color written, and escapeHtml prepares
 * literal text so that a later String.format over the template reproduces it unchanged.
 */
package com.evmeto.live.broadcast.dynamicbroadcast;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastConfigItem;
import com.orhanobut.logger.MasterLog;

import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态广播配置工具类
 *
 */

public class BroadcastConfigUtil {

    /**
     * 文本
     */
    private static final int TYPE_TEXT = 0;

    /**
     * 模板参数（带颜色）
     */
    private static final int TYPE_COLORED_TEXT = 1;

    /**
     * 图片
     */
    private static final int TYPE_IMAGE = 2;


    private static final String TAG = BroadcastConfigUtil.class.getSimpleName();

    /**
     * Returns null for null input. It also returns null when any required field (version, data,
     * id, mContent, child, type, a child's value) is missing or mistyped, because the single catch
     * discards the whole config, not just the bad item.
     */
    public static DynamicBroadcastConfig parseConfig(String data) {
        DynamicBroadcastConfig config = null;

        if (data != null) {
            config = new DynamicBroadcastConfig();

            try {
                JSONObject json = new JSONObject(data);
                config.version = json.getInt("version");

                JSONArray datas = json.getJSONArray("data");
                for (int i = 0; i < datas.length(); i++) {
                    DynamicBroadcastConfigItem item = new DynamicBroadcastConfigItem();

                    JSONObject itemJson = datas.getJSONObject(i);
                    item.setId(itemJson.getString("id"));
                    item.setPic(itemJson.optString("mPic", null));
                    item.setChannel(itemJson.optInt("mChannel", 0));
                    item.setLinkType(itemJson.optInt("linktype", 0));
                    item.setLink(itemJson.optString("link", null));

                    JSONObject contentJson = itemJson.getJSONObject("mContent");
                    item.setSize(contentJson.optInt("size", 0));
                    String color = contentJson.optString("color", null);
                    // The item color is set only for exactly six hex digits, with the '#' added
                    // here; otherwise setColor is not called.
                    if (isHexColor(color)) {
                        item.setColor("#" + color);
                    }

                    boolean invalid = false;
                    StringBuilder htmlBuilder = new StringBuilder();
                    JSONArray html = contentJson.getJSONArray("child");
                    for (int j = 0; j < html.length(); j++) {
                        JSONObject htmlJson = html.getJSONObject(j);
                        int htmlType = htmlJson.getInt("type");

                        // Example: children [{type:0,value:"Hi "},{type:1,value:"name"}] with no
                        // colors give <font color='#ffffff'>Hi </font><font
                        // color='#ff7700'>%s</font> and keys ["name"].
                        if (htmlType == TYPE_COLORED_TEXT || htmlType == TYPE_TEXT) {
                            Stack<String> closeTagStack = new Stack<>();

                            String fontColor;
                            if (htmlType == TYPE_COLORED_TEXT) {
                                fontColor = htmlJson.optString("color", "ff7700");
                            } else {
                                fontColor = htmlJson.optString("color", "ffffff");
                            }
                            // A color that is not six hex digits writes no font tag and pushes no
                            // close tag, so the text is written bare.
                            if (isHexColor(fontColor)) {
                                htmlBuilder.append("<font color='#").append(escapeHtml(fontColor)).append("'>");
                                closeTagStack.push("</font>");
                            }

                            if (htmlType == TYPE_COLORED_TEXT) {
                                htmlBuilder.append("%s");
                                // Keys are recorded in child order, which is the order in which
                                // fillTemplate supplies values to the %s slots.
                                item.addKey(htmlJson.getString("value"));
                            } else {
                                // html转义
                                htmlBuilder.append(escapeHtml(htmlJson.getString("value")));
                            }

                            while (!closeTagStack.empty()) {
                                htmlBuilder.append(closeTagStack.pop());
                            }
                        } else if (htmlType == TYPE_IMAGE) {
                            MasterLog.info(TAG, "unsupported image type:" + htmlType + ",templateId:" + item.getId());
                            invalid = true;
                            break;
                        }
                        else {
                            MasterLog.info(TAG, "unsupported config type:" + htmlType + ",templateId:" + item.getId());
                            invalid = true;
                            break;
                        }
                    }

                    if (invalid) {
                        continue;
                    }

                    item.setHtmlTemplate(htmlBuilder.toString());
                    config.items.put(item.getId(), item);

                }

            } catch (Exception e) {
                MasterLog.warn(TAG, e);

                config = null;
            }
        }

        return config;
    }

    /**
     * True only for exactly six characters from 0-9, a-f or A-F: "FF7700" passes, while "#ff7700"
     * (seven characters), "" and null fail.
     */
    private static boolean isHexColor(String color) {
        boolean ret = false;

        if (!TextUtils.isEmpty(color) && color.length() == 6) {
            boolean invalid = false;

            for (int i = 0; i < color.length(); i++) {
                char ch = color.charAt(i);

                boolean valid = (ch >= '0' && ch <= '9') ||
                        (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F');

                if (!valid) {
                    invalid = true;
                    break;
                }
            }

            if (!invalid) {
                ret = true;
            }
        }

        return ret;
    }

    private static String escapeHtml(String input) {
        if (input == null) {
            return null;
        }
        // After HTML encoding, % is doubled so that String.format prints one literal %; for
        // example, "50%" becomes "50%%" and formats back to "50%". Backslashes are doubled as
        // well.
        return TextUtils.htmlEncode(input).
                replace("%", "%%").
                replace("\\", "\\\\");
    }
}
