/*
 * Holds one review entry read from JSON by Gson, extending RenewProductModel with eighteen String
 * fields. Each field is bound to the key in its @SerializedName and kept when Gson is limited to
 * @Expose fields. Getters and setters pass values through as given, with no parsing or defaults,
 * so a key missing from the JSON leaves its field null.
 */
package com.melvadex.innisfreeapp.api.data.model.foru.review;

import com.melvadex.innisfreeapp.api.data.model.common.RenewProductModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecmReviewListModel extends RenewProductModel {
    @SerializedName("cstmId")
    @Expose
    private String cstmId;
    /**
     * goodcnt, likeCnt, replyCnt and tplRegCnt are counts held as text. Parse them before adding
     * or comparing, and treat null as absent rather than zero, since no default is set.
     */
    @SerializedName("goodcnt")
    @Expose
    private String goodcnt;
    @SerializedName("level")
    @Expose
    private String level;
    @SerializedName("likeCnt")
    @Expose
    private String likeCnt;
    /**
     * lnk has no empty default here, so getLnk returns null when the key is missing.
     */
    @SerializedName("lnk")
    @Expose
    private String lnk;
    @SerializedName("memGradeCd")
    @Expose
    private String memGradeCd;
    @SerializedName("nickName")
    @Expose
    private String nickName;
    @SerializedName("profileImage")
    @Expose
    private String profileImage;
    /**
     * regDate is stored exactly as received, and this class does no date parsing. Any formatting
     * or ordering depends on the text the JSON supplies.
     */
    @SerializedName("regDate")
    @Expose
    private String regDate;
    @SerializedName("replyCnt")
    @Expose
    private String replyCnt;
    @SerializedName("reviewImg")
    @Expose
    private String reviewImg;
    /**
     * reviewScore and score come from separate keys into separate fields, and neither getter falls
     * back to the other. A response carrying only one of them leaves the other null.
     */
    @SerializedName("reviewScore")
    @Expose
    private String reviewScore;
    /**
     * reviewSeq is a string, so sorting it as text does not give numeric order unless it is parsed
     * first.
     */
    @SerializedName("reviewSeq")
    @Expose
    private String reviewSeq;
    @SerializedName("score")
    @Expose
    private String score;
    @SerializedName("tag")
    @Expose
    private String tag;
    @SerializedName("tplCl")
    @Expose
    private String tplCl;
    @SerializedName("tplRegCnt")
    @Expose
    private String tplRegCnt;
    @SerializedName("ttl")
    @Expose
    private String ttl;

    public String getCstmId() {
        return cstmId;
    }

    public String getGoodcnt() {
        return goodcnt;
    }

    public String getLevel() {
        return level;
    }

    public String getLikeCnt() {
        return likeCnt;
    }

    public String getLnk() {
        return lnk;
    }

    public String getMemGradeCd() {
        return memGradeCd;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getReplyCnt() {
        return replyCnt;
    }

    public String getReviewImg() {
        return reviewImg;
    }

    public String getReviewScore() {
        return reviewScore;
    }

    public String getReviewSeq() {
        return reviewSeq;
    }

    public String getScore() {
        return score;
    }

    public String getTag() {
        return tag;
    }

    public String getTplCl() {
        return tplCl;
    }

    public String getTplRegCnt() {
        return tplRegCnt;
    }

    public String getTtl() {
        return ttl;
    }

    /**
     * Setters store values unchecked and enforce no rule between fields; for example, setting
     * score leaves reviewScore as it was.
     */
    public void setCstmId(String cstmId) {
        this.cstmId = cstmId;
    }

    public void setGoodcnt(String goodcnt) {
        this.goodcnt = goodcnt;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLikeCnt(String likeCnt) {
        this.likeCnt = likeCnt;
    }

    public void setLnk(String lnk) {
        this.lnk = lnk;
    }

    public void setMemGradeCd(String memGradeCd) {
        this.memGradeCd = memGradeCd;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setReplyCnt(String replyCnt) {
        this.replyCnt = replyCnt;
    }

    public void setReviewImg(String reviewImg) {
        this.reviewImg = reviewImg;
    }

    public void setReviewScore(String reviewScore) {
        this.reviewScore = reviewScore;
    }

    public void setReviewSeq(String reviewSeq) {
        this.reviewSeq = reviewSeq;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTplCl(String tplCl) {
        this.tplCl = tplCl;
    }

    public void setTplRegCnt(String tplRegCnt) {
        this.tplRegCnt = tplRegCnt;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }
}
