/*
 * Wraps a response made of a header and one WeekBestFirstModel under "weekBestFirst", both filled
 * by Gson. toString prints them by calling their own toString.
 */
package com.melvadex.innisfreeapp.api.data.model.endpopup;

import com.melvadex.innisfreeapp.api.data.model.common.HeaderModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 주간 인기 제품 팝업
 */
public class EndPopupModel{

	@Expose
	@SerializedName("header")
	private HeaderModel header;

	@Expose
	@SerializedName("weekBestFirst")
	private WeekBestFirstModel weekBestFirst;

	public HeaderModel getHeader() {
		return header;
	}

	public WeekBestFirstModel getWeekBestFirst() {
		return weekBestFirst;
	}

	public void setHeader(HeaderModel header) {
		this.header = header;
	}

	public void setWeekBestFirst(WeekBestFirstModel weekBestFirst) {
		this.weekBestFirst = weekBestFirst;
	}

	@Override
	public String toString() {
		// String concatenation prints a missing header or entry as "null" rather than throwing.
		return "EndPopupModel{" +
				"header=" + header +
				", weekBestFirst=" + weekBestFirst +
				'}';
	}
}
