/*
 * Fragment pager adapter over SmartTabLayout's FragmentPagerItems; fragments come straight from
 * the library, and the one change is that getItemPosition makes the pager drop and recreate pages
 * on each notifyDataSetChanged.
 */
package com.application.xeropan.classroom.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class ClassRoomPagerAdapter extends FragmentPagerItemAdapter {
   public ClassRoomPagerAdapter(FragmentManager fragmentManager, FragmentPagerItems pages) {
      super(fragmentManager, pages);
   }

   @Override
   public Fragment getItem(int position) {
      return super.getItem(position);
   }

   // POSITION_NONE: every page is recreated when the data set changes
   @Override
   public int getItemPosition(Object object) {
      return -2;
   }
}
