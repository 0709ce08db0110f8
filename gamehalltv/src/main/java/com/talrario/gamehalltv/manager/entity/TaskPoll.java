/*
 * Pairs a task string with a LoginUser; both start null and change only through the setters.
 */
package com.talrario.gamehalltv.manager.entity;

public class TaskPoll {
	private String task;
	private LoginUser user;

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public LoginUser getUser() {
		return user;
	}

	public void setUser(LoginUser user) {
		this.user = user;
	}

}
