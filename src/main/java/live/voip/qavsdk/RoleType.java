/*
 * Participant roles; QavSdkManager maps each to an engine role string and quality threshold.
 */
package live.voip.qavsdk;

public enum RoleType {
    NORMAL_ANCHOR,
    NORMAL_AUDIENCE,
    PK_ANCHOR,
    PK_AUDIENCE,
    SNS
}
