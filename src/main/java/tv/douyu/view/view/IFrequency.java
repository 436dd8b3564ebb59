package tv.douyu.view.view;

/**
 * A view that animates an audio frequency graph of a number of lines while started.
 */
public interface IFrequency {
    void setLineNum(int lineNum);

    void start();

    void stop();
}
