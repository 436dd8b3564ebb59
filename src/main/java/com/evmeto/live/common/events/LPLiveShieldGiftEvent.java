package com.evmeto.live.common.events;

import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * 直播礼物屏蔽开关变化事件
 */
public class LPLiveShieldGiftEvent extends DYAbsMsgEvent {}
