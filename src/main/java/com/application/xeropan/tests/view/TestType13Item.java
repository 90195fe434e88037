/*
 * Holds one answer region of the picture test as a rectangle copied from a
 * TestGraphicalOptionsDTO, with width and height derived from its corners. It also records whether
 * the region was hit, through checked, and the last missed tap point. The drawer view scales these
 * values for display and reads checked and the guess point when replaying answers.
 */
package com.application.xeropan.tests.view;

import com.application.xeropan.core.XLog;
import com.application.xeropan.models.tests.TestGraphicalOptionsDTO;

public class TestType13Item {
    int startX;
    int startY;
    int endX;
    int endY;
    int width;
    int height;
    /**
     * showUserAnswers treats 1 as a hit and any other value as a miss.
     */
    int checked = 0;

    /**
     * Raw tap coordinates written by wrongGuess. They are not scaled and are used unchanged when
     * the marker is redrawn.
     */
    int userGuessX;
    int userGuessY;
    
    /**
     * Width and height are absolute differences, so the corners may come in either order. For
     * example, startX 40 and endX 140 give width 100.
     */
    public void bind(TestGraphicalOptionsDTO options) {
        this.startX = options.getStartX();
        this.startY = options.getStartY();
        this.endX = options.getEndX();
        this.endY = options.getEndY();
        this.width = Math.abs(startX - endX);
        this.height = Math.abs(startY - endY);

        XLog.i("TestType13ListItem", "text: " + options.getText());
        XLog.i("TestType13ListItem", "startX: " + startX);
        XLog.i("TestType13ListItem", "startY: " + startY);
        XLog.i("TestType13ListItem", "endX: " + endX);
        XLog.i("TestType13ListItem", "endY: " + endY);
        XLog.i("TestType13ListItem", "width: " + width);
        XLog.i("TestType13ListItem", "height: " + height);
        XLog.i("TestType13ListItem", "--------------------------");
    }

    // Clamps the item's rectangle to the given maximum bottom (first) and right (second) bounds.
    public void correctingCoordinates(int heightScreeCorrectingCoordinates,
                                      int widthScreeCorrectingCoordinates) {
        // Width and height are recomputed only when the matching end is clamped. Raising a
        // negative start by itself leaves them as bind computed them.
        if(startX < 0) {
            startX = 0;
        }
        if(startY < 0) {
            startY = 0;
        }
        // Example: startX 900, endX 1200 and a bound of 1080 give endX 1080 and width 180.
        if(endX > widthScreeCorrectingCoordinates) {
            endX = widthScreeCorrectingCoordinates;
            width = Math.abs(startX - endX);
        }
        if(endY > heightScreeCorrectingCoordinates) {
            endY = heightScreeCorrectingCoordinates;
            height = Math.abs(startY - endY);
        }
    }
    
    public int getChecked() {
        return checked;
    }

    public int getEndX() {
        return endX;
    }

    public int getEndY() {
        return endY;
    }

    public int getHeight() {
        return height;
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getWidth() {
        return width;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
