/*
 * Holds a user's avatar, ids, nickname, play type, timestamp, roles and a nested mobile config.
 * Roles starts as an empty list, not null.
 */
package cn.com.dalsano.zalrivik.norvarex.domain;

import java.util.ArrayList;
import java.util.List;

public class UserInfoBean {

    public String avatar;
    public String userId;
    public long timestamp;
    public String nickname;
    public String playerId;
    public String playType;
    public List<String> roles = new ArrayList<>();
    public MobileConfBean mobileConf;


    public static class MobileConfBean {
        public List<String> hosts;
        public boolean enabled;
    }

}
