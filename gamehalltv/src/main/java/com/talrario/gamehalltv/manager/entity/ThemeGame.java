/*
 * Describes one game entry in a themed game group and exposes it through the Downloadable
 * interface, so the download and install code can treat it like any other downloadable item. Most
 * fields are strings held exactly as set. Several Downloadable getters reuse those fields: getId
 * returns the service id, getName the service name, getLogoSrc the logo URL and getFileSize the
 * size. Others have no backing field here and return a fixed null or false. The installed state is
 * computed at read time by matching the package name against the package list from NetManager.
 */
package com.talrario.gamehalltv.manager.entity;

import android.content.pm.ResolveInfo;

import com.talrario.gamehalltv.manager.Downloadable;
import com.talrario.gamehalltv.manager.NetManager;

import java.util.List;

public class ThemeGame implements Downloadable {

	private static final long serialVersionUID = 1L;

	private String serviceId;
	private String tvSb;
	private String tvKs;
	private String tvYk;
	private String posterUrl;
	private String npsUrl;
	private String orderFlag;
	private String packName;
	private String serviceName;
	private String logoUrl;
	private String order;
	private String size;
	private String downloadTime;
	private String packageId;
	private String packageMonthlyType;
	/**
	 * Fallback answer for isInstall(); it is returned only when the package name is empty or
	 * matches no listed package, so setting it false cannot hide a package that is actually
	 * present.
	 */
	private boolean isInstall = false;
	private String isTollgate;

	/**
	 * Scans the ResolveInfo list from NetManager and compares each activity's package name with
	 * packName. For example, with packName "a.b" and a list entry whose activityInfo.packageName
	 * is "a.b", it returns true right away. A null or empty packName skips the scan.
	 */
	public boolean isInstall() {
		List<ResolveInfo> pkgNames = NetManager.getAllPackageNames();
		String pkgName = getPackName();
		if (pkgName != null && pkgName.length() > 0) {
			for (ResolveInfo tmppackname : pkgNames) {
				if (tmppackname.activityInfo.packageName.equals(pkgName)) {
					return true;
				}
			}
		}
		return isInstall;
	}

	public void setInstall(boolean isInstall) {
		this.isInstall = isInstall;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getPosterUrl() {
		return posterUrl;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public String getNpsUrl() {
		return npsUrl;
	}

	public void setNpsUrl(String npsUrl) {
		this.npsUrl = npsUrl;
	}

	public String getOrderFlag() {
		return orderFlag;
	}

	public void setOrderFlag(String orderFlag) {
		this.orderFlag = orderFlag;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getDownloadTime() {
		return downloadTime;
	}

	public void setDownloadTime(String downloadTime) {
		this.downloadTime = downloadTime;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getTvSb() {
		return tvSb;
	}

	public void setTvSb(String tvSb) {
		this.tvSb = tvSb;
	}

	public String getTvKs() {
		return tvKs;
	}

	public void setTvKs(String tvKs) {
		this.tvKs = tvKs;
	}

	public String getTvYk() {
		return tvYk;
	}

	public void setTvYk(String tvYk) {
		this.tvYk = tvYk;
	}

	@Override
	public String getPackageId() {
		return this.packageId;
	}

	@Override
	public String getTollgate() {
		return this.isTollgate;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getOrder() {
		return this.order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	@Override
	public String getPackageMonthlyType() {
		return this.packageMonthlyType;
	}

	public void setPackageMonthlyType(String packageMonthlyType) {
		this.packageMonthlyType = packageMonthlyType;
	}
	

	/**
	 * The service id doubles as the download identity, so two entries with the same serviceId
	 * share one identity for anything keyed on getId.
	 */
	@Override
	public String getId() {
		return getServiceId();
	}

	@Override
	public String getName() {
		return getServiceName();
	}

	@Override
	public boolean isOnlineGame() {
		return false;
	}

	@Override
	public String getLogoSrc() {
		return getLogoUrl();
	}

	/**
	 * No download, detail or forum URL is carried by this entity, so callers get null here and
	 * must not assume a URL is present.
	 */
	@Override
	public String getDownloadUrl() {
		return null;
	}

	@Override
	public String getDetailUrl() {
		return null;
	}

	@Override
	public String getForumUrl() {
		return null;
	}

	/**
	 * Returns the size string unchanged, with no unit conversion.
	 */
	@Override
	public String getFileSize() {
		return getSize();
	}

	@Override
	public String getEverything() {
		return null;
	}

	@Override
	public String getVersionCode() {
		return null;
	}
}
