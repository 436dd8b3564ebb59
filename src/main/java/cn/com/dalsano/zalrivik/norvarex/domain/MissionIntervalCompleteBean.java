/*
 * Holds a completion count, a flag for whether an ads tag is bound, and the tag itself; toString
 * prints all three.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

public class MissionIntervalCompleteBean {

    public int completeNum;
    public boolean bindAdsTag;
    public String adsTag;

    @Override
    public String toString() {
        return " intervalComplete { " +
                " completeNum :  " + completeNum +
                ", isBindAdsTag : " + bindAdsTag +
                ", adsTag : " + adsTag +
                "}";

    }
}
