/*
 * id, page and position are package-visible so subclasses here can fill them. Only id has a
 * setter; the others stay zero unless deserialized.
 */
package com.application.xeropan.models.content;

import java.io.Serializable;

/**
 * Base of lesson content items: the id, the content page the item is shown on and its position
 * there.
 */
public class ContentModel implements Serializable {
    int id;
    int page;
    int position;

    public int getId() {
        return id;
    }

    public int getPage() {
        return page;
    }

    public int getPosition() {
        return position;
    }

    public void setId(int id) {
        this.id = id;
    }
}
