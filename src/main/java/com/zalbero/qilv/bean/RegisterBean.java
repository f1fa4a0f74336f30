package com.zalbero.qilv.bean;

public class RegisterBean {
}
