/*
 * Carries the options for opening a thematic onboarding screen as one serializable value: open
 * key, lesson id and type, push notification id, splash-screen flag, notch size and a ThematicDTO.
 * Callers fill a Builder with chained setters and call build, which copies every Builder field
 * into a new instance. The built object exposes only getters, except notchSize, which is a public
 * field on both classes.
 */
package com.application.xeropan.utils;

import com.application.xeropan.models.dto.ThematicDTO;
import com.application.xeropan.models.enums.LessonType;

import java.io.Serializable;

public class ThematicOnBoardingVM implements Serializable {
    private int openKey;
    private int lessonId;
    private int notificationIdFromPush;
    /**
     * Defaults to LessonType.LESSON, as the Builder field does, so this value survives unless
     * setLessonType is called; setLessonType(null) stores null.
     */
    private LessonType lessonType = LessonType.LESSON;
    private boolean fromSplashScreen;
    private ThematicDTO thematicDTO;
    public int notchSize;

    private ThematicOnBoardingVM() {
    }

    /**
     * Copies each Builder field once, so later Builder changes don't reach an instance already
     * built. The thematicDTO object itself is shared by reference.
     */
    private ThematicOnBoardingVM(Builder builder) {
        openKey = builder.openKey;
        lessonId = builder.lessonId;
        notificationIdFromPush = builder.notificationIdFromPush;
        notchSize = builder.notchSize;
        lessonType = builder.lessonType;
        fromSplashScreen = builder.fromSplashScreen;
        thematicDTO = builder.thematicDTO;
    }

    public int getLessonId() {
        return lessonId;
    }

    public LessonType getLessonType() {
        return lessonType;
    }

    public int getNotchSize() {
        return notchSize;
    }

    public int getNotificationIdFromPush() {
        return notificationIdFromPush;
    }

    public int getOpenKey() {
        return openKey;
    }

    public ThematicDTO getThematicDTO() {
        return thematicDTO;
    }

    public boolean isFromSplashScreen() {
        return fromSplashScreen;
    }

    public static class Builder {
        private int openKey;
        private int lessonId;
        private int notificationIdFromPush;
        private boolean fromSplashScreen;
        private LessonType lessonType = LessonType.LESSON;
        private ThematicDTO thematicDTO;
        public int notchSize;

        public Builder() {
        }

        /**
         * Each call returns a new instance, so one Builder can produce several objects with the
         * same values.
         */
        public ThematicOnBoardingVM build() {
            return new ThematicOnBoardingVM(this);
        }

        public Builder setFromSplashScreen(boolean fromSplashScreen) {
            this.fromSplashScreen = fromSplashScreen;
            return this;
        }

        public Builder setLessonId(int lessonId) {
            this.lessonId = lessonId;
            return this;
        }

        public Builder setLessonType(LessonType lessonType) {
            this.lessonType = lessonType;
            return this;
        }

        public Builder setNotchSize(int notchSize) {
            this.notchSize = notchSize;
            return this;
        }

        public Builder setNotificationIdFromPush(int notificationIdFromPush) {
            this.notificationIdFromPush = notificationIdFromPush;
            return this;
        }

        public Builder setOpenKey(int openKey) {
            this.openKey = openKey;
            return this;
        }

        public Builder setThematicDTO(ThematicDTO thematicDTO) {
            this.thematicDTO = thematicDTO;
            return this;
        }
    }
}
