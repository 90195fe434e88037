/*
 * Display data for one avatar; the selected flag is its only value that callers can change through
 * this interface.
 */
package com.application.xeropan.models;

import com.application.xeropan.models.dto.AvatarDTO;

public interface AvatarVM {

    String getImageUrl();

    String getName();

    int getId();

    boolean isLocked();

    boolean isSelected();

    void setSelected(boolean selected);

    AvatarDTO.State getState();

    AvatarDTO.Type getType();

}
