/*
 * Holds a list of contacts and a string naming the kind of list. The nested enum supplies the
 * known string values.
 */
package com.application.xeropan.models.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendListDTO extends DTO {
    protected List<ContactDTO> list;
    /**
     * Kept as a raw String with no conversion to ListType. Code matching it must compare against
     * getVale() values.
     */
    @SerializedName("list_type")
    protected String listType;

    public List<ContactDTO> getList() {
        return list;
    }

    public String getListType() {
        return listType;
    }

    public void setList(List<ContactDTO> list) {
        this.list = list;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public enum ListType {
        FACEBOOK_CONTACTS("facebook_contacts"),
        GOOGLE_CONTACTS("google_contacts"),
        MAYBE_KNOW("maybe_know");

        /**
         * The wire string for each constant, for example MAYBE_KNOW carries "maybe_know".
         */
        private String vale;

        ListType(String vale) {
            this.vale = vale;
        }

        public String getVale() {
            return vale;
        }
    }
}
