/*
 * Gson-mapped asset with a URL and an asset type, handed to audio code through the XAudio getUrl
 * method and also returned as its toString value.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.core.XAudio;
import com.application.xeropan.models.enums.AssetType;
import com.google.gson.annotations.SerializedName;

public class AssetDTO extends DTO implements XAudio {
    @SerializedName("asset_type")
    private AssetType assetType;
    private String url;

    public AssetDTO() {
    }

    /**
     * Assigns the id field inherited from DTO directly; the two-argument constructor below does
     * not set it.
     */
    public AssetDTO(int id, String url, AssetType assetType) {
        this.id = id;
        this.url = url;
        this.assetType = assetType;
    }

    public AssetDTO(String url, AssetType assetType) {
        this.url = url;
        this.assetType = assetType;
    }

    public AssetType getAssetType() {
        return this.assetType;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    public void setAssetType(AssetType assetType) {
        this.assetType = assetType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return this.url;
    }
}
