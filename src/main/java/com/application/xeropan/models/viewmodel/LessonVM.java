/*
 * The read contract for a lesson as the screens show it: progress figures such as stars, tests and
 * best result, pricing and subscription status, media, and links to friends, a chatbot and an
 * assignment. Every method reads a value except one setter and one query.
 */
package com.application.xeropan.models.viewmodel;

import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.models.dto.AlliableFriends;
import com.application.xeropan.models.dto.ChatBotDTO;
import com.application.xeropan.models.dto.FriendDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.enums.PaymentStatus;
import com.application.xeropan.models.enums.SubscriptionState;

import java.util.List;

public interface LessonVM {
    AlliableFriends getAlliableFriends();
    AssignmentDTO getAssignment();
    int getBestResult();
    int getBestResultPercentage();
    String getCoverImage();
    ChatBotDTO getChatbot();
    int getExpressionLessonId();
    List<FriendDTO> getFriends();
    String getIcon();
    int getId();
    int getIndicatorNumber();
    String getLabel();
    LessonType getLessonType();
    int getLevel();
    String getName();
    int getOldResult();
    PaymentStatus getPaymentStatus();
    String getPortraitCoverImage();
    String getReadTime();
    int getStars();
    SubscriptionState getSubscriptionState();
    /**
     * This is a second subscription-state reading next to getSubscriptionState. How it differs is
     * left to each implementation.
     */
    SubscriptionState getSubscriptionStateWithoutProState();
    int getSuccessTests();
    int getTestsNumber();
    boolean hasVideo();
    boolean isSkeleton();
    boolean isSpeakBotExpressionLearner();
    boolean seenBefore();
    /**
     * This is the only mutator in the contract, so callers can change a lesson's subscription
     * state after it is built.
     */
    void setSubscriptionState(SubscriptionState state);
    boolean showChatbotTooltip();
    /**
     * Answers whether this lesson involves the given expression learner id. Each implementation
     * decides how to match.
     */
    boolean containsSpecificExpressionLearner(int learnerId);
}
