/*
 * Holds a policy-query response: a result string, one Spkr object, a list of SpkRule entries and a
 * status string, each set and read through plain accessors.
 */
package com.talrario.gamesdk.lite.http.bean.resp;

import com.talrario.gamesdk.lite.http.bean.SpkRule;
import com.talrario.gamesdk.lite.http.bean.Spkr;

import java.util.List;

public class QueryPackagePolicyRsp
{
	private String hRet;

	private Spkr sPKR;

	// 套餐信息
	private List<SpkRule> sPKRules;

	private String status;

	public String gethRet()
	{
		return hRet;
	}

	public void sethRet(String hRet)
	{
		this.hRet = hRet;
	}

	public Spkr getsPKR()
	{
		return sPKR;
	}

	public void setsPKR(Spkr sPKR)
	{
		this.sPKR = sPKR;
	}

	public List<SpkRule> getsPKRules()
	{
		return sPKRules;
	}

	/**
	 * Stores the given list reference itself, not a copy, and may hold null.
	 */
	public void setsPKRules(List<SpkRule> sPKRules)
	{
		this.sPKRules = sPKRules;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}
}
