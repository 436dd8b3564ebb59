/*
 * HTTP methods; BaseRequestConnect chooses its send method by these.
 */
package cn.com.norvarex.common.http.base;

public enum RequestType {
    GET, POST, PUT, DELETE
}
