/*
 * Boolean query the host answers when a click needs to know its path.
 */
package cn.com.norvarex.common.interf;

/**
 * 点击是正路还是反路。 反路从头开始
 *
 */
public interface OnPositiveListener {
    boolean isPositive();
}
