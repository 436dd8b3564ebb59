/*
 * Single callback signalling that the next wedge should proceed.
 */
package cn.com.dalsano.zalrivik.norvarex.listener;

public interface INextWedgeListener {
    void onNextWedge();
}
