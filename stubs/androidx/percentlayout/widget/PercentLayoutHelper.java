/*
 * Stand-in for androidx.percentlayout's PercentLayoutHelper, which the registry does not serve: only
 * the PercentLayoutInfo that the app sets. A negative value means "not set".
 */
package androidx.percentlayout.widget;

public class PercentLayoutHelper {

    public static class PercentLayoutInfo {
        public float leftMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float widthPercent = -1f;
        public float heightPercent = -1f;
    }
}
