package tv.douyu.liveplayer.lpinterface;

public interface IShowCaseView {
    /**
     * 显示提示或引导指示层
     *
     * @return bool 是否已显示
     */
    boolean show();

    /**
     * 主动隐藏
     */
    void hide();
}
