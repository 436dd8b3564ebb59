/*
 * Builds stream ids and the JSON input list for mixing streams in a room. buildStreamId() joins
 * the app id with an MD5 hex digest of room, user and a fixed suffix. buildMixLayout() turns two
 * such ids into either one full-screen input or a three-layer layout with the target beside self.
 */
package live.voip.qavsdk;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MixStreamUtils {

    /**
     * 创建媒体流名称
     */
    public static String buildStreamId(int sdkAppId, String roomId, String userId )
    {
        String stream = sdkAppId +"_" +  md5Hex(roomId + "_" + userId + "_main");
        return stream;
    }

    /**
     * md5摘要方法
     */
    public static String md5Hex(String content) {
        // 生成实现指定摘要算法的 MessageDigest 对象。
        MessageDigest md5 = null;
        String digestHexStr = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                md5 = MessageDigest.getInstance("MD5");
                // 使用指定的字节数组更新摘要
                md5.update(content.getBytes());
                // 通过执行诸如填充之类的最终操作完成哈希计算
                byte[] byteDigest = md5.digest();
                StringBuffer byteDigestHexStr = new StringBuffer("");
                for (int i = 0; i < byteDigest.length; i++) {
                    int digestSigned = byteDigest[i];
                    // Java bytes are signed; adding 256 maps -128..-1 to 128..255, so byte -16
                    // becomes 240 and is written f0.
                    if (digestSigned < 0) {
                        digestSigned += 256;
                    }
                    // Values below 16 would print as one digit; the leading 0 keeps every byte at
                    // two digits, so 10 becomes 0a.
                    if (digestSigned < 16) {
                        byteDigestHexStr.append("0");
                    }
                    byteDigestHexStr.append(Integer.toHexString(digestSigned));
                }
                digestHexStr = byteDigestHexStr.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return digestHexStr;
    }


    /**
     * Returns null if any id is empty or a JSON error occurs. For a screen of W by H in PK mode,
     * the list holds self at layer 1 (0,0, 2W by H), self again at layer 2 (0,0, W by H) and the
     * target at layer 3 (W,0, W by H). Otherwise it holds only self at layer 1, W by H. Example: W
     * 360 and H 640 put the target at x 360 and make the base layer 720 wide.
     */
    public static JSONArray buildMixLayout(int sdkAppId, String selfUserId, String targetUserId, String roomId,  boolean pkMode, int targetScreenWidth, int targetScreenHeight)
    {
        // check empty
        if(TextUtils.isEmpty(selfUserId) || TextUtils.isEmpty(targetUserId) || TextUtils.isEmpty(roomId)){
            return null;
        }

        JSONArray list = null;
        String selfStreamId = buildStreamId(sdkAppId, roomId, selfUserId);
        String targetStreamId = buildStreamId(sdkAppId, roomId, targetUserId);

        // check stream id
        if(TextUtils.isEmpty(selfStreamId) || TextUtils.isEmpty(targetStreamId) ){
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject();


            // check input list
            list = new JSONArray();

            // first mix input stream
            JSONObject pkMixListInput = new JSONObject();
            pkMixListInput.put("input_stream_id", selfStreamId);

            JSONObject pkLayoutParamsObj = new JSONObject();
            pkLayoutParamsObj.put("image_layer", 1);

            pkLayoutParamsObj.put("location_x", 0);
            pkLayoutParamsObj.put("location_y", 0);

            pkLayoutParamsObj.put("image_width", targetScreenWidth*2);
            pkLayoutParamsObj.put("image_height", targetScreenHeight);

            pkMixListInput.put("layout_params", pkLayoutParamsObj);


            // first mix input stream
            JSONObject pkMixCircleListInput = new JSONObject();
            pkMixCircleListInput.put("input_stream_id", selfStreamId);

            JSONObject pkCircleLayoutParamsObj = new JSONObject();
            pkCircleLayoutParamsObj.put("image_layer", 2);

            pkCircleLayoutParamsObj.put("location_x", 0);
            pkCircleLayoutParamsObj.put("location_y", 0);

            pkCircleLayoutParamsObj.put("image_width", targetScreenWidth);
            pkCircleLayoutParamsObj.put("image_height", targetScreenHeight);

            pkMixCircleListInput.put("layout_params", pkCircleLayoutParamsObj);

            // second mix input stream
            JSONObject pkMixListInput2 = new JSONObject();
            pkMixListInput2.put("input_stream_id", targetStreamId);

            JSONObject pkLayoutParamsObj2 = new JSONObject();
            pkLayoutParamsObj2.put("image_layer", 3);

            pkLayoutParamsObj2.put("location_x", targetScreenWidth);
            pkLayoutParamsObj2.put("location_y", 0);

            pkLayoutParamsObj2.put("image_width", targetScreenWidth);
            pkLayoutParamsObj2.put("image_height", targetScreenHeight);

            pkMixListInput2.put("layout_params", pkLayoutParamsObj2);


            // first person
            JSONObject singleMixListInput = new JSONObject();
            singleMixListInput.put("input_stream_id", selfStreamId);

            JSONObject singleLayoutParamsObj = new JSONObject();
            singleLayoutParamsObj.put("image_layer", 1);

            singleLayoutParamsObj.put("location_x", 0);
            singleLayoutParamsObj.put("location_y", 0);

            singleLayoutParamsObj.put("image_width", targetScreenWidth);
            singleLayoutParamsObj.put("image_height", targetScreenHeight);

            singleMixListInput.put("layout_params", singleLayoutParamsObj);


            // should add or not
            if(pkMode == true) {
                list.put(pkMixListInput);
                list.put(pkMixCircleListInput);
                list.put(pkMixListInput2);
            } else {
                list.put(singleMixListInput);
            }

            jsonObject.put("input_stream_list", list);

        } catch (JSONException e) {
            list = null;
        }

        return list;
    }
}
