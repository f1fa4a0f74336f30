/*
 * Plain holder of a file path, exposed as a public field, and two independent flags, check and
 * canCheck, with accessors.
 */
package com.zalbero.qilv.utils.phone.bean;

public class FileBean {

    private boolean check;
    private boolean canCheck;
    public String path;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCanCheck() {
        return canCheck;
    }

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
    }
}
