/*
 * Pins a tutorial expression id to an x/y position together with the content web view it belongs
 * to. The position and id can change through setters. The web view is fixed at construction.
 */
package com.application.xeropan.models.viewmodel;

import com.application.xeropan.views.Content.ContentWebView;

public class TutorialExpressionVM{

    protected int expressionId;
    protected int x;
    protected int y;
    /**
     * The field is final and has no setter, so each instance stays tied to the view it was built
     * with.
     */
    private final ContentWebView contentWebView;


    public TutorialExpressionVM(int expressionId, int x, int y, ContentWebView contentWebView) {
        this.expressionId = expressionId;
        this.x = x;
        this.y = y;
        this.contentWebView = contentWebView;
    }

    public ContentWebView getContentWebView() {
        return contentWebView;
    }

    public int getExpressionId() {
        return expressionId;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setExpressionId(int expressionId) {
        this.expressionId = expressionId;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Prints only the coordinates. The expression id and the web view are left out of the text.
     */
    @Override
    public String toString() {
        return "TutorialExpressionVM{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }
}
