/*
 * Extends AssetDTO with a playback window read from start_time and end_time, and an optional
 * YouTube video id. The first three constructors pass their arguments straight to the matching
 * AssetDTO constructors.
 */
package com.application.xeropan.models.tests;

import com.application.xeropan.models.dto.AssetDTO;
import com.application.xeropan.models.enums.AssetType;
import com.google.gson.annotations.SerializedName;

public class TestAssetDTO extends AssetDTO {
    /**
     * Both times stay 0 when the JSON omits them or no setter is called.
     */
    @SerializedName("start_time")
    int startTime;
    @SerializedName("end_time")
    int endTime;
    @SerializedName("youtube_video_id")
    String youtubeVideoId;

    public TestAssetDTO() {
        super();
    }

    public TestAssetDTO(int id, String url, AssetType type) {
        super(id, url, type);
    }

    public TestAssetDTO(String url, AssetType type) {
        super(url, type);
    }

    /**
     * Sets only the video id and runs AssetDTO's no-argument constructor implicitly, so the
     * inherited fields keep whatever that constructor gives them.
     */
    public TestAssetDTO(String youtubeVideoId) {
        this.youtubeVideoId = youtubeVideoId;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getYoutubeVideoId() {
        return youtubeVideoId;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setYoutubeVideoId(String youtubeVideoId) {
        this.youtubeVideoId = youtubeVideoId;
    }
}
