/*
 * Serializable profile of a signed-in user: account data, member package status, zone id, coin
 * total and task list, plus the Action each screen button should trigger. Task is a non-static
 * inner class, so every Task belongs to a PersonalInfo instance, and serializing a Task also
 * writes that enclosing PersonalInfo. loadIcon is a static helper that turns the bytes from
 * NetManager.requestImage into a Bitmap and uses no instance state.
 */
package com.talrario.gamehalltv.manager.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talrario.gamehalltv.manager.NetManager;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private LoginUser user;// 用户信息
	private String memberPkgStatus;// 会员包状态（ 1：已订购 0：未订购）
	/**
	 * Action fields are only stored here; Java serialization of this object succeeds only if
	 * Action and LoginUser are serializable whenever these fields are non-null.
	 */
	private Action memberPkgAction;
	private String catalogId;// 用户专区ID
	private ArrayList<Task> tasks;// 用户金币任务
	private String coinPoints;// 金币总值
	private Action coionAction;// 金币跳转信息

	private String exchangeTitle;// 兑换button文案
	private Action exchangeAction;// 兑换button动作

	private Action financeAction;// 财富版块跳转信息
	private Action msgAction;// 消息处理跳转信息

	public String getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public LoginUser getUser() {
		return user;
	}

	public void setUser(LoginUser user) {
		this.user = user;
	}

	public String getMemberPkgStatus() {
		return memberPkgStatus;
	}

	public void setMemberPkgStatus(String memberPkgStatus) {
		this.memberPkgStatus = memberPkgStatus;
	}

	public Action getMemberPkgAction() {
		return memberPkgAction;
	}

	public void setMemberPkgAction(Action memberPkgAction) {
		this.memberPkgAction = memberPkgAction;
	}

	public ArrayList<Task> getTasks() {
		return tasks;
	}

	public void setTasks(ArrayList<Task> tasks) {
		this.tasks = tasks;
	}

	/**
	 * Returns a new, empty Task bound to this PersonalInfo on every call; it never reads or adds
	 * to tasks, so the returned Task's fields are all null.
	 */
	public Task getTask() {
		return new Task();
	}

	public String getCoinPoints() {
		return coinPoints;
	}

	public void setCoinPoints(String coinPoints) {
		this.coinPoints = coinPoints;
	}

	public Action getCoionAction() {
		return coionAction;
	}

	public void setCoionAction(Action coionAction) {
		this.coionAction = coionAction;
	}

	public Action getFinanceAction() {
		return financeAction;
	}

	public void setFinanceAction(Action financeAction) {
		this.financeAction = financeAction;
	}

	public Action getMsgAction() {
		return msgAction;
	}

	public void setMsgAction(Action msgAction) {
		this.msgAction = msgAction;
	}

	/**
	 * status and needGuide are strings holding the codes listed beside them, so checks must
	 * compare text, for example "2".equals(status) for a finished task.
	 */
	public class Task implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;// 任务ID
		private String icon;// 图标url
		private String name;// 名称
		private String status;// 完成状态（ 1：未完成 2：已完成）
		private String experience;// 经验
		private String points;// 金币
		private String needGuide;// 是否需要新手指引（ 0：不需要 1：需要）
		private Action action;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getExperience() {
			return experience;
		}

		public void setExperience(String experience) {
			this.experience = experience;
		}

		public String getPoints() {
			return points;
		}

		public void setPoints(String points) {
			this.points = points;
		}

		public String getNeedGuide() {
			return needGuide;
		}

		public void setNeedGuide(String needGuide) {
			this.needGuide = needGuide;
		}

		public Action getAction() {
			return action;
		}

		public void setAction(Action action) {
			this.action = action;
		}
	}

	/**
	 * Throws when the fetched byte array is null or empty; otherwise it hands all bytes to
	 * BitmapFactory.decodeByteArray, which returns null rather than throwing for data that is not
	 * a decodable image, so a caller can still receive null.
	 */
	public static Bitmap loadIcon(String url) throws Exception {
		byte[] bIcon = NetManager.requestImage(url);
		if (bIcon == null || bIcon.length <= 0) {
			throw new Exception("can not decode to bitmap");
		}
		return BitmapFactory.decodeByteArray(bIcon, 0, bIcon.length);

	}

	public String getExchangeTitle() {
		return exchangeTitle;
	}

	public void setExchangeTitle(String exchangeTitle) {
		this.exchangeTitle = exchangeTitle;
	}

	public Action getExchangeAction() {
		return exchangeAction;
	}

	public void setExchangeAction(Action exchangeAction) {
		this.exchangeAction = exchangeAction;
	}
}
