/*
 * Serializable node with a name, an image string, a selection flag and a list of children of its
 * own type, so nodes can nest into a tree. It has only getters and setters.
 */
package com.zalbero.qilv.bean.work;

import java.io.Serializable;
import java.util.List;

public class ServiceListBean implements Serializable {

    private String name;
    private String img;
    /**
     * Null until setChild is called, so code walking the tree must check for null at each level.
     */
    private List<ServiceListBean> child;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<ServiceListBean> getChild() {
        return child;
    }

    public void setChild(List<ServiceListBean> child) {
        this.child = child;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
