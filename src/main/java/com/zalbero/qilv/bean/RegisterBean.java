package com.zalbero.qilv.bean;

/**
 * 注册结果：新用户的登录信息，与登录接口返回的相同
 */
public class RegisterBean extends LoginBean {
}
