/*
 * Mutable node of type, text and url Strings with an optional gridList of nodes of the same type,
 * so content can nest to any depth.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.util.List;

public class ProductBriefBean {

    private String type;
    private String text;
    private String url;
    /**
     * gridList starts null, so code walking the nesting must treat null as having no children.
     */
    private List<ProductBriefBean> gridList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ProductBriefBean> getGridList() {
        return gridList;
    }

    public void setGridList(List<ProductBriefBean> gridList) {
        this.gridList = gridList;
    }
}
