/*
 * Pairs a tab name with a selected flag. Its only constructor needs both values, so there is no
 * no-argument way to build one.
 */
package com.zalbero.qilv.bean;

public class ManagerTabBean {

    private String name;
    private boolean selected;

    public ManagerTabBean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
