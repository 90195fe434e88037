/*
 * Generic envelope that most RESTWebService callbacks receive. It pairs an int count with a
 * payload of type E, exposed through plain getters and setters.
 */
package com.application.xeropan.net;

import com.application.xeropan.models.dto.DTO;

public class RestResponse<E> extends DTO {

    private int count;

    private E response;

    public int getCount() {
        return count;
    }

    public E getResponse() {
        return response;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setResponse(E response) {
        this.response = response;
    }
}
