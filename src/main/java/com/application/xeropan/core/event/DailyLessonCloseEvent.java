/*
 * Plain class, not an Event subclass, that turns an integer result code into the two-valued
 * ResultCode enum and can also store a request code. Setters let both values change after
 * construction.
 */
package com.application.xeropan.core.event;

public class DailyLessonCloseEvent {

    private int requestCode;

    public static enum ResultCode {
        SUCCESS,
        NOT_SUCCESS
    }

    private ResultCode resultCode;

    /**
     * requestCode keeps the int default of 0 when this constructor is used.
     */
    public DailyLessonCloseEvent(int resultCode){
        initResultCode(resultCode);
    }

    public DailyLessonCloseEvent(int resultCode, int requestCode) {
        initResultCode(resultCode);
        this.requestCode = requestCode;
    }

    /**
     * Only 200 maps to SUCCESS; 0 and every other value, such as 404 or -1, map to NOT_SUCCESS.
     */
    private void initResultCode(int resultCode){
        switch (resultCode){
            case 200:
                this.resultCode = ResultCode.SUCCESS;
                break;
            case 0:
                this.resultCode = ResultCode.NOT_SUCCESS;
                break;
            default:
                this.resultCode = ResultCode.NOT_SUCCESS;
                break;
        }
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }


    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Sets the enum directly and skips the integer mapping.
     */
    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }
}
