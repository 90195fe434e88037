/*
 * Raw Comparator for sorting TestOptionsDTO objects, reached only through its single INSTANCE.
 */
package com.application.xeropan.tests.fragments;

import com.application.xeropan.models.tests.TestOptionsDTO;

import java.util.Comparator;

/**
 * Stateless shared instance; the ordering comes entirely from TestType4.compareOptions.
 */
public final class TestType4ReverseOptionsComparator implements Comparator {
   public static final TestType4ReverseOptionsComparator INSTANCE = new TestType4ReverseOptionsComparator();

   /**
    * The private constructor leaves INSTANCE as the only object of this class.
    */
   private TestType4ReverseOptionsComparator() {
   }

   @Override
   public final int compare(Object first, Object second) {
      // Both arguments are cast to TestOptionsDTO before the call, so any other element type makes
      // the sort throw ClassCastException.
      return TestType4.compareOptions(
         (TestOptionsDTO)first, (TestOptionsDTO)second
      );
   }
}
