package com.calberio.lajoinadapter;

import com.renmevex.decodecertutils.utils.SignInfo;

public class DeviceInfo {

	private int response_type;
	private int SDK_Version;
	private String Channel_Id;
	private String CPU_Info;
	private String TV_Manufacturer;
	private String TV_Brand;
	private String TV_Model;
	private String TV_Finger;
	private String TV_Device;
	private int TV_SpecialType;
	private int IsROOT;
	private String PKG_Name;
	private SignInfo SignInfo;

	public int getResponse_type() {
		return response_type;
	}

	public void setResponse_type(int response_type) {
		this.response_type = response_type;
	}

	public int getSDK_Version() {
		return SDK_Version;
	}

	public void setSDK_Version(int sDK_Version) {
		SDK_Version = sDK_Version;
	}

	public String getChannel_Id() {
		return Channel_Id;
	}

	public void setChannel_Id(String channel_Id) {
		Channel_Id = channel_Id;
	}

	public String getCPU_Info() {
		return CPU_Info;
	}

	public void setCPU_Info(String cPU_Info) {
		CPU_Info = cPU_Info;
	}

	public String getTV_Manufacturer() {
		return TV_Manufacturer;
	}

	public void setTV_Manufacturer(String tV_Manufacturer) {
		TV_Manufacturer = tV_Manufacturer;
	}

	public String getTV_Brand() {
		return TV_Brand;
	}

	public void setTV_Brand(String tV_Brand) {
		TV_Brand = tV_Brand;
	}

	public String getTV_Model() {
		return TV_Model;
	}

	public void setTV_Model(String tV_Model) {
		TV_Model = tV_Model;
	}

	public String getTV_Finger() {
		return TV_Finger;
	}

	public void setTV_Finger(String tV_Finger) {
		TV_Finger = tV_Finger;
	}

	public String getTV_Device() {
		return TV_Device;
	}

	public void setTV_Device(String tV_Device) {
		TV_Device = tV_Device;
	}

	public int getTV_SpecialType() {
		return TV_SpecialType;
	}

	public void setTV_SpecialType(int tV_SpecialType) {
		TV_SpecialType = tV_SpecialType;
	}

	public int getIsROOT() {
		return IsROOT;
	}

	public void setIsROOT(int isROOT) {
		IsROOT = isROOT;
	}

	public String getPKG_Name() {
		return PKG_Name;
	}

	public void setPKG_Name(String pKG_Name) {
		PKG_Name = pKG_Name;
	}

	public SignInfo getSignInfo() {
		return SignInfo;
	}

	public void setSignInfo(SignInfo signInfo) {
		SignInfo = signInfo;
	}

}
