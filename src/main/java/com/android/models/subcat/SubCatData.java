/*
 * Describes one post as Gson reads it: its post and category ids, ratio, thumbnail and background
 * image values. It also holds the StickerInfo entries from "sticker_info" and the TextStickInfo
 * entries from "text_info". Both lists stay null when their keys are absent. Like StickerInfo, the
 * class implements Serializable.
 */
package com.android.models.subcat;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubCatData implements Serializable {

    @SerializedName("post_id")
    public String postId;

    @SerializedName("cat_id")
    public String catId;

    /**
     * ratio is kept as the raw string from the JSON, and nothing in this class parses or checks
     * it.
     */
    @SerializedName("ratio")
    public String ratio;

    @SerializedName("post_thumb")
    public String postThumb;

    @SerializedName("back_image")
    public String backImage;

    /**
     * Null rather than empty when "sticker_info" is missing, so callers must check before looping
     * over the items.
     */
    @SerializedName("sticker_info")
    public List<StickerInfo> stickerInfo = null;

    /**
     * The field is named textinfo, but its accessors are getTextStickInfo and setTextStickInfo,
     * and its JSON key is "text_info".
     */
    @SerializedName("text_info")
    public List<TextStickInfo> textinfo = null;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getPostThumb() {
        return postThumb;
    }

    public void setPostThumb(String postThumb) {
        this.postThumb = postThumb;
    }

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public List<StickerInfo> getStickerInfo() {
        return stickerInfo;
    }

    public void setStickerInfo(List<StickerInfo> stickerInfo) {
        this.stickerInfo = stickerInfo;
    }

    public List<TextStickInfo> getTextStickInfo() {
        return textinfo;
    }

    public void setTextStickInfo(List<TextStickInfo> textinfo) {
        this.textinfo = textinfo;
    }
}
