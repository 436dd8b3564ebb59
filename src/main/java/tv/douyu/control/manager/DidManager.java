package tv.douyu.control.manager;

import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.sdk.net.DYNetData;

/**
 * The device id: computed at the start and kept where the request headers read it ("User-Device").
 */
public class DidManager {
    public static void init() {
        DYNetData.userDevice = EncryptionUtil.buildUserDevice();
    }
}
