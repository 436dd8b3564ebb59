package com.evmeto.message.widget.msgview;

/**
 * 消息视图内按钮的点击
 */
public interface OnMessageItemClickListener {

    /**
     * @param messageType 自定义消息类型
     * @param clickType   点击的位置（7: 主按钮，8: 第二个按钮）
     */
    void onMessageItemClick(int messageType, int clickType);
}
