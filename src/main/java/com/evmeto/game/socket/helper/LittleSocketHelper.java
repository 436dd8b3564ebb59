/*
 * Holds the integer ids of a socket protocol. There are requests sent to the server (REQ), replies
 * to them (ACK) and server-pushed notices (MSG). LittleGameProcessor compares an incoming
 * message's id against the ACK and MSG values here to choose which protobuf type to parse the
 * payload as, and which LittleGameProtocol field to fill.
 */
package com.evmeto.game.socket.helper;

/**
 * The values are static final int compile-time constants, which is what lets the processor use
 * them as switch case labels. Any two used in that switch must stay distinct, or the switch no
 * longer compiles. Changing a value here changes which incoming id the processor recognizes, so it
 * has to equal the id that arrives over the socket.
 */
public class LittleSocketHelper {

    //请求匹配
    public static final int START_GAME_MATCH_REQ = 487727617;

    //返回匹配结果
    public static final int START_GAME_MATCH_ACK = 756163073;

    //取消匹配请求
    public static final int CANCEL_GAME_MATCH_REQ = 487727618;

    //取消匹配返回结果
    public static final int CANCEL_GAME_MATCH_ACK = 756163074;

    //邮寄匹配请求
    public static final int MAIL_GAME_MATCH_REQ = 487727619;

    //邮寄匹配结果
    public static final int MAIL_GAME_MATCH_ACK = 756163075;

    //匹配返回信息
    public static final int GAME_MATCH_MSG = 1293033985;

    //取消匹配返回对象
    public static final int CANCEL_GAME_MATCH_MSG = 1293033986;

    //switchMic 开/关麦
    public static final int SWITCH_MIC_REQ = 487727623;

    //开关麦状态通知
    public static final int SWITCH_MIC_MSG = 1293033991;

    //离开游戏请求
    public static final int PLAYER_LEAVE_GAME_REQ = 487727622;

    //离开游戏房间服务器通知
    public static final int PLAYER_LEAVE_GAME_MSG = 1293033990;

    //发送表情
    public static final int SEND_EMOTION_REQ = 487727624;

    //发送表情通知
    public static final int SEND_EMOTION_MSG = 1293033992;

    //发送表情返回
    public static final int SEND_EMOTION_ACK = 756163080;

    //进房间
    public static final int ENTER_YARD_REQ = 487727636;

    //进房间返回
    public static final int ENTER_YARD_ACK = 756163092;

    //查询最近游戏数据
    public static final int LATELY_GAME_INFO_REQ = 487727628;

    //最近游戏数据返回
    public static final int LATELY_GAME_INFO_ACK = 756163084;

    //邀请游戏
    public static final int INVITE_GAME_REQ = 487727629;

    //邀请游戏通知
    public static final int INVITE_GAME_MSG = 1293033997;

    // 邀请游戏返回
    public static final int INVITE_GAME_ACK = 756163085;

    // 回答游戏
    public static final int ANSWER_INVITE_GAME_REQ = 487727630;

    // 回答游戏回复
    public static final int ANSWER_INVITE_GAME_ACK = 756163086;

    // 回答游戏通知
    public static final int ANSWER_INVITE_GAME_MSG = 1293033998;
    // 手动发送邀请
    public static final int SEND_INVITE_MSG_REQ = 487727631;
    // 手动发送邀请回复
    public static final int SEND_INVITE_MSG_ACK = 756163087;

    //继续1V1请求
    public static final int GOON_1V1_REQ = 487727632;

    //继续1V1返回
    public static final int GOON_1V1_ACK = 756163088;

    //聊天
    public static final int CHAT_REQ = 487727633;

    //聊天返回
    public static final int CHAT_ACK = 756163089;

    //聊天通知
    public static final int CHAT_MSG = 1293034001;


    //用户数据
    public static final int USER_DATA_REQ = 487727634;

    //用户数据返回
    public static final int USER_DATA_ACK = 756163090;

    //用户数据通知
    public static final int USER_DATA_MSG = 1293034002;

    //前辈胜利了
    public static final int SENIOR_WIN_MSG = 1293034003;
}
