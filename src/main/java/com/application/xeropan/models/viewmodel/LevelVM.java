/*
 * A read contract for a level: id, name, icon, points and title name.
 */
package com.application.xeropan.models.viewmodel;

public interface LevelVM {
    String getIcon();
    int getId();
    String getName();
    int getPoints();
    String getTitleName();
}
