/*
 * Holds a third-level mobile-game category's id and name, both plain strings that are null until
 * set.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * A third-level mobile-game (hand tour) category.
 */
public class HandTourThirdBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
