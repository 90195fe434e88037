/*
 * Base of the evaluation view fragments: a flag for finished setup and a helper that reports
 * whether any given view is null.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import android.os.Bundle;
import android.view.View;

import com.application.xeropan.core.XFragment;

public class EvaluationViewFragment extends XFragment {
  boolean isSetupComplete = false;

  // Returns true if any of the given views is null.
  public boolean nullCheck(View... views) {
    // With no arguments, the loop never runs and the result is false.
    int length = views.length;
    boolean hasNull = false;
    int i = 0;
    while (true) {
      if (i >= length) {
        break;
      } else if (views[i] == null) {
        hasNull = true;
        break;
      } else {
        i++;
      }
    }
    return hasNull;
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }
}
