/*
 * Contract for the result of a DKT redirect. An implementer handles each target (a lesson with or
 * without onboarding, the island, onboarding alone) and an error case that carries a
 * DktRedirectError.
 */
package com.application.xeropan.dkt;

import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.models.dto.LessonDTO;

public abstract class DktRedirectCallback {

    /**
     * Both lesson variants receive the lesson to open, the classroom, and its class id.
     */
    public abstract void onRedirectToLessonWithOnboarding(LessonDTO nextLessonWhenLogged,
                                                          ClassRoomDTO dktClassRoom,
                                                          String dktClassId);
    public abstract void onRedirectToLessonWithoutOnboarding(LessonDTO nextLessonWhenLogged,
                                                             ClassRoomDTO dktClassRoom,
                                                             String dktClassId);
    public abstract void onRedirectToIsland();
    public abstract void onRedirectToOnboarding();
    public abstract void onError(DktRedirectError error);
}
