/*
 * Groups lessons under a title with one payment status, using plain getters and setters.
 */
package com.application.xeropan.models.viewmodel;

import com.application.xeropan.models.enums.PaymentStatus;

import java.util.ArrayList;
import java.util.List;

public class ThematicVM {
    /**
     * Starts as an empty ArrayList, so getLessons returns a usable list until setLessons puts
     * another one in its place.
     */
    private List<LessonVM> lessons = new ArrayList<>();
    private PaymentStatus paymentStatus;
    private String title;

    public List<LessonVM> getLessons() {
        return lessons;
    }

    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the list reference as passed. Changes the caller makes to that list show up here, and
     * null is accepted.
     */
    public void setLessons(List<LessonVM> lessons) {
        this.lessons = lessons;
    }

    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
