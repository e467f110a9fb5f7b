/*
 * Response of requestPushAgree, carrying the header and the three consent flags. Unlike
 * MemberInfoModel, its getters return the raw values with no "N" fallback, so a flag absent from
 * the JSON comes back as null. Setters let the object also be filled by hand.
 */
package com.melvadex.innisfreeapp.api.data.model.push;

import com.melvadex.innisfreeapp.api.data.model.common.HeaderModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushCheckModel {

	@Expose
	@SerializedName("marketing_chk")
	private String marketingCheck;
	@Expose
	@SerializedName("push_chk")
	private String pushCheck;

	@Expose
	@SerializedName("night_push_chk")
	private String night_push_chk  ;



	@Expose
	@SerializedName("header")
	private HeaderModel header;

	public HeaderModel getHeader() {
		return header;
	}

	public String getMarketingCheck() {
		return marketingCheck;
	}

	public String getNight_push_chk() {
		return night_push_chk;
	}

	public String getPushCheck() {
		return pushCheck;
	}

	public void setHeader(HeaderModel header) {
		this.header = header;
	}

	public void setMarketingCheck(String marketingCheck) {
		this.marketingCheck = marketingCheck;
	}

	public void setNight_push_chk(String night_push_chk) {
		this.night_push_chk = night_push_chk;
	}

	public void setPushCheck(String pushCheck) {
		this.pushCheck = pushCheck;
	}

}
