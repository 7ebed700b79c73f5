/*
 * Requests the option lists for an address picker: countries, provinces, and the cities of one
 * province. Each method takes the token parameter map, attaches it to its RequestAction entry and
 * sends that entry.
 */
package com.sybevik.jhqd.model.user;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

public class UserAddressModel extends BaseModel {

	//查询国家选项
	public void showCountries() {
		Map<String,Object> parameters = SignUtils.getParametersToken();
		RequestAction.selectCountrys.setParams(parameters);
		sendRequest(RequestAction.selectCountrys);
	}

	//查询省份选项
	public void showSheng() {
		Map<String,Object> parameters = SignUtils.getParametersToken();
		RequestAction.selectProvinces.setParams(parameters);
		sendRequest(RequestAction.selectProvinces);
	}

	//查询城市选项
	public void showShi(int mShengId) {
		Map<String,Object> parameters = SignUtils.getParametersToken();
		// Only the city lookup is filtered; the province id is sent unchanged as provinceId.
		parameters.put("provinceId",mShengId);
		RequestAction.selectCitys.setParams(parameters);
		sendRequest(RequestAction.selectCitys);
	}

}
