/*
 * Holds string keys for click and show events on the login, registration and verification screens,
 * one constant per event. Each value is an event name, a "|", and a module or page code; some keys
 * carry a further "|1" segment. There are no methods, only constants, grouped by the section
 * comments.
 */
package com.evmeto.module.user;

/**
 * As interface fields, these constants are implicitly public, static and final, so any class can
 * read them through the interface name or by implementing it.
 */
public interface MUserDotConstant {
    //异地验证 开始 关联登录
    String showLoginRemoteCodeSucc = "show_login_remote_code_succ|com_module";  //发送成功
    /**
     * Success and failure keys for one action share a name stem and differ only in the succ or
     * fail word, for example show_login_remote_code_succ versus show_login_remote_code_fail.
     */
    String showLoginRemoteCodeFail = "show_login_remote_code_fail|com_module";  //发送失败
    //异地验证 end

    // 手机邮箱 开始
    String clickSignPhonesNumber = "click_sign_phones_number|com_module";  //手机或邮箱
    String clickSignPhonesPw = "click_sign_phones_pw|com_module";  //输入密码
    String clickSignPhonesGetCode = "click_sign_phones_get_code|com_module";  //获取手机验证码
    String clickSignPhonesCodein = "click_sign_phones_codein|com_module";  //输入验证码
    String clickSignPhonesTosign = "click_sign_phones_tosign|com_module";  //立即注册
    String showSignPhonesCodeSucc = "show_sign_phones_code_succ|com_module";   //发送成功
    String showSignPhonesCodeFail = "show_sign_phones_code_fail|com_module";   //发送失败
    String clickSignPhonesSuccModname = "click_sign_phones_succ_modname|com_module";  //返回修改注册手机
    String clickSignPhonesSuccLogin = "click_sign_phones_succ_login|com_module";   //直接去登录

    String clickLoginFastphoneNumber = "click_login_fastphone_number|com_module";  //输入手机号
    /**
     * clickLoginFastphoneLimitcode and clickLoginFastphoneGetCode carry the same trailing comment
     * but different key strings, so they are separate events.
     */
    String clickLoginFastphoneLimitcode = "click_login_fastphone_limitcode|com_module";   //获取手机验证码
    String clickLoginFastphoneGetCode = "click_login_fastphone_get_code|com_module";   //获取手机验证码
    String clickLoginFastphoneCodein = "click_login_fastphone_codein|com_module";   //输入验证码
    String clickLoginFastphoneTologin = "click_login_fastphone_tologin|com_module";   //立即登录
    String showLoginFastphoneSucc = "show_login_fastphone_succ|com_module";   //登录成功
    String showLoginFastphoneFail = "show_login_fastphone_fail|com_module";   //登录失败
    String clickLoginFastphonePaslogin = "click_login_fastphone_paslogin|com_module";   //密码登录
    /**
     * Shares the click_login_dy_ptype stem with clickLoginDyPtype and clickLoginDyPtypeLogin,
     * ending in fastphone instead.
     */
    String clickLoginDyPtypeFastphone = "click_login_dy_ptype_fastphone|com_module";
    String showLoginFastphonePhnooccupy = "show_login_fastphone_phnooccupy|com_module";  //手机号未注册提示

    /**
     * These three keys end in page_phch instead of com_module, the only group in this interface
     * with a different second segment.
     */
    String clickNewphoneCon = "click_newphone_con|page_phch";
    String clickNewphoneCancel = "click_newphone_cancel|page_phch";
    String showNewphonePlessthirtyFail = "show_newphone_plessthirty_fail|page_phch";

    String clickSignPoccupyCon = "click_sign_poccupy_con|com_module";  //恭喜占用手机/邮箱成功提示
    String clickSignPoccupyCancel = "click_sign_poccupy_cancel|com_module";   //手机或邮箱已占用提示
    String showSignPoccupyPlessthirtyFail = "show_sign_poccupy_plessthirty_fail|com_module";   //占用手机/邮箱1-30天
    String clickLoginDyForgpass = "click_login_dy_forgpass|com_module";   //忘记密码

    String showSignOtherSucc = "show_sign_other_succ|com_module";   //第三方注册补充信息
    String showSignOtherFail = "show_sign_other_fail|com_module";  //第三方注册补充信息
    String clickLoginOtherNnameConfirm = "click_login_other_nname_confirm|com_module";

    String showLoginOtherNnameSucc = "show_login_other_nname_succ|com_module";
    String showLoginOtherNnameFail = "show_login_other_nname_fail|com_module";

    //通过区号区分手机验证，登录注册 start
    String clickLoginNickname = "click_login_nickname|com_module";//登录-直接登录（包括手机，邮箱，斗鱼号）
    String clickLoginNicknameName = "click_login_nickname_name|com_module";//登陆-昵称或手机邮箱
    String clickLoginNicknamePw = "click_login_nickname_pw|com_module";//输入登录密码
    String showLoginNicknameLimitcodeSucc = "show_login_nickname_limitcode_succ|com_module";//发送验证码成功
    String showLoginNicknameLimitcodeFail = "show_login_nickname_limitcode_fail|com_module";//发送验证码失败
    String clickLoginNicknameTologin = "click_login_nickname_tologin|com_module";//立即登录
    /**
     * Like the other succ and fail pairs, these two keys differ only in their result word.
     */
    String showLoginNicknameSucc = "show_login_nickname_succ|com_module";
    String showLoginNicknameFail = "show_login_nickname_fail|com_module";

    String clickLoginPhonelogin = "click_login_phonelogin|com_module";//登录-手机邮箱登录（包括直接登录和其它登录方式的手机登录）
    String clickLoginPhoneloginNumber = "click_login_phonelogin_number|com_module";//登陆-手机或邮箱
    String clickLoginPhoneloginPw = "click_login_phonelogin_pw|com_module";//密码登录
    String showLoginPhoneloginLimitcodeSucc = "show_login_phonelogin_limitcode_succ|com_module";//发送验证码成功
    String showLoginPhoneloginLimitcodeFail = "show_login_phonelogin_limitcode_fail|com_module";//	发送验证码失败
    String clickLoginPhoneloginTologin = "click_login_phonelogin_tologin|com_module";//立即登录
    String showLoginPhoneloginSucc = "show_login_phonelogin_succ|com_module";//手机登录成功
    String showLoginPhoneloginFail = "show_login_phonelogin_fail|com_module";//手机登录失败

    String clickLoginFastphone = "click_login_fastphone|com_module";//登录-手机快捷登录
    String showLoginFastphoneLimitcodeSucc = "show_login_fastphone_limitcode_succ|com_module";
    String showLoginFastphoneLimitcodeFail = "show_login_fastphone_limitcode_fail|com_module";

    String showSignPhonesLimitcodeSucc = "show_sign_phones_limitcode_succ|com_module";
    String showSignPhonesLimitcodeFail = "show_sign_phones_limitcode_fail|com_module";

    String showSignPhonesSucc = "show_sign_phones_succ|com_module";
    String showSignPhonesFail = "show_sign_phones_fail|com_module";

    String showLoginOtherSucc = "show_login_other_succ|com_module";
    String showLoginOtherFail = "show_login_other_fail|com_module";

    //通过区号区分手机验证，登录注册 end

    // 邮箱登录 开始
    String clickLoginDyClose = "click_login_dy_close|com_module";    //关闭
    /**
     * The trailing "|1" appears on only some keys, such as this one and clickLoginDy, but not on
     * neighbours like clickLoginDyName, so each key has to be copied exactly, segment included.
     */
    String clickLoginDyTologin = "click_login_dy_tologin|com_module|1";   //登录按钮
    String showLoginDyCode = "show_login_dy_code|com_module|1";  //弹出显示验证码输入框
    String clickLoginDyName = "click_login_dy_name|com_module";   //输入昵称
    String clickLoginDyPw = "click_login_dy_pw|com_module";  //输入密码
    /**
     * The extra spaces before the semicolon do not change the value.
     */
    String clickLoginDyPtype     = "click_login_dy_ptype|com_module"         ;         //选择用户登录方式
    String clickLoginDy = "click_login_dy|com_module|1";   //进入登录页面
    /**
     * The value uses "othersfail" as one word, which makes it a different key from
     * show_login_other_fail in showLoginOtherFail.
     */
    String showLoginOthersFail = "show_login_othersfail|com_module|1";   //第三方登录失败
    String clickLoginOtherNnameAgree = "click_login_other_nname_agree|com_module";   //第三方完善昵称协议点击
    String showLoginOtherNname = "show_login_other_nname|com_module";   //第三方完善昵称页面开启

    /**
     * showLogin and clickLoginDy carry the same trailing comment, but one is a show key and the
     * other a click key, so they are separate events.
     */
    String showLogin = "show_login|com_module|1";    //进入登录页面
    String clickLoginDyPtypeLogin = "click_login_dy_ptype_login|com_module"       ;      //登录选择登录方式-池塘登录


    String showLoginDyPtypeLoginSucc = "show_login_dy_ptype_login_succ|com_module";             //登录选择登录方式-池塘登录成功
    String showLoginDyLoginFail = "show_login_dy_login_fail|com_module|1";          //直接登录失败
    String showLoginDyPtypeLoginFail = "show_login_dy_ptype_login_fail|com_module";            //登录选择登录方式-池塘登录失败
    String showLoginDyLoginSucc = "show_login_dy_login_succ|com_module|1";  //直接登录成功
    //邮箱登录  END------

    //sso登录注册点
    String clickLoginClose = "click_login_close|com_module|1";
    String clickSignFast = "click_sign_fast|com_module|1";
    String clickLoginOther = "click_login_other|com_module|1";
    String showSign = "show_sign|com_module|1";
    /**
     * "othersucc" is likewise one word here, distinct from show_login_other_succ in
     * showLoginOtherSucc.
     */
    String showLoginOthersSucc = "show_login_othersucc|com_module|1";   //第三方登录成功


    /**
     * The four remote-verification keys carry no "|1" segment, unlike the other keys in this sso
     * group.
     */
    String showLoginRemoteVerify = "show_login_remote_verify|com_module";   //异地登录验证提示
    String clickLoginRemoteCode = "click_login_remote_code|com_module";   //异地登录验证（错误提示时）
    String clickLoginRemoteCodeConfirm = "click_login_remote_code_confirm|com_module";      //异地登录验证提示确认（点击确定）
    String clickLoginRemoteCodeCancel = "click_login_remote_code_cancel|com_module";      //异地登录验证提示取消（点击取消）

}
