package tv.douyu.liveplayer.lpinterface;

public interface IShowCompleteListener {
    /**
     * 指示层执行完毕
     *
     * @param showCaseView 引导指示层
     */
    void complete(IShowCaseView showCaseView);
}
