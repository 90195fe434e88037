/*
 * Rank tiers in declaration order, each tied to a string through getName.
 */
package com.application.xeropan.models.enums;

public enum ImageHintType{
    WOOD("rank_hint_wood"),
    BRONZE("rank_hint_bronze"),
    SILVER("rank_hint_silver"),
    GOLD("rank_hint_gold"),
    ULTRON("rank_hint_ultron"),
    ULTRON2("rank_hint_ultron_2");

    /**
     * getName differs from name(): for GOLD, name() gives GOLD while getName gives rank_hint_gold.
     */
    private String name;
    ImageHintType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
