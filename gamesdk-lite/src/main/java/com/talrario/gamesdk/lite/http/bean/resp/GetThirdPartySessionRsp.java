/*
 * Holds three strings from a session response (a result code, a session ID and key info), each
 * null until its setter stores a value, with no checks.
 */
package com.talrario.gamesdk.lite.http.bean.resp;

public class GetThirdPartySessionRsp
{
	private String hRet;
	private String sessionID;
	private String keyInfo;

	public String getKeyInfo()
	{
		return keyInfo;
	}

	public void setKeyInfo(String keyInfo)
	{
		this.keyInfo = keyInfo;
	}

	public String gethRet()
	{
		return hRet;
	}

	public void sethRet(String hRet)
	{
		this.hRet = hRet;
	}

	public String getSessionID()
	{
		return sessionID;
	}

	public void setSessionID(String sessionID)
	{
		this.sessionID = sessionID;
	}
}
