/*
 * Pairs a nickname with a content string. The constructor sets both, and the getters return them
 * unchanged.
 */
package tv.douyu.view.eventbus;

/**
 * An emperor-level user recommended the room.
 */
public class EmperorRecommendationEvent {
    public String nickName;
    public String content;

    public EmperorRecommendationEvent(String nickName, String content) {
        this.nickName = nickName;
        this.content = content;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }
}
