// Stand-in for io.branch.referral.BranchError (Branch Android SDK 5): why a Branch call failed.
// The Branch stand-in never fails, so none is made by it.
package io.branch.referral;

public class BranchError {
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
