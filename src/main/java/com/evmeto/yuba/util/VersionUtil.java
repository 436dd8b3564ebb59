/*
 * Compares dotted version strings and finds the current bundle version, trying a JSON file on
 * disk, then a JSON asset, then a built-in default. Both sources are parsed by readJsonFromStream
 * and read through their js_version field.
 */
package com.evmeto.yuba.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUtil {
    /**
     * True only when versionAlgorithm is strictly newer, so equal versions give false. Missing
     * parts count as "0", making "1.2" and "1.2.0" equal, and the first differing part decides.
     */
    public static boolean compareVersion(String versionAlgorithm, String versionOfLocal) {

        boolean bFlag = false;

        // Dot-separated parts are compared numerically, so compareVersion("1.9.0", "1.10.0") is false.
        String[] algorithmParts = versionAlgorithm.split("\\.");
        String[] localParts = versionOfLocal.split("\\.");
        int count = Math.max(algorithmParts.length, localParts.length);
        for (int i = 0; i < count; i++) {
            String a = i < algorithmParts.length ? algorithmParts[i] : "0";
            String b = i < localParts.length ? localParts[i] : "0";
            int result = comparePart(a, b);
            if (result != 0) {
                bFlag = result > 0;
                break;
            }
        }

        return bFlag;
    }

    private static int comparePart(String a, String b) {
        try {
            long x = Long.parseLong(a.trim());
            long y = Long.parseLong(b.trim());
            return x > y ? 1 : (x < y ? -1 : 0);
        } catch (NumberFormatException e) {
            // If either part is not a whole number, the untrimmed strings compare
            // lexicographically: "2a" against "10" is positive because '2' > '1'.
            return a.compareTo(b);
        }
    }

    /**
     * Counts dot-separated parts and ignores their values: "1.2.3" against "9.9" gives 1.
     */
    public static int compareBit(String algorithm, String local) {
        String[] algorithmArray = algorithm.split("\\.");
        String[] localArray = local.split("\\.");

        int algorithmLenth = algorithmArray.length;
        int localLenth = localArray.length;

        if (algorithmLenth > localLenth) {
            return 1;
        } else if (algorithmLenth == localLenth) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * An empty js_version falls through too, so a file lacking the field yields the asset's
     * version, or else "1.0.1".
     */
    public static String getCurrentVersion(Context context, String filePath, String assetsFileName) {
        String version = "";
        version = getLocalBundleVersion(filePath);
        if ("".equals(version)) {
            version = getAssetsBundleVersion(context, assetsFileName);
        }
        if ("".equals(version)) {
            version = "1.0.1";
        }
        return version;


    }


    public static String getAssetsBundleVersion(Context context, String assetsFileName) {
        JSONObject json;
        try {
            AssetManager am = context.getAssets();
            InputStream is = am.open(assetsFileName);
            if (is != null) {
                // A missing asset makes open throw; the exception is caught and "" is returned.
                json = readJsonFromStream(is);
                String version = json.optString("js_version");
                is.close();
                return version;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getLocalBundleVersion(String filePath) {
        String version = "";
        File file = new File(filePath);
        if (file.exists()) {
            JSONObject json;
            try {
                InputStream is = new FileInputStream(file);
                json = readJsonFromStream(is);
                version = json.optString("js_version");
                is.close();
                return version;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    @NonNull
    private static JSONObject readJsonFromStream(InputStream is) throws IOException, JSONException {
        InputStreamReader streamReader = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(streamReader);
        StringBuilder builder = new StringBuilder();
        String line;
        // readLine drops line breaks, which JSON treats as whitespace between tokens, so the
        // joined text parses the same.
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        reader.close();
        return new JSONObject(builder.toString());
    }
}
