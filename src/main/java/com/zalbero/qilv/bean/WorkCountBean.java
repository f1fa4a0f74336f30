/*
 * Holds four work counts as Strings: tasks and consultations, each split into carry and end
 * values. Callers must parse them before doing arithmetic, and because the class is Serializable
 * an instance can travel in an Intent extra or Bundle.
 */
package com.zalbero.qilv.bean;

import java.io.Serializable;

public class WorkCountBean implements Serializable{

	private String carryTask;
	private String endTask;
	private String carryConsultation;
	private String endConsultation;


	public String getCarryTask() {
		return carryTask;
	}

	public void setCarryTask(String carryTask) {
		this.carryTask = carryTask;
	}

	public String getEndTask() {
		return endTask;
	}

	public void setEndTask(String endTask) {
		this.endTask = endTask;
	}

	public String getCarryConsultation() {
		return carryConsultation;
	}

	public void setCarryConsultation(String carryConsultation) {
		this.carryConsultation = carryConsultation;
	}

	public String getEndConsultation() {
		return endConsultation;
	}

	public void setEndConsultation(String endConsultation) {
		this.endConsultation = endConsultation;
	}

}
