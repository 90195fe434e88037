/*
 * Three fixed entries, each pairing a text resource given by its name as a string with a drawable
 * resource id for its picture. Enum constants are single shared instances, so the setters change
 * that entry for every caller in the process.
 */
package com.application.xeropan.shop.model;

import com.application.xeropan.R;

public enum StudentReference {

    STUDENT_1("social_ref_student_1_text", R.drawable.stock1),
    STUDENT_2("social_ref_student_2_text", R.drawable.stock2),
    STUDENT_3("social_ref_student_3_text", R.drawable.stock3);

    private String referenceTextRes;
    private int imageRes;

    StudentReference(String referenceTextRes, int imageRes) {
        this.referenceTextRes = referenceTextRes;
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getReferenceTextRes() {
        return referenceTextRes;
    }

    public void setReferenceTextRes(String referenceTextRes) {
        this.referenceTextRes = referenceTextRes;
    }

}
