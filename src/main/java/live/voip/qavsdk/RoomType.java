/*
 * Room kinds; in QavSdkManager only SNS changes how audio capture starts.
 */
package live.voip.qavsdk;

public enum RoomType {
    NORMAL,
    ANCHOR_PK,
    SNS
}
