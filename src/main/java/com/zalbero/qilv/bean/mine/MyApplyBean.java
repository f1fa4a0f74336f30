/*
 * Declares an empty class with no fields, methods or declared constructor.
 */
package com.zalbero.qilv.bean.mine;

public class MyApplyBean {
}
