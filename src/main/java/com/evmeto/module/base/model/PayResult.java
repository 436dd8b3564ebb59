/*
 * Splits the raw string on ";" and, for each part, takes the text between "key={" and the last
 * "}". A null or empty input leaves all three fields null.
 */
package com.evmeto.module.base.model;

import android.text.TextUtils;

/**
 * Alipay's result string "resultStatus={..};memo={..};result={..}" split into its parts.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // A "resultStatus" part also starts with "result". gatValue finds no "result={" in it and
        // returns "", so result is set to "" until a later result part overwrites it.
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    /**
     * "memo={ok}" gives "ok". Using the last "}" keeps inner braces. A missing prefix or no
     * closing brace after it gives "".
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() { return resultStatus; }
    public String getMemo() { return memo; }
    public String getResult() { return result; }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
