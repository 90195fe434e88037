/*
 * Raw Comparator shared through INSTANCE whose ordering is whatever the static
 * TestType4.compareOptions returns for the two options.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.models.tests.TestOptionsDTO;

import java.util.Comparator;

public final class TestType4OptionsComparator implements Comparator {
   public static final TestType4OptionsComparator INSTANCE = new TestType4OptionsComparator();

   private TestType4OptionsComparator() {
   }

   @Override
   public final int compare(Object first, Object second) {
      // Both arguments are cast to TestOptionsDTO first, so sorting a collection holding any other
      // type fails with ClassCastException.
      return TestType4.compareOptions(
         (TestOptionsDTO)first, (TestOptionsDTO)second
      );
   }
}
