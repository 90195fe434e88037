/*
 * Callbacks for button reset, default and share states, finishing content, and returning the
 * lesson result.
 */
package com.application.xeropan.fragments.evaluation;

import com.application.xeropan.models.responses.LessonResultResponse;

public interface LevelUpManager {

    void resetButton();

    void finishContent();

    void setButtonToDefault();
    void setButtonToShare();

    LessonResultResponse getLessonResult();
}
