/*
 * Plain data holder for one feed entry. It holds the poster's avatar and nickname, an input time,
 * a favourite state and count, the text content, and three lists: resources, users who favourited
 * and users who commented. The list element types are beans from the circle package. Each field is
 * a String or a List with a matching getter and setter and no logic. Values stay exactly as a
 * parser or caller sets them, and unset fields stay null.
 */
package com.zalbero.qilv.fragment.bean;

import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.zalbero.qilv.activity.circle.bean.FavsUsersBean;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import java.util.List;

public class FreshDataBean {

    private String avatar;
    private String nickname;
    private String inputtime;
    /**
     * Stored as a String rather than a boolean, so checks against it must be string comparisons.
     */
    private String isFav;
    /**
     * A count held as a String, so any arithmetic on it needs parsing first.
     */
    private String favourNum;
    private String content;
    private List<ResourceBean> resource;
    private List<FavsUsersBean> favsUsers;
    /**
     * May be null when the data carries no comments; callers iterating it should check first.
     */
    private List<CommentUsersBean> commentUsers;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getFavourNum() {
        return favourNum;
    }

    public void setFavourNum(String favourNum) {
        this.favourNum = favourNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ResourceBean> getResource() {
        return resource;
    }

    public void setResource(List<ResourceBean> resource) {
        this.resource = resource;
    }

    public List<FavsUsersBean> getFavsUsers() {
        return favsUsers;
    }

    public void setFavsUsers(List<FavsUsersBean> favsUsers) {
        this.favsUsers = favsUsers;
    }

    public List<CommentUsersBean> getCommentUsers() {
        return commentUsers;
    }

    public void setCommentUsers(List<CommentUsersBean> commentUsers) {
        this.commentUsers = commentUsers;
    }
}
