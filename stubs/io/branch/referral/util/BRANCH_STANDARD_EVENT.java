// Stand-in for io.branch.referral.util.BRANCH_STANDARD_EVENT (Branch Android SDK 5): the names of
// Branch's standard events.
package io.branch.referral.util;

public enum BRANCH_STANDARD_EVENT {
    PURCHASE("PURCHASE");

    private final String name;

    BRANCH_STANDARD_EVENT(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
