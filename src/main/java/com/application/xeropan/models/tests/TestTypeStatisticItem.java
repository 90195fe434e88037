/*
 * Has no getters; Gson writes successRate under success_rate and quantity under its own name.
 */
package com.application.xeropan.models.tests;

import com.google.gson.annotations.SerializedName;

/**
 * Share of correct answers for one test type in a lesson, and how many tests of the type counted.
 */
public class TestTypeStatisticItem {
    @SerializedName("success_rate")
    private double successRate;
    private int quantity;

    public TestTypeStatisticItem(double successRate, int quantity) {
        this.successRate = successRate;
        this.quantity = quantity;
    }
}
