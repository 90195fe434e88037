package com.application.xeropan.classroom;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.R;

import com.application.xeropan.ProgramHost;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity_;
import com.application.xeropan.classroom.adapter.ClassRoomPagerAdapter;
import com.application.xeropan.classroom.model.ClassRoomDTO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The classroom pager of a joined class: the first page of open assignments from the classroom server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClassRoomPagerTest {

    private ClassRoomDTO classRoom;

    @BeforeClass
    public static void startServer() throws Exception {
        ClassroomHost.startServers();
    }

    @Before
    public void joinClass() throws Exception {
        ClassroomHost.signInAnna();
        classRoom = ClassroomHost.joinedClass("ENG7B1");
    }

    @Test
    public void pagerShowsTheClassAssignments() throws Exception {
        ClassRoomPagerActivity_ pager = Robolectric.buildActivity(ClassRoomPagerActivity_.class,
                ClassRoomPagerActivity_.intent(XeropanApplication_.getInstance()).classRoom(classRoom).get()).setup().get();
        ViewPager viewPager = pager.findViewById(R.id.viewPager);
        ClassRoomPagerAdapter pages = (ClassRoomPagerAdapter) viewPager.getAdapter();
        RecyclerView open = ClassroomHost.views(pages.getPage(0).getView(), RecyclerView.class).get(0);
        ClassroomHost.waitFor("the first page of open assignments", 10000,
                () -> ClassroomHost.texts(ClassroomHost.layOut(open)).contains("Week 1"));
    }
}
