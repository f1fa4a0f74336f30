/*
 * Holds shared string codes: two numeric ids and two word tokens, all compile-time constants.
 */
package com.zalbero.qilv.base;

public class PublicParams {
	/**
	 * 律师管理
	 */
	public static final String WORKMANAGER = "3497";
	/**
	 * 合同管理
	 */
	public static final String CONTRACT = "3407";
	/**
	 * 在线咨询
	 */
	public static final String CONSULTATION = "Consultation";
	/**
	 * 在线任务
	 */
	public static final String TASK = "task";
	
}
