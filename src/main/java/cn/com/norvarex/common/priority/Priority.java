package cn.com.norvarex.common.priority;

/**
 * Queue priority of a request.
 */
public enum Priority {
    LOW, NORMAL, HIGH, IMMEDIATE
}
