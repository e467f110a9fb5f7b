/*
 * Holds one decoded response that Gson fills from JSON and that callers read back through plain
 * getters and setters. Most groups of data come as a String field whose name ends in Yn, stored
 * next to the list or object it concerns. The one exception is pchHistoryYn, which has no partner
 * field here. The class never links a flag to its data, so a flag and its list can disagree and
 * each caller decides which to check. No field has a default value, so any key missing from the
 * JSON leaves its field null rather than an empty list or empty string.
 */
package com.melvadex.innisfreeapp.api.data.model.foru;

import com.melvadex.innisfreeapp.api.data.model.common.HeaderModel;
import com.melvadex.innisfreeapp.api.data.model.foru.banner.BannerListModel;
import com.melvadex.innisfreeapp.api.data.model.foru.bestseller.BestSellerListModel;
import com.melvadex.innisfreeapp.api.data.model.foru.cart.CartListModel;
import com.melvadex.innisfreeapp.api.data.model.foru.favorite.FavoriteModel;
import com.melvadex.innisfreeapp.api.data.model.foru.personalization.RecoPickListModel;
import com.melvadex.innisfreeapp.api.data.model.foru.recentlyview.RecentlyViewListModel;
import com.melvadex.innisfreeapp.api.data.model.foru.recm.RecmListModel;
import com.melvadex.innisfreeapp.api.data.model.foru.review.RecmReviewListModel;
import com.melvadex.innisfreeapp.api.data.model.foru.reviewmessage.ReviewMassageModel;
import com.melvadex.innisfreeapp.api.data.model.foru.tag.TagListModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The SerializedName value, not the Java field name, is the JSON key Gson reads and writes, so
 * fields can be renamed freely but keys must match the server exactly. The Expose marks only take
 * effect when the Gson instance is built with excludeFieldsWithoutExposeAnnotation; without that
 * setting every field is mapped anyway.
 */
public class ForUModel {

    /**
     * A single header object rather than a list; it stays null when the response has no "header"
     * key.
     */
    @Expose
    @SerializedName("header")
    private HeaderModel header;
    @Expose
    @SerializedName("bannerYn")
    private String bannerYn;
    /**
     * The key is "bannerList" while the field is bannerListModel. Several other list fields here
     * follow the same pattern of a key without the Model suffix.
     */
    @Expose
    @SerializedName("bannerList")
    private ArrayList<BannerListModel> bannerListModel;
    @Expose
    @SerializedName("recommendYn")
    private String recommendYn;
    @Expose
    @SerializedName("recmList")
    private ArrayList<RecmListModel> recmListModel;
    /**
     * The key here is spelled "recopickYn", but the list key below is "recopick_list" with an
     * underscore. Both spellings have to be kept exactly as they are, because changing either one
     * silently leaves its field null.
     */
    @Expose
    @SerializedName("recopickYn")
    private String recopickYn;

    @Expose
    @SerializedName("favoriteYn")
    private String favoriteYn;
    @Expose
    @SerializedName("favoriteList")
    private ArrayList<FavoriteModel> favoriteModel;
    /**
     * The only key in this class that uses an underscore. Gson maps it by exact match and does not
     * translate between naming styles.
     */
    @Expose
    @SerializedName("recopick_list")
    private ArrayList<RecoPickListModel> recoPickListModel;

    @Expose
    @SerializedName("recentlyViewYn")
    private String recentlyViewYn;
    @Expose
    @SerializedName("recentlyViewList")
    private ArrayList<RecentlyViewListModel> recentlyViewListModel;

    @Expose
    @SerializedName("cartYn")
    private String cartYn;
    @Expose
    @SerializedName("cartList")
    private ArrayList<CartListModel> cartListModel;

    @Expose
    @SerializedName("bestSellerYn")
    private String bestSellerYn;

    @Expose
    @SerializedName("bestSellerList")
    private ArrayList<BestSellerListModel> bestSellerListModel;

    @Expose
    @SerializedName("recmCpnYn")
    private String recmCpnYn;

    /**
     * Unlike the other lists, this one holds plain strings with no model type. It is paired with
     * the recmCpnYn flag above.
     */
    @Expose
    @SerializedName("recmCpnNm")
    private ArrayList<String> recmCpnNm;

    /**
     * This flag has no list or object beside it in this class, so its value is all the response
     * carries for it.
     */
    @Expose
    @SerializedName("pchHistoryYn")
    private String pchHistoryYn;

    @Expose
    @SerializedName("reviewMessageYn")
    private String reviewMessageYn;

    /**
     * The JSON key "reviewMessage" fills the field reviewMassageModel. Because of SerializedName,
     * the spelling difference between key and field has no effect on parsing.
     */
    @Expose
    @SerializedName("reviewMessage")
    private ReviewMassageModel reviewMassageModel;

    @Expose
    @SerializedName("recmReviewYn")
    private String recmReviewYn;

    @Expose
    @SerializedName("recmReviewList")
    private ArrayList<RecmReviewListModel> recmReviewListModel;

    /**
     * tagList is declared before its flag tagYn. Gson matches by key, not by position, so field
     * order here does not affect parsing.
     */
    @Expose
    @SerializedName("tagList")
    private ArrayList<TagListModel> tagList;

    @Expose
    @SerializedName("tagYn")
    private String tagYn;

    /**
     * Each list getter returns the stored ArrayList itself, not a copy, so any item a caller adds
     * or removes also changes this model. It returns null when the JSON lacked the key, so callers
     * must check for null before iterating.
     */
    public ArrayList<BannerListModel> getBannerListModel() {
        return bannerListModel;
    }

    public String getBannerYn() {
        return bannerYn;
    }

    public ArrayList<BestSellerListModel> getBestSellerListModel() {
        return bestSellerListModel;
    }

    public String getBestSellerYn() {
        return bestSellerYn;
    }

    public ArrayList<CartListModel> getCartListModel() {
        return cartListModel;
    }

    public String getCartYn() {
        return cartYn;
    }

    public ArrayList<FavoriteModel> getFavoriteModel() {
        return favoriteModel;
    }

    public String getFavoriteYn() {
        return favoriteYn;
    }

    public HeaderModel getHeader() {
        return header;
    }

    public String getPchHistoryYn() {
        return pchHistoryYn;
    }

    public ArrayList<RecentlyViewListModel> getRecentlyViewListModel() {
        return recentlyViewListModel;
    }

    public String getRecentlyViewYn() {
        return recentlyViewYn;
    }

    /**
     * Returns the live list of strings, or null when "recmCpnNm" was absent from the JSON.
     */
    public ArrayList<String> getRecmCpnNm() {
        return recmCpnNm;
    }

    public String getRecmCpnYn() {
        return recmCpnYn;
    }

    public ArrayList<RecmListModel> getRecmListModel() {
        return recmListModel;
    }

    public ArrayList<RecmReviewListModel> getRecmReviewListModel() {
        return recmReviewListModel;
    }

    public String getRecmReviewYn() {
        return recmReviewYn;
    }

    public ArrayList<RecoPickListModel> getRecoPickListModel() {
        return recoPickListModel;
    }

    public String getRecommendYn() {
        return recommendYn;
    }

    public String getRecopickYn() {
        return recopickYn;
    }

    /**
     * Returns the single object parsed from the "reviewMessage" key, or null when the key was
     * absent or set to JSON null.
     */
    public ReviewMassageModel getReviewMassageModel() {
        return reviewMassageModel;
    }

    public String getReviewMessageYn() {
        return reviewMessageYn;
    }

    public ArrayList<TagListModel> getTagList() {
        return tagList;
    }

    public String getTagYn() {
        return tagYn;
    }

    /**
     * Each setter stores the reference it is given, null included. It does no checking and does
     * not update the matching Yn flag, so callers must keep the two in step themselves.
     */
    public void setBannerListModel(ArrayList<BannerListModel> bannerListModel) {
        this.bannerListModel = bannerListModel;
    }

    public void setBannerYn(String bannerYn) {
        this.bannerYn = bannerYn;
    }

    public void setBestSellerListModel(ArrayList<BestSellerListModel> bestSellerListModel) {
        this.bestSellerListModel = bestSellerListModel;
    }

    public void setBestSellerYn(String bestSellerYn) {
        this.bestSellerYn = bestSellerYn;
    }

    public void setCartListModel(ArrayList<CartListModel> cartListModel) {
        this.cartListModel = cartListModel;
    }

    public void setCartYn(String cartYn) {
        this.cartYn = cartYn;
    }

    public void setFavoriteModel(ArrayList<FavoriteModel> favoriteModel) {
        this.favoriteModel = favoriteModel;
    }

    public void setFavoriteYn(String favoriteYn) {
        this.favoriteYn = favoriteYn;
    }

    public void setHeader(HeaderModel header) {
        this.header = header;
    }

    public void setPchHistoryYn(String pchHistoryYn) {
        this.pchHistoryYn = pchHistoryYn;
    }

    public void setRecentlyViewListModel(ArrayList<RecentlyViewListModel> recentlyViewListModel) {
        this.recentlyViewListModel = recentlyViewListModel;
    }

    public void setRecentlyViewYn(String recentlyViewYn) {
        this.recentlyViewYn = recentlyViewYn;
    }

    public void setRecmCpnNm(ArrayList<String> recmCpnNm) {
        this.recmCpnNm = recmCpnNm;
    }

    public void setRecmCpnYn(String recmCpnYn) {
        this.recmCpnYn = recmCpnYn;
    }

    public void setRecmListModel(ArrayList<RecmListModel> recmListModel) {
        this.recmListModel = recmListModel;
    }

    public void setRecmReviewListModel(ArrayList<RecmReviewListModel> recmReviewListModel) {
        this.recmReviewListModel = recmReviewListModel;
    }

    public void setRecmReviewYn(String recmReviewYn) {
        this.recmReviewYn = recmReviewYn;
    }

    public void setRecoPickListModel(ArrayList<RecoPickListModel> recoPickListModel) {
        this.recoPickListModel = recoPickListModel;
    }

    public void setRecommendYn(String recommendYn) {
        this.recommendYn = recommendYn;
    }

    public void setRecopickYn(String recopickYn) {
        this.recopickYn = recopickYn;
    }

    /**
     * Replaces the object read from the "reviewMessage" key. Passing null clears it without
     * changing reviewMessageYn.
     */
    public void setReviewMassageModel(ReviewMassageModel reviewMassageModel) {
        this.reviewMassageModel = reviewMassageModel;
    }

    public void setReviewMessageYn(String reviewMessageYn) {
        this.reviewMessageYn = reviewMessageYn;
    }

    public void setTagList(ArrayList<TagListModel> tagList) {
        this.tagList = tagList;
    }

    public void setTagYn(String tagYn) {
        this.tagYn = tagYn;
    }
}
