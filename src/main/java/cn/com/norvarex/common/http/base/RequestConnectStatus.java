package cn.com.norvarex.common.http.base;

/**
 * NULL: not attached; IDLE: attached, nothing running; ACTIVE: a request is running.
 */
public enum RequestConnectStatus {
    NULL, IDLE, ACTIVE
}
