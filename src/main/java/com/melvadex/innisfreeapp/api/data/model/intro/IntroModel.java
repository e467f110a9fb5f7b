/*
 * Root object that Gson fills from the intro response, grouping version info, hash-key flags, the
 * intro image list and a notice; a part stays null when its key is missing.
 */
package com.melvadex.innisfreeapp.api.data.model.intro;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IntroModel {

    @SerializedName("ver_info")
    @Expose
    private VersionInfoModel version;

    @SerializedName("hashkey_info")
    @Expose
    private HashKeyInfoModel appHash;

    @SerializedName("intro_imgs")
    @Expose
    private List<IntroImageModel> images;

    @SerializedName("notice_info")
    @Expose
    private NoticeInfo noticeInfo;

    public NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public HashKeyInfoModel getAppHash() {
        return appHash;
    }

    /**
     * Returns the list Gson built, not a copy, so changes a caller makes to it change this model.
     */
    public List<IntroImageModel> getImages() {
        return images;
    }

    public VersionInfoModel getVersion() {
        return version;
    }

    public void setVersion(VersionInfoModel version) {
        this.version = version;
    }
}
