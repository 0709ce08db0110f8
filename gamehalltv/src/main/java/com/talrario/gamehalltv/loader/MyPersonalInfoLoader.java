/*
 * Loads a user's personal profile by identity id. The loader delegates to the static
 * loadPersonalInfo, which can also be called directly. That method turns NetManager's user info
 * response into a PersonalInfo that holds a LoginUser and an optional catalog id.
 */
package com.talrario.gamehalltv.loader;

import android.content.Context;
import android.text.TextUtils;

import cn.emagsoftware.ui.BaseTaskLoader;
import cn.emagsoftware.util.CodeException;

import com.talrario.gamehalltv.fragment.BaseFragment;
import com.talrario.gamehalltv.manager.NetManager;
import com.talrario.gamehalltv.manager.entity.LoginResponseJSON;
import com.talrario.gamehalltv.manager.entity.LoginUser;
import com.talrario.gamehalltv.manager.entity.PersonalInfo;
import com.talrario.gamehalltv.manager.entity.ResultData;

/**
 * @Description:我的信息加载器
 */
public class MyPersonalInfoLoader extends BaseTaskLoader<PersonalInfo> {
	
	private String identityID;

	private BaseFragment mFragment;

	/**
	 * Leaves identityID null, and that null is passed as is to NetManager.getUserInfo.
	 */
	public MyPersonalInfoLoader(Context context) {
		super(context);
	}

	public MyPersonalInfoLoader(Context context, String arg, BaseFragment fragment) {
		super(context);
		identityID = arg;
		mFragment = fragment;
	}
	
	public MyPersonalInfoLoader(Context context, String arg) {
		super(context);
		identityID = arg;
	}

	@Override
	protected PersonalInfo loadInBackgroundImpl(boolean forceLoad) throws Exception {
		return loadPersonalInfo(getContext(), identityID);
	}

	@Override
	protected void onReleaseData(PersonalInfo personalInfo) {

	}

	/**
	 * 加载个人信息.
	 */
	public static PersonalInfo loadPersonalInfo(Context context, String identityID) throws CodeException {
		// A response that reports failure throws CodeException "-104", and a response with no
		// result data returns this PersonalInfo without a user. Each string field is trimmed and
		// copied only when non-null, so absent fields stay unset; the catalog id is copied
		// untrimmed and only when non-empty.
		PersonalInfo personal = new PersonalInfo();
		LoginResponseJSON loginResponseJSON = NetManager.getUserInfo(identityID);
		if (!loginResponseJSON.getSuccess()) {
			throw new CodeException("-104");
		}
		ResultData data = loginResponseJSON.getResultData();
		if (data != null) {
			LoginUser user = new LoginUser();
			if (data.getIdentityID() != null) {
				user.setId(data.getIdentityID().trim());
			}
			if (data.getAvatar() != null){
				user.setIcon(data.getAvatar().trim());
			}
			if (data.getNickname() != null)
				user.setNickName(data.getNickname().trim());
			if (data.getTel() != null)
				user.setUserTel(data.getTel().trim());
			if (data.getMail() != null)
				user.setMail(data.getMail().trim());
			if (data.getSex() != null)
				user.setSex(data.getSex().trim());
			if(!TextUtils.isEmpty(data.getCatalogId()))
				personal.setCatalogId(data.getCatalogId());
			personal.setUser(user);
		}
		return personal;
	}

}
