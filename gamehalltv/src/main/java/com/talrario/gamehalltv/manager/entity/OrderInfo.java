/*
 * Groups the QR-code result and the member-order result of one order into a single object. It does
 * not implement Serializable, and either field may be null until set.
 */
package com.talrario.gamehalltv.manager.entity;

/**
 * 订购参数信息
 */
public class OrderInfo {
	/**
	 * 二维码返回的参数
	 */
	private CodeDataPojo codeDataPojo;

	/**
	 * 会员订购返回的参数
	 */
	private MemberPojo memberPojo;

	public CodeDataPojo getCodeDataPojo() {
		return codeDataPojo;
	}

	public void setCodeDataPojo(CodeDataPojo codeDataPojo) {
		this.codeDataPojo = codeDataPojo;
	}

	public MemberPojo getMemberPojo() {
		return memberPojo;
	}

	public void setMemberPojo(MemberPojo memberPojo) {
		this.memberPojo = memberPojo;
	}

}
