package com.zalbero.qilv.service;

/**
 * 定位服务，MyApplication 中保留的字段类型
 */
public class LocationService {
}
