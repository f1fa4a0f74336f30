/*
 * Holds one feed entry as a flat set of String fields plus two nested parts: a list of
 * CommentUsersBean and one ExtDataBean with extra detail. ExtDataBean in turn carries two lists,
 * filere of CommentBean.FileBean and resource of ResourceBean. The outer type and ExtDataBean
 * implement Serializable so an entry can be handed on as one object. Every setter stores its
 * argument as given and every getter returns it, so nothing here checks, copies or derives a
 * value.
 */
package com.zalbero.qilv.bean;

import com.zalbero.qilv.activity.circle.bean.CommentUsersBean;
import com.zalbero.qilv.activity.circle.bean.ResourceBean;
import java.io.Serializable;
import java.util.List;

public class DynamicListBean implements Serializable {

    /**
     * type is a String, so any branching on the kind of entry has to compare text; null means it
     * was never set.
     */
    private String type;
    private String nickname;
    private String circleName;
    private String inputtime;
    /**
     * isread is text rather than a boolean; its meaning comes from whatever string value the
     * caller stores.
     */
    private String isread;
    private String avatar;
    private String dynamicid;
    private String memberid;
    /**
     * uuid, inputtime, taskComp and taskMember also exist on ExtDataBean as separate fields;
     * setting one here never changes the nested copy, so the two can differ.
     */
    private String uuid;
    private String circleid;
    private String dataid;
    private String taskComp;
    private String taskContact;
    private String taskMember;
    private String principalMember;
    /**
     * Holds the list reference passed to setCommentUsers, not a copy; null is kept, so callers
     * iterating it must check for null first.
     */
    private List<CommentUsersBean> commentUsers;
    /**
     * Optional nested detail that stays null until setExtData is called.
     */
    private ExtDataBean extData;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDynamicid() {
        return dynamicid;
    }

    public void setDynamicid(String dynamicid) {
        this.dynamicid = dynamicid;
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

    public String getCircleid() {
        return circleid;
    }

    public void setCircleid(String circleid) {
        this.circleid = circleid;
    }

    public String getDataid() {
        return dataid;
    }

    public void setDataid(String dataid) {
        this.dataid = dataid;
    }

    public String getTaskComp() {
        return taskComp;
    }

    public void setTaskComp(String taskComp) {
        this.taskComp = taskComp;
    }

    public String getTaskContact() {
        return taskContact;
    }

    public void setTaskContact(String taskContact) {
        this.taskContact = taskContact;
    }

    public String getTaskMember() {
        return taskMember;
    }

    public void setTaskMember(String taskMember) {
        this.taskMember = taskMember;
    }

    public String getPrincipalMember() {
        return principalMember;
    }

    public void setPrincipalMember(String principalMember) {
        this.principalMember = principalMember;
    }

    public List<CommentUsersBean> getCommentUsers() {
        return commentUsers;
    }

    public void setCommentUsers(List<CommentUsersBean> commentUsers) {
        this.commentUsers = commentUsers;
    }

    public ExtDataBean getExtData() {
        return extData;
    }

    public void setExtData(ExtDataBean extData) {
        this.extData = extData;
    }

    /**
     * Nested detail for a feed entry: mostly free text, plus two lists of attached items. Being
     * static, it can be created and filled without an outer DynamicListBean instance.
     */
    public static class ExtDataBean implements Serializable {

        /**
         * consult_title, consultId and advisoryStatus are plain strings with no link to each other
         * beyond sitting on the same object.
         */
        private String consult_title;
        private String inputtime;
        private String fileUrl;
        private String fileName;
        private String memberName;
        private String title;
        private String taskComp;
        private String taskMember;
        private String tasktype;
        private String consultId;
        private String content;
        /**
         * endtime is a String like inputtime, so ordering or comparing the two needs parsing by
         * the caller.
         */
        private String endtime;
        private String advisoryStatus;
        private String releaseUid;
        private String uuid;
        /**
         * Typed as a list of the nested FileBean, not ResourceBean. Because Java generics are
         * invariant, a List<ResourceBean> cannot be passed to setFilere, even though every
         * FileBean is a ResourceBean.
         */
        private List<CommentBean.FileBean> filere;
        /**
         * Holds ResourceBean elements; a FileBean taken from filere may be added here, since
         * FileBean extends ResourceBean.
         */
        private List<ResourceBean> resource;

        public String getConsult_title() {
            return consult_title;
        }

        public void setConsult_title(String consult_title) {
            this.consult_title = consult_title;
        }

        public String getInputtime() {
            return inputtime;
        }

        public void setInputtime(String inputtime) {
            this.inputtime = inputtime;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTaskComp() {
            return taskComp;
        }

        public void setTaskComp(String taskComp) {
            this.taskComp = taskComp;
        }

        public String getTaskMember() {
            return taskMember;
        }

        public void setTaskMember(String taskMember) {
            this.taskMember = taskMember;
        }

        public String getTasktype() {
            return tasktype;
        }

        public void setTasktype(String tasktype) {
            this.tasktype = tasktype;
        }

        public String getConsultId() {
            return consultId;
        }

        public void setConsultId(String consultId) {
            this.consultId = consultId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getAdvisoryStatus() {
            return advisoryStatus;
        }

        public void setAdvisoryStatus(String advisoryStatus) {
            this.advisoryStatus = advisoryStatus;
        }

        public String getReleaseUid() {
            return releaseUid;
        }

        public void setReleaseUid(String releaseUid) {
            this.releaseUid = releaseUid;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public List<CommentBean.FileBean> getFilere() {
            return filere;
        }

        public void setFilere(List<CommentBean.FileBean> filere) {
            this.filere = filere;
        }

        public List<ResourceBean> getResource() {
            return resource;
        }

        public void setResource(List<ResourceBean> resource) {
            this.resource = resource;
        }

        /**
         * Has no fields of its own; it only serves as the enclosing name for FileBean, as in
         * ExtDataBean.CommentBean.FileBean.
         */
        public static class CommentBean implements Serializable {

            /**
             * Adds nothing to ResourceBean, so each instance has exactly the members ResourceBean
             * defines; it is the separate type that filere's element type names.
             */
            public static class FileBean extends ResourceBean {
            }
        }
    }
}
