/*
 * Holds one folder listing: a preid string, a list of ClassListBean entries and a list of
 * FilesListBean entries. Both lists are stored by reference and read null until set, so callers
 * must check before iterating. The two nested types are static and unrelated to each other, and
 * each has its own id field, so an id from one list says nothing about the other.
 */
package com.zalbero.qilv.bean.work;

import java.util.List;

public class FileManageBean {

    /**
     * preid is a single String kept alongside the lists; nothing in this class relates it to any
     * entry's id.
     */
    private String preid;
    private List<ClassListBean> classList;
    private List<FilesListBean> filesList;

    public String getPreid() {
        return preid;
    }

    public void setPreid(String preid) {
        this.preid = preid;
    }

    public List<ClassListBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassListBean> classList) {
        this.classList = classList;
    }

    public List<FilesListBean> getFilesList() {
        return filesList;
    }

    public void setFilesList(List<FilesListBean> filesList) {
        this.filesList = filesList;
    }

    public static class ClassListBean {

        private String id;
        private String className;
        /**
         * updatetime is held as a String, so sorting entries by time needs the caller to parse it.
         */
        private String updatetime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }
    }

    public static class FilesListBean {

        private String id;
        private String fileName;
        private String fileUrl;
        /**
         * iscollect is text rather than a boolean; its value is whatever string was set, or null
         * if none was.
         */
        private String iscollect;
        private String uuid;
        private String inputtime;
        /**
         * releaseUid and uuid are separate strings; no method compares them, so any check between
         * them lives with the caller.
         */
        private String releaseUid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getIscollect() {
            return iscollect;
        }

        public void setIscollect(String iscollect) {
            this.iscollect = iscollect;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getInputtime() {
            return inputtime;
        }

        public void setInputtime(String inputtime) {
            this.inputtime = inputtime;
        }

        public String getReleaseUid() {
            return releaseUid;
        }

        public void setReleaseUid(String releaseUid) {
            this.releaseUid = releaseUid;
        }
    }
}
