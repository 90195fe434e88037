// Stand-in for io.branch.referral.util.BranchEvent (Branch Android SDK 5). Events are built and
// accepted, then dropped; there is no Branch server to send them to.
package io.branch.referral.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BranchEvent {
    private final String eventName;
    private final Map<String, String> customData = new HashMap<>();
    private String description;
    private String transactionID;

    public BranchEvent(String eventName) {
        this.eventName = eventName;
    }

    public BranchEvent(BRANCH_STANDARD_EVENT event) {
        this(event.getName());
    }

    public BranchEvent addCustomDataProperty(String propertyName, String propertyValue) {
        customData.put(propertyName, propertyValue);
        return this;
    }

    public BranchEvent setDescription(String description) {
        this.description = description;
        return this;
    }

    public BranchEvent setTransactionID(String transactionID) {
        this.transactionID = transactionID;
        return this;
    }

    public boolean logEvent(Context context) {
        return true;
    }
}
