/*
 * Content model for a media asset, built from an AssetDTO, from a TestAssetDTO, from a bare
 * YouTube video id, or by Gson through the annotated fields. It hands its URL to audio code
 * through XAudio and also returns it as its toString value.
 */
package com.application.xeropan.models.content;

import com.application.xeropan.core.XAudio;
import com.application.xeropan.models.dto.AssetDTO;
import com.application.xeropan.models.enums.AssetType;
import com.application.xeropan.models.tests.TestAssetDTO;
import com.google.gson.annotations.SerializedName;

public class ContentAssetModel extends ContentModel implements XAudio {
    @SerializedName("asset_type")
    AssetType assetType;
    @SerializedName("end_time")
    int endTime;
    @SerializedName("start_time")
    int startTime;
    String url;
    @SerializedName("youtube_video_id")
    String youtubeVideoId;

    public ContentAssetModel() {
    }

    /**
     * Copies only the id and the URL, so assetType stays null and startTime and endTime stay 0 for
     * assets built this way.
     */
    public ContentAssetModel(AssetDTO assetDTO) {
        setId(assetDTO.getId());
        setUrl(assetDTO.getUrl());
    }

    /**
     * Copies every asset field from the test DTO, including the start and end times and the
     * YouTube id.
     */
    public ContentAssetModel(TestAssetDTO testAssetDTO) {
        setId(testAssetDTO.getId());
        setAssetType(testAssetDTO.getAssetType());
        setUrl(testAssetDTO.getUrl());
        setStartTime(testAssetDTO.getStartTime());
        setEndTime(testAssetDTO.getEndTime());
        setYoutubeVideoId(testAssetDTO.getYoutubeVideoId());
    }

    /**
     * Sets only the video id; url stays null, so getUrl and toString return null for this asset.
     */
    public ContentAssetModel(String youtubeVideoId) {
        setYoutubeVideoId(youtubeVideoId);
    }

    public AssetType getAssetType() {
        return this.assetType;
    }

    public int getEndTime() {
        return this.endTime;
    }

    public int getStartTime() {
        return this.startTime;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    public String getYoutubeVideoId() {
        return this.youtubeVideoId;
    }

    public void setAssetType(AssetType assetType) {
        this.assetType = assetType;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setYoutubeVideoId(String youtubeVideoId) {
        this.youtubeVideoId = youtubeVideoId;
    }

    @Override
    public String toString() {
        return this.url;
    }
}
