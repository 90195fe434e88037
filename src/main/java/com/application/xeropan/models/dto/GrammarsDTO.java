/*
 * Describes a grammar group from JSON: name, level, lessons, payment status, pricing and two
 * lesson counts. It adds a skeleton flag for placeholders, a shallow clone, and a percentage
 * derived from the counts. The three constructors fill different subsets of fields: nothing, only
 * the id and counts, or only the lessons.
 */
package com.application.xeropan.models.dto;

import com.application.xeropan.models.enums.PaymentStatus;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GrammarsDTO extends DTO implements Cloneable {

    @SerializedName("name")
    private String name;
    private int level;
    /**
     * Starts as an empty list, but the list constructor or setLessons can replace it with any
     * list, null included.
     */
    private List<LessonDTO> lessons = new ArrayList<>();
    /**
     * Unannotated, so a JSON key named after the field can set it; otherwise it stays false.
     */
    private boolean isSkeleton = false;
    @SerializedName("payment_status")
    private PaymentStatus paymentStatus;
    private PricingDTO pricing;
    @SerializedName("available_lessons_count")
    private int availableLessonsCount;
    @SerializedName("lessons_count")
    private int lessonsCount;

    public GrammarsDTO() {
    }

    /**
     * Sets the id through the inherited setId. Name, level, status and pricing stay null or 0, and
     * lessons stays the empty list.
     */
    public GrammarsDTO(int id, int availableLessonsCount, int lessonsCount) {
        super();
        setId(id);
        this.availableLessonsCount = availableLessonsCount;
        this.lessonsCount = lessonsCount;
    }

    /**
     * Keeps the caller's list by reference and leaves both counts at 0, which getPercentage does
     * not handle as a normal case.
     */
    public GrammarsDTO(List<LessonDTO> lessons) {
        this.lessons = lessons;
    }

    /**
     * Object.clone already copies every field, so the setter calls assign the same values again.
     * The copy is shallow: the lessons list and the pricing object are shared, so changing the
     * clone's list contents also changes the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        GrammarsDTO clone = (GrammarsDTO) super.clone();
        clone.setSkeleton(isSkeleton);
        clone.setAvailableLessonsCount(availableLessonsCount);
        clone.setLessonsCount(lessonsCount);
        clone.setLevel(level);
        clone.setName(name);
        clone.setPaymentStatus(paymentStatus);
        clone.setPricing(pricing);
        clone.setId(id);
        clone.setLessons(lessons);
        return clone;
    }

    public int getAvailableLessonsCount() {
        return availableLessonsCount;
    }

    public List<LessonDTO> getLessons() {
        return lessons;
    }

    public int getLessonsCount() {
        return lessonsCount;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    /**
     * Divides as floats, multiplies by 100 and truncates: 3 of 8 gives 37.5 and returns 37. With
     * lessonsCount 0, a positive numerator gives Infinity, which casts to Integer.MAX_VALUE, and 0
     * of 0 gives NaN, which casts to 0.
     */
    public int getPercentage() {
        return (int) ((float) availableLessonsCount / (float) lessonsCount * 100);
    }

    public PricingDTO getPricing() {
        return pricing;
    }

    public boolean isSkeleton() {
        return isSkeleton;
    }

    public void setAvailableLessonsCount(int availableLessonsCount) {
        this.availableLessonsCount = availableLessonsCount;
    }

    public void setLessons(List<LessonDTO> lessons) {
        this.lessons = lessons;
    }

    public void setLessonsCount(int lessonsCount) {
        this.lessonsCount = lessonsCount;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPricing(PricingDTO pricing) {
        this.pricing = pricing;
    }

    public void setSkeleton(boolean skeleton) {
        isSkeleton = skeleton;
    }
}
