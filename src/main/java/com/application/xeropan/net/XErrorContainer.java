/*
 * Holds a list of XError values and answers questions about them: their messages joined into one
 * string, whether given codes occur, and whether any code falls into one of three ranges. The
 * three range checks return false when the list is null.
 */
package com.application.xeropan.net;

import com.application.xeropan.models.XError;

import java.util.Arrays;
import java.util.List;

public class XErrorContainer {

    List<XError> xErrors;

    public XErrorContainer(List<XError> xErrors) {
        this.xErrors = xErrors;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the varargs array.
     */
    public XErrorContainer(XError ... xErrors) {
        this.xErrors = Arrays.asList(xErrors);
    }

    /**
     * Each message is followed by a newline, so messages "a" and "b" give "a\nb\n"; an empty list
     * gives an empty string.
     */
    public String getErrorsMessage(){
        StringBuilder sb = new StringBuilder();
        for(XError e : xErrors){
            sb.append(e.getMessage());
            sb.append("\n");
        }
        return sb.toString();
    }

    public boolean isContain(int code) {
        for(XError e : xErrors){
            if(e.getCode() == code){
                return true;
            }
        }
        return false;
    }

    /**
     * True if any listed code is present; zero codes give false. A call with one int resolves to
     * the single-code overload.
     */
    public boolean isContain(int... codes) {
        for(int code : codes) {
            if(isContain(code)) return true;
        }
        return false;
    }

    public boolean isContainsAuthErrors() {
        if(xErrors == null){
            return false;
        } else {
            for(XError e : xErrors) {
                // Codes from 400 to 599 count as auth errors: 404 matches, 600 does not.
                if(400 <= e.getCode() && e.getCode() < 600){
                    return true;
                }
            }
            return false;
        }
    }

    public boolean isContainsPaymentErrors() {
        if(xErrors == null){
            return false;
        } else {
            for(XError e : xErrors) {
                // Codes from 600 to 799 count as payment errors.
                if(600 <= e.getCode() && e.getCode() < 800){
                    return true;
                }
            }
            return false;
        }
    }

    public boolean isContainsGeneralErrors() {
        if(xErrors == null){
            return false;
        } else {
            for(XError e : xErrors) {
                // Codes from 200 to 399 count as general errors.
                if(200 <= e.getCode() && e.getCode() < 400){
                    return true;
                }
            }
            return false;
        }
    }
}
