/*
 * Mutable record of one list item as parsed from JSON: ProductManagementFragment has FastJsonUtils
 * turn each element of the response's rst array into one of these, then reads teamid, utid, ext
 * and share from it to open a detail screen. Flat String fields sit beside three lists (resource,
 * favsUsers, commentUsers) and two nested objects (ext, share). Every nested type implements
 * Serializable, so an instance can be Java-serialized whole as long as the lists assigned to it
 * are serializable too. Getters return the held objects themselves, so changes made through a
 * returned list or ext show up in this bean.
 */
package com.zalbero.qilv.activity.circle.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicDetailsBean implements Serializable {

    private String dynamicid;
    private String type;
    /**
     * istop, isFav, isFocus, isCollect and isComment are Strings, not booleans, so tests on them
     * compare text, and a missing value reads as null.
     */
    private String istop;
    private String utid;
    private String teamid;
    private String classid;
    private String memberid;
    private String uuid;
    private String avatar;
    private String nickname;
    /**
     * content starts as an empty string, so getContent returns "" rather than null until
     * setContent is called with null.
     */
    private String content = "";
    private String inputtime;
    private String creattime;
    private String isFav;
    /**
     * favourNum, viewNum and employeeNum are also Strings; arithmetic needs a parse by the caller,
     * and Integer.parseInt throws NumberFormatException on null or non-numeric text.
     */
    private String favourNum;
    private String viewNum;
    private String isFocus;
    private String isCollect;
    private String isComment;
    private String teamName;
    private String employeeNum;
    private String visible;
    private String groupids;
    /**
     * resource, commentUsers and share start null, so readers must check them before use.
     */
    private List<ResourceBean> resource;
    /**
     * favsUsers starts as an empty ArrayList, so getFavsUsers returns a list that can be iterated
     * at once unless setFavsUsers(null) replaces it.
     */
    private List<FavsUsersBean> favsUsers = new ArrayList<>();
    private List<CommentUsersBean> commentUsers;
    /**
     * ext starts as an empty ExtBean, so getExt() is non-null until setExt(null) is called.
     * ProductManagementFragment calls getExt().getInfoid() and getExt().getDetailUrl() with no
     * null check, and gets null values rather than an exception when nothing replaced the default.
     */
    private ExtBean ext = new ExtBean();
    /**
     * ProductManagementFragment passes share to Intent.putExtra, which resolves to the
     * Serializable overload. ShareBean must keep implementing Serializable for that call to
     * compile, and a null share simply stores a null extra.
     */
    private ShareBean share;

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public String getUtid() {
        return utid;
    }

    public void setUtid(String utid) {
        this.utid = utid;
    }

    public String getTeamid() {
        return teamid;
    }

    public void setTeamid(String teamid) {
        this.teamid = teamid;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getCreattime() {
        return creattime;
    }

    public void setCreattime(String creattime) {
        this.creattime = creattime;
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

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getEmployeeNum() {
        return employeeNum;
    }

    public void setEmployeeNum(String employeeNum) {
        this.employeeNum = employeeNum;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getGroupids() {
        return groupids;
    }

    public void setGroupids(String groupids) {
        this.groupids = groupids;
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

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    /**
     * Nested record with ten fields: title, price, description, thumb, sponsorName, endDate,
     * detailUrl, infoid, content and its own resource list. Every field starts null, including
     * content, unlike the outer content, which defaults to an empty string. It implements
     * Serializable so the outer bean, which holds one, stays serializable.
     */
    public static class ExtBean implements Serializable {

        private String title;
        /**
         * price and endDate are Strings, so they carry whatever text the source gave; no number or
         * date parsing happens here.
         */
        private String price;
        private String description;
        private String thumb;
        private String sponsorName;
        private String endDate;
        /**
         * detailUrl and infoid are read by ProductManagementFragment and sent to
         * ProductDetailActivity as the dataUrl and infoid extras.
         */
        private String detailUrl;
        private String infoid;
        private String content;
        /**
         * This list has the same element type as the outer resource list but is a separate field,
         * so setting one leaves the other unchanged.
         */
        private List<ResourceBean> resource;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getSponsorName() {
            return sponsorName;
        }

        public void setSponsorName(String sponsorName) {
            this.sponsorName = sponsorName;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getInfoid() {
            return infoid;
        }

        public void setInfoid(String infoid) {
            this.infoid = infoid;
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
    }
}
