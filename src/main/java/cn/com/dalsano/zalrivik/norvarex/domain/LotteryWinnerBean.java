/*
 * Holds a winner's id, name and icon, each defaulting to an empty string; toString leaves out the
 * icon.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

public class LotteryWinnerBean {

    public String userId = "";
    public String userName ="";
    public String userIcon = "";

    @Override
    public String toString() {
        return "winner : { " +
                "userId : " + userId +
                ", userName : " + userName + " } ";
    }
}
