/*
 * String constants for APM trace points. Each *_DOT tag joins an ActionCode value and a PrfCode
 * value with "|", and the CO and HO tags add a third parameter segment. The tags are parsed by
 * Constant in ApmManager.
 */
package tv.douyu.misc.amp;

public interface ApmDotConstant {
    interface PARAMS {
        /**
         * ENABLED_FLAG is appended as the parameter segment of PL_CO_CLIENT_DOT and
         * PL_HO_HOST_DOT.
         */
        String ENABLED_FLAG = "1";
        String THRESHOLD_MS = "1000";
    }

    //埋点rule 格式action,prf,prfparams,extparams
    String PL_UI_CLIENT_DOT = "rml_fs_c|prf_pl_ui";
    String PL_RO_CLIENT_DOT = "rml_fs_c|prf_pl_ro";
    String PL_RT_CLIENT_DOT = "rml_fs_c|prf_pl_rt";
    String PL_P2P_CLIENT_DOT = "rml_fs_c|prf_pl_p2p";
    String PL_SS_CLIENT_DOT = "rml_fs_c|prf_pl_ss";
    /**
     * Of the client tags, only this one carries a parameter segment.
     */
    String PL_CO_CLIENT_DOT = "rml_fs_c|prf_pl_co|" + PARAMS.ENABLED_FLAG;

    /**
     * Host-side (rml_fs_h) tags mirror the client tags. There is no UI tag, and HO exists only on
     * the host side.
     */
    String PL_RO_HOST_DOT = "rml_fs_h|prf_pl_ro";
    String PL_RT_HOST_DOT = "rml_fs_h|prf_pl_rt";
    String PL_P2P_HOST_DOT = "rml_fs_h|prf_pl_p2p";
    String PL_SS_HOST_DOT = "rml_fs_h|prf_pl_ss";
    String PL_HO_HOST_DOT = "rml_fs_h|prf_pl_ho|" + PARAMS.ENABLED_FLAG;

    //content of rule
    interface ActionCode {
        /**
         * Action codes make up the first segment of a tag and serve as the key of ApmManager's
         * action cache.
         */
        String ACTION_RML_FS_C = "rml_fs_c";
        String ACTION_RML_FS_H = "rml_fs_h";
        String ACTION_MSG_SEND = "msg_send";
        String ACTION_MSG_SERVER_CON = "msg_server_con";
        String ACTION_MSG_SERVER_FAIL = "msg_server_fail";
        String ACTION_ROOM_OP_FAIL = "room_op_fail";
        String ACTION_MSG_CRASH = "msg_crash";
    }

    /**
     * Prf codes make up the second segment of a tag and name the timers kept inside an Action.
     */
    interface PrfCode {
        String PRF_UI = "prf_pl_ui";
        String PRF_RO = "prf_pl_ro";
        String PRF_RT = "prf_pl_rt";
        String PRF_P2P = "prf_pl_p2p";
        String PRF_SS = "prf_pl_ss";
        String PRF_CO = "prf_pl_co";
        String PRF_HO = "prf_pl_ho";
        String PRF_MSG_DELAY = "prf_msg_delay";
        String PRF_MC_ST = "prf_mc_st";
        String PRF_MC_MT = "prf_mc_mt";
        String PRF_MC_T = "prf_mc_t";
    }
}
