/*
 * Event carrying a BadgeInfo for the expression learner button; the badge info comes from the
 * constructor and can be replaced later through the setter.
 */
package com.application.xeropan.core.event;

import com.application.xeropan.models.dto.BadgeInfo;

public class UpdateExpressionLearnerButtonBadgeEvent extends Event {
  private BadgeInfo badgeInfo;

  public UpdateExpressionLearnerButtonBadgeEvent(BadgeInfo badgeInfo) {
    this.badgeInfo = badgeInfo;
  }

  public BadgeInfo getBadgeInfo() {
    return badgeInfo;
  }

  public void setBadgeInfo(BadgeInfo badgeInfo) {
    this.badgeInfo = badgeInfo;
  }
}
