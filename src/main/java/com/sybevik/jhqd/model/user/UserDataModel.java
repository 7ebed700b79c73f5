/*
 * Sends requests that change or check user profile data: setting the nickname, checking whether a
 * user name is free, and setting a referee. Each fills a SignUtils map, attaches it to its
 * RequestAction entry and sends it.
 */
package com.sybevik.jhqd.model.user;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

public class UserDataModel extends BaseModel {
	//修改昵称
	public void setUserName(String name) {
		Map<String,Object> parameters = SignUtils.getParametersToken();
		parameters.put("userName",name);
		RequestAction.setUserName.setParams(parameters);
		sendRequest(RequestAction.setUserName);
	}
	/**
	 * 检验用户名是否可用
	 */
	public void checkUserName(String username) {
		// The availability check starts from the map without the token, unlike the other two
		// methods.
		Map<String,Object> parameters = SignUtils.getParameters();
		parameters.put("userName", username);
		RequestAction.checkUserNameValidity.setParams(parameters);
		sendRequest(RequestAction.checkUserNameValidity);
	}


	/**
	 * hexUserStr is passed through unchanged; nothing here checks or converts it.
	 */
	public void userRefereeSetting(String hexUserStr) {
		Map<String,Object> parameters = SignUtils.getParametersToken();
		parameters.put("hexUserStr", hexUserStr);
		RequestAction.userRefereeSetting.setParams(parameters);
		sendRequest(RequestAction.userRefereeSetting);
	}


}
