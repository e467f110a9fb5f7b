/*
 * Carries one product entry for the popup as Gson maps it: name, sale price, standard price, image
 * path and link. All are raw strings with no default, so a missing key leaves null.
 */
package com.melvadex.innisfreeapp.api.data.model.endpopup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WeekBestFirstModel{

	@Expose
	@SerializedName("prdNm")
	private String prdNm;

	@Expose
	@SerializedName("salPrc")
	private String salPrc;

	@Expose
	@SerializedName("stdPrc")
	private String stdPrc;

	@Expose
	@SerializedName("imgPath")
	private String imgPath;

	@Expose
	@SerializedName("lnk")
	private String lnk;

	public String getImgPath() {
		return imgPath;
	}

	public String getLnk() {
		return lnk;
	}

	public String getPrdNm() {
		return prdNm;
	}

	public String getSalPrc() {
		return salPrc;
	}

	public String getStdPrc() {
		return stdPrc;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public void setLnk(String lnk) {
		this.lnk = lnk;
	}

	public void setPrdNm(String prdNm) {
		this.prdNm = prdNm;
	}

	public void setSalPrc(String salPrc) {
		this.salPrc = salPrc;
	}

	public void setStdPrc(String stdPrc) {
		this.stdPrc = stdPrc;
	}

	@Override
	public String toString() {
		// Each value is wrapped in single quotes, so an empty string shows as '' and a null shows
		// as 'null'. This keeps the two cases apart in log output.
		return "WeekBestFirstModel{" +
				"prdNm='" + prdNm + '\'' +
				", salPrc='" + salPrc + '\'' +
				", stdPrc='" + stdPrc + '\'' +
				", imgPath='" + imgPath + '\'' +
				", lnk='" + lnk + '\'' +
				'}';
	}
}
