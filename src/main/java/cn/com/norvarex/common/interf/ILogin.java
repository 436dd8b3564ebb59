/*
 * Lets the implementer supply the platform user's information on request.
 */
package cn.com.norvarex.common.interf;

import cn.com.norvarex.common.bean.PlatformUserInfo;

public interface ILogin {

    PlatformUserInfo getUserInfo();
}
