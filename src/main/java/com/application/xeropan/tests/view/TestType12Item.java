/*
 * Plain holder for one item: a Type that says whether it carries a STRING or an IMAGE, the string
 * or image value, and an optional audio asset. All fields are filled one at a time through
 * setters, and nothing checks that the type matches the value that was set.
 */
package com.application.xeropan.tests.view;

import com.application.xeropan.models.dto.AssetDTO;

public class TestType12Item {
    AssetDTO audio;
    Type type;
    String image;
    String string;
    public enum Type {
        STRING,
        IMAGE
    }

    public TestType12Item() {
    }

    public void setAudio(AssetDTO audio) {
        this.audio = audio;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setString(String string) {
        this.string = string;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public AssetDTO getAudio() {
        return audio;
    }

    public String getImage() {
        return image;
    }

    public String getString() {
        return string;
    }

    public Type getType() {
        return type;
    }
}
