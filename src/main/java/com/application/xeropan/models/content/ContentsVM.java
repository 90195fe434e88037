/*
 * Collects text contents and media assets in two separate lists that start empty; the add methods
 * append to whichever list is currently set, and getAllContentsSize adds up both sizes.
 */
package com.application.xeropan.models.content;

import java.util.ArrayList;
import java.util.List;

public class ContentsVM {
    List<ContentAssetModel> assets = new ArrayList();
    List<ContentTextModel> contents = new ArrayList();

    public void addAsset(ContentAssetModel contentAssetModel) {
        this.assets.add(contentAssetModel);
    }

    public void addContent(ContentTextModel contentTextModel) {
        this.contents.add(contentTextModel);
    }

    /**
     * With 3 texts and 2 assets this returns 5; a null list passed to either setter makes this
     * call throw NullPointerException.
     */
    public int getAllContentsSize() {
        return this.contents.size() + this.assets.size();
    }

    public List<ContentAssetModel> getAssets() {
        return this.assets;
    }

    public List<ContentTextModel> getContents() {
        return this.contents;
    }

    public void setAssets(List<ContentAssetModel> assets) {
        this.assets = assets;
    }

    public void setContents(List<ContentTextModel> contents) {
        this.contents = contents;
    }
}
