/*
 * Mutable key/value record (keyname and value) with two separate state markers: the String
 * isDelClcked and the boolean clicked.
 */
package com.zalbero.qilv.activity.circle.bean;

public class ProductFieldBean {

    private String keyname;
    private String value;
    private String isDelClcked;
    /**
     * clicked is a primitive boolean, false until setClicked(true). It is independent of
     * isDelClcked, so changing one leaves the other as it was.
     */
    private boolean clicked;

    public String getKeyname() {
        return keyname;
    }

    public void setKeyname(String keyname) {
        this.keyname = keyname;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIsDelClcked() {
        return isDelClcked;
    }

    public void setIsDelClcked(String isDelClcked) {
        this.isDelClcked = isDelClcked;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
