package com.evmeto.game.bean;

/**
 * A game group (IM group) of the hall configuration: group id, name, member count and icon. An
 * empty placeholder (id "", count -1) fills the list before the configuration arrives.
 */
public class GroupConfigBean {
    private String group_id;
    private String name;
    private int count;
    private String icon;

    public GroupConfigBean(String group_id, String name, int count, String icon) {
        this.group_id = group_id;
        this.name = name;
        this.count = count;
        this.icon = icon;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getIcon() {
        return icon;
    }
}
