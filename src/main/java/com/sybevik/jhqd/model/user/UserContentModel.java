/*
 * Sends assorted user requests: the app version check, reading and inserting gold records,
 * challenges for a login warning, and a new-activity query. Each method builds its parameter map
 * from SignUtils, attaches it to its RequestAction entry with setParams and sends that entry
 * through BaseModel's sendRequest.
 */
package com.sybevik.jhqd.model.user;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;
import com.sybevik.jhqd.utils.AppUtils;

import java.util.Map;

public class UserContentModel extends BaseModel {

	/**
	 *
	 * 查询新版本
	 */
	public void androidVersionUp(){
		// Only this request starts from SignUtils.getParameters rather than the token variant; it
		// sends the local version code and a fixed package name.
		Map<String, Object> parameters = SignUtils.getParameters();
		parameters.put("versionNo", AppUtils.getVersionCode());
		parameters.put("packageName","com.sybevik.targetlist");
		RequestAction.androidVersionUp.setParams(parameters);
		sendRequest(RequestAction.androidVersionUp);
	}

	public void selectUserGoldRecordForProgress(){
		Map<String,Object> parameters = SignUtils.getParametersToken();
		RequestAction.selectUserGoldRecordForProgress.setParams(parameters);
		sendRequest(RequestAction.selectUserGoldRecordForProgress);
	}

	public void insertUserGoldRecordCallBack(){
		Map<String,Object> parameters = SignUtils.getParametersToken();
		// type is fixed at 9 for this insert; callers cannot choose another value.
		parameters.put("type",9);
		RequestAction.insertUserGoldRecordCallBack.setParams(parameters);
		sendRequest(RequestAction.insertUserGoldRecordCallBack);
	}

	public void selectChallengeListForLoginWarn(){
		Map<String,Object> parameters = SignUtils.getParametersToken();
		RequestAction.selectChallengeListForLoginWarn.setParams(parameters);
		sendRequest(RequestAction.selectChallengeListForLoginWarn);
	}

	public void selectNewActivity() {
		Map<String,Object> parameters = SignUtils.getParametersToken();
		RequestAction.selectNewActivity.setParams(parameters);
		sendRequest(RequestAction.selectNewActivity);
	}


}
