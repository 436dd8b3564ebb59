package cn.com.norvarex.common.http.provider;

import cn.com.norvarex.common.http.base.IRequestConnect;

/**
 * A host-supplied request connection that the SDK may use instead of its own.
 */
public interface IConnectProvider extends IRequestConnect {
}
