package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class CommonRhythmBean implements java.io.Serializable {
    private String id;

    private String word;

    public CommonRhythmBean() {
    }

    public String getWord() {
        return word;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
