package tv.douyu.nf.core.service.api;

/**
 * Retrofit interface of the mconf host served by MConfServiceAdapter. The app calls no endpoint
 * of it yet.
 */
public interface APIMConf {
}
