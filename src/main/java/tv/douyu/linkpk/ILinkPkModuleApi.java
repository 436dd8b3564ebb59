/*
 * Declares boolean checks on link-PK state, including one that takes a type string.
 */
package tv.douyu.linkpk;

/**
 * 一个获取连麦的api
 */
public interface ILinkPkModuleApi {

    boolean isLinkPkEnabled();

    boolean isLinkPkRunning();

    boolean isLinkPkVisible();

    boolean isLinkPkAllowedFor(String type);
}
