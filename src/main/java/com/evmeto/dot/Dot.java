/*
 * Carries one analytics point as a bean that fastjson serializes with the short keys given in the
 * @JSONField annotations. fromTag splits an "action|page" tag into the action and page codes. The
 * remaining fields are filled through setters that return this, so calls can be chained.
 */
package com.evmeto.dot;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One analytics point: action code, page code, room id, video id, ext json and time.
 */
public class Dot {
    @JSONField(name = "ac")
    private String ac;
    @JSONField(name = "pc")
    private String pc;
    @JSONField(name = "rid")
    private String rid;
    @JSONField(name = "vid")
    private String vid;
    @JSONField(name = "e")
    private String e;
    /**
     * A value of 0 means the time is not set. PointManager.addDot fills it in only in that case.
     */
    @JSONField(name = "t")
    private long t;

    /** Builds a dot from a tag of the form "action|page". */
    public static Dot fromTag(String tag) {
        Dot dot = new Dot();
        if (tag != null) {
            // The tag is split at the first '|' only. For example, "a|b|c" gives action "a" and
            // page "b|c".
            int i = tag.indexOf('|');
            if (i >= 0) {
                dot.ac = tag.substring(0, i);
                dot.pc = tag.substring(i + 1);
            } else {
                // A tag with no '|' leaves the page code null. A null tag leaves both codes null.
                dot.ac = tag;
            }
        }
        return dot;
    }

    public String getAc() { return ac; }
    public Dot setAc(String ac) { this.ac = ac; return this; }
    public String getPc() { return pc; }
    public Dot setPc(String pc) { this.pc = pc; return this; }
    public String getRid() { return rid; }
    public Dot setRid(String rid) { this.rid = rid; return this; }
    public String getVid() { return vid; }
    public Dot setVid(String vid) { this.vid = vid; return this; }
    public String getE() { return e; }
    public Dot setE(String e) { this.e = e; return this; }
    public long getT() { return t; }
    public Dot setT(long t) { this.t = t; return this; }
}
