/*
 * Six empty nested interfaces, three Anchor and three User variants, usable only as marker types.
 */
package com.evmeto.live.liveagent.interfaces;

public interface ILiveRoomType {

    interface ILiveAnchorHome {

    }

    interface ILiveAnchorMobile {

    }

    interface ILiveAnchorLandscape {
    }


    interface ILiveUserMobile {


    }

    interface ILiveUserLandscape {


    }

    interface ILiveUserAudio {


    }


}
