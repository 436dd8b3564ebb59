package douyu.commonlib.utils.RxBus;

/** The events the RxBus carries. */
public class Event {

    /** An event: a code naming what happened and its content. */
    public static class Events<T> {
        public int code;
        public T content;

        public Events() {
        }

        public Events(int code, T content) {
            this.code = code;
            this.content = content;
        }

        public int getCode() {
            return code;
        }

        public T getContent() {
            return content;
        }
    }
}
