/*
 * Derives three room-kind flags from the room type in InitParam and uses one of them to choose
 * which manager supplies the current room id. All flags stay false until init runs, so before then
 * getRoomId asks UserRoomInfoManager.
 */
package tv.douyu.business.businessframework.utils;

import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;

import tv.douyu.business.businessframework.InitParam;
import tv.douyu.control.manager.UserInfoManger;

public class CurrRoomUtils {

    private static boolean usesLiveRoom  = false;
    private static boolean usesAnchorRoom = false;
    private static boolean usesReplayRoom = false;

    public static String getCurrentUserId() {
        return UserInfoManger.getInstance().getUid();
    }

    public static String getOwnerUid() {
        String userId;

        if (UserRoomInfoManager.getInstance().getRoomBean() != null) {
            userId = UserRoomInfoManager.getInstance().getRoomBean().getOwner_uid();
        } else {
            userId = null;
        }

        // Returns an empty string rather than null when there is no room bean or its owner uid is
        // null.
        return userId == null ? "" : userId;
    }

    public static String getRoomId() {
        if (usesReplayRoom) {
            return RoomInfoManager.getInstance().getRoomId();
        } else {
            return UserRoomInfoManager.getInstance().getRoomId();
        }
    }

    /**
     * Each flag comes from a different type predicate: usesAnchorRoom from isLiveType (1, 3),
     * usesLiveRoom from isPlaybackType (2, 4) and usesReplayRoom from isUserRoomType (0, 1, 2).
     * For type 2, usesLiveRoom and usesReplayRoom are true and getRoomId reads RoomInfoManager.
     * For type 3, only usesAnchorRoom is true and getRoomId reads UserRoomInfoManager.
     */
    public static void init(InitParam param) {
        usesAnchorRoom = resolveLiveType(param);
        usesLiveRoom = resolvePlaybackType(param);
        usesReplayRoom = resolveUserRoomType(param);
    }

    public static boolean isUsesAnchorRoom() {
        return usesAnchorRoom;
    }

    public static boolean isUsesLiveRoom() {
        return usesLiveRoom;
    }

    public static boolean isUsesReplayRoom() {
        return usesReplayRoom;
    }

    public static boolean resolveLiveType(InitParam param) {
        return isLiveType(param.getRoomType());
    }

    public static boolean resolvePlaybackType(InitParam param) {
        return isPlaybackType(param.getRoomType());
    }

    public static boolean resolveUserRoomType(InitParam param) {
        return isUserRoomType(param.getRoomType());
    }

    public static boolean isLiveType(int roomType) {
        switch (roomType) {
        case 1:
        case 3:
            return true;
        }

        return false;
    }

    /**
     * Only type 0 matches, and init does not use this predicate.
     */
    public static boolean isOwnRoomType(int roomType) {
        switch (roomType) {
        case 0:
            return true;
        }

        return false;
    }

    public static boolean isUserRoomType(int roomType) {
        switch (roomType) {
        case 0:
        case 1:
        case 2:
            return true;
        }

        return false;
    }

    public static boolean isPlaybackType(int roomType) {
        switch (roomType) {
        case 2:
        case 4:
            return true;
        }

        return false;
    }
}
