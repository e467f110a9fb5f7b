/*
 * Models a category node that Gson builds from JSON. Child nodes of the same type nest under
 * "ctg_list", forming a tree of any depth. Server values sit beside display state (position, plus
 * icon, link and favorite flags) that carries no Gson annotations and is set through setters. The
 * category type is stored as text but read back as an int.
 */
package com.melvadex.innisfreeapp.api.data.model.intro;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryModel{

    @Expose
    @SerializedName("catCd")
    private String code;

    @Expose
    @SerializedName("lnk")
    private String link;

    /**
     * Defaults to "" so that a node without "catNm" has an empty name instead of null.
     */
    @Expose
    @SerializedName("catNm")
    private String name = "";

    @Expose
    @SerializedName("prdCnt")
    private int productCount;

    /**
     * This is null when the key is absent and an empty list when the JSON array is empty. Leaf
     * nodes can therefore come in either form.
     */
    @Expose
    @SerializedName("ctg_list")
    private List<CategoryModel> subCategoryList;

    /**
     * Stays -1 when the response has no "depth" key, which tells a missing depth apart from a real
     * depth of 0.
     */
    @Expose
    @SerializedName("depth")
    private int depth = -1;

    @Expose
    @SerializedName("catType")
    private String type;
    
    private int position;
    private boolean isNewIcon = false;
    private boolean isPlusIcon = false;
    private boolean isCategoryLnk = true;
    private boolean isFavorite = false;

    public String getCode() {
        return code;
    }

    public int getDepth() {
        return depth;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getProductCount() {
        return productCount;
    }

    public List<CategoryModel> getSubCategoryList() {
        return subCategoryList;
    }

    /**
     * Parses the stored text: "3" gives 3, while null, "", " 3", "A" or a number beyond int range
     * all give -1. As a result, a stored "-1" cannot be told apart from a missing or unreadable
     * type.
     */
    public int getType() {
        try {
            if (TextUtils.isEmpty(type)) {
                return -1;
            }
            return Integer.parseInt(type);
        } catch (Exception e) {
            return -1;
        }
    }

    public boolean isCategoryLnk() {
        return isCategoryLnk;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isNewIcon() {
        return isNewIcon;
    }

    public boolean isPlusIcon() {
        return isPlusIcon;
    }

    public void setCategoryLnk(boolean categoryLnk) {
        isCategoryLnk = categoryLnk;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewIcon(boolean newIcon) {
        isNewIcon = newIcon;
    }

    public void setPlusIcon(boolean plusIcon) {
        isPlusIcon = plusIcon;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setSubCategoryList(List<CategoryModel> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

    public void setType(String type) {
        this.type = type;
    }

}
