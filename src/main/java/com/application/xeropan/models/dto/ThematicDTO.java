/*
 * Holds one thematic unit as Gson reads it from JSON, with its name, illustration and icon, lesson
 * groups, extra lesson recommendations, progress counters, payment and pricing data, and a nested
 * statistics object. Gson fills the fields through the annotated keys, and the getters and setters
 * expose them without any checks or derived values. Nested types such as ThematicStatisticDTO and
 * LessonGroupDTO are filled in the same pass, so a whole thematic tree is built from one response.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.models.enums.PaymentStatus;
import com.application.xeropan.models.enums.ThematicType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ThematicDTO extends DTO {

    /**
     * The JSON key "main_image_name" fills this field, so the field name and the key differ.
     */
    @SerializedName("main_image_name")
    private String illustrationImageRes;
    @SerializedName("last_solved_lesson_id")
    private int lastSolvedLessonId;
    /**
     * Gson runs the no-arg constructor first, so this list stays empty rather than null when the
     * key is missing, though an explicit JSON null or setLessonGroups(null) still leaves it null.
     */
    @SerializedName("lesson_groups")
    private List<LessonGroupDTO> lessonGroups = new ArrayList<>();
    /**
     * Read from the "more_lessons" key.
     */
    @SerializedName("more_lessons")
    private LessonRecommendationsDTO lessonRecommendations;
    @SerializedName("max_stars")
    private int maxStars;
    @SerializedName("name")
    private String name;
    @SerializedName("payment_status")
    private PaymentStatus paymentStatus;
    @SerializedName("percentage")
    private float percentage;
    /**
     * With no annotation, Gson matches this field by its own name, "pricing", under the default
     * naming policy.
     */
    private PricingDTO pricing;
    @SerializedName("solved_lessons_count")
    private int solvedLessonsCount;
    @SerializedName("thematic_statistic")
    private ThematicStatisticDTO statistic;
    @SerializedName("thematic_type")
    private ThematicType thematicType;
    @SerializedName("icon")
    private String icon;

    public ThematicDTO() {
    }

    /**
     * Builds a minimal instance with only the inherited id and the icon, leaving every other field
     * at its default, for example 0 stars and a null name.
     */
    public ThematicDTO(int id, String icon) {
        this.setId(id);
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public String getIllustrationImageRes() {
        return illustrationImageRes;
    }

    public int getLastSolvedLessonId() {
        return lastSolvedLessonId;
    }

    public List<LessonGroupDTO> getLessonGroups() {
        return lessonGroups;
    }

    public LessonRecommendationsDTO getLessonRecommendations() {
        return lessonRecommendations;
    }

    public int getMaxStars() {
        return maxStars;
    }

    public void setMaxStars(int maxStars) {
        this.maxStars = maxStars;
    }

    public String getName() {
        return name;
    }

    /**
     * No order field exists here, so the order is the inherited id itself, and two thematics sort
     * exactly as their ids do.
     */
    public int getOrder() {
        return id;
    }

    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    public float getPercentage() {
        return percentage;
    }

    public PricingDTO getPricing() {
        return pricing;
    }

    public int getSolvedLessonsCount() {
        return solvedLessonsCount;
    }

    public ThematicStatisticDTO getStatistic() {
        return statistic;
    }

    public ThematicType getThematicType() {
        return thematicType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLastSolvedLessonId(int lastSolvedLessonId) {
        this.lastSolvedLessonId = lastSolvedLessonId;
    }

    public void setLessonGroups(List<LessonGroupDTO> lessonGroups) {
        this.lessonGroups = lessonGroups;
    }

    public void setLessonRecommendations(LessonRecommendationsDTO lessonRecommendations) {
        this.lessonRecommendations = lessonRecommendations;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public void setPricing(PricingDTO pricing) {
        this.pricing = pricing;
    }

    public void setSolvedLessonsCount(int solvedLessonsCount) {
        this.solvedLessonsCount = solvedLessonsCount;
    }

    public void setStatistic(ThematicStatisticDTO statistic) {
        this.statistic = statistic;
    }

    public void setThematicType(ThematicType thematicType) {
        this.thematicType = thematicType;
    }

}
