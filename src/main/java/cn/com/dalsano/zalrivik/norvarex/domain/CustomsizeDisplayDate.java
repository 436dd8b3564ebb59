/*
 * Holds a start time, an end time and a count; toString labels the count as number.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

public class CustomsizeDisplayDate {

    public long startTime;
    public long endTime;
    public int count;

    @Override
    public String toString() {
        return "CustomsizeDisplayDate { start : " + startTime + ", end : " + endTime + ", number : " + count + " }";

    }
}
