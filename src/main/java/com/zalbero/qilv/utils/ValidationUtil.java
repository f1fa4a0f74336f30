/*
 * Static format checks for phone numbers and passwords, each returning false on null before
 * running its regular expression.
 */
package com.zalbero.qilv.utils;

public class ValidationUtil {

    /**
     * 11位手机号
     */
    public static boolean isPhoneNum(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 6-16位字母或数字
     */
    public static boolean isPassword(String password) {
        return password != null && password.matches("^[A-Za-z0-9]{6,16}$");
    }
}
