package com.evtaria.content.model;

/**
 * A link inside React Native rich content: its title and url, the safety flag ("2" asks before
 * opening), the link style ("0" web, "1" topic, "2" post, "3" answer), the target id (typeId) and
 * the action argument id (argsId).
 */
public class ContentElement {
    public String title;
    public String url;
    public String safe;
    public String linkStyle;
    public String typeId;
    public String argsId;
}
