/*
 * The outer class has no members; its only content is the static nested ActivityBean, which holds
 * a title and a thumb string.
 */
package com.zalbero.qilv.bean;

public class HomeBean {

    public static class ActivityBean {

        private String title;
        private String thumb;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
