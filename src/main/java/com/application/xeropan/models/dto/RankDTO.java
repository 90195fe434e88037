/*
 * Holds a rank's level, medal and name, all kept as strings and exposed through plain getters and
 * setters, with no checks or derived values.
 */
package com.application.xeropan.models.dto;

public class RankDTO extends DTO {

    protected String level;
    protected String medal;
    protected String name;

    public String getLevel() {
        return level;
    }

    public String getMedal() {
        return medal;
    }

    public String getName() {
        return name;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public void setName(String name) {
        this.name = name;
    }
}
