/*
 * Server reply telling whether the country is European, read from is_european_country; false when
 * the key is absent.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

public class CountryCheckDTO extends DTO {

    @SerializedName("is_european_country")
    protected boolean isEuropeanCountry;

    public boolean isEuropeanCountry() {
        return isEuropeanCountry;
    }

}
