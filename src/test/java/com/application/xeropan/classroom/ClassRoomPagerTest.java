package com.application.xeropan.classroom;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.R;

import com.application.xeropan.ProgramHost;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity_;
import com.application.xeropan.classroom.adapter.ClassRoomPagerAdapter;
import com.application.xeropan.classroom.activity.ClassRoomPagerActivity;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.views.LessonListItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.application.xeropan.ContentActivity_;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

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

    private ClassRoomPagerActivity_ pager;
    private ViewPager viewPager;
    private ClassRoomPagerAdapter pages;

    private void openPager() {
        pager = Robolectric.buildActivity(ClassRoomPagerActivity_.class,
                ClassRoomPagerActivity_.intent(XeropanApplication_.getInstance()).classRoom(classRoom).get()).setup().get();
        viewPager = pager.findViewById(R.id.viewPager);
        pages = (ClassRoomPagerAdapter) viewPager.getAdapter();
    }

    private RecyclerView list(int page) {
        return ClassroomHost.views(pages.getPage(page).getView(), RecyclerView.class).get(0);
    }

    @Test
    public void pagerShowsTheClassAssignmentsPageByPage() throws Exception {
        openPager();
        RecyclerView open = list(ClassRoomPagerActivity.OPEN_ASSIGNMENTS_FRAGMENT_POSITION);
        ClassroomHost.waitFor("the first page of open assignments", 10000,
                () -> ClassroomHost.texts(ClassroomHost.layOut(open)).contains("Week 1"));
        ClassroomHost.waitFor("the next page, paged in at the list's end", 10000,
                () -> ClassroomHost.texts(ClassroomHost.layOut(open)).contains("Week 3"));
        assertFalse(ClassroomHost.texts(open).contains("Warm-up"));
    }

    @Test
    public void closedTabShowsTheClosedAssignments() throws Exception {
        openPager();
        viewPager.setCurrentItem(ClassRoomPagerActivity.CLOSED_ASSIGNMENTS_FRAGMENT_POSITION);
        RecyclerView closed = list(ClassRoomPagerActivity.CLOSED_ASSIGNMENTS_FRAGMENT_POSITION);
        ClassroomHost.waitFor("the closed assignment", 10000,
                () -> ClassroomHost.texts(ClassroomHost.layOut(closed)).contains("Warm-up"));
        assertFalse(ClassroomHost.texts(closed).contains("Week 1"));
    }

    @Test
    public void assignmentOpensItsLesson() throws Exception {
        openPager();
        RecyclerView open = list(ClassRoomPagerActivity.OPEN_ASSIGNMENTS_FRAGMENT_POSITION);
        ClassroomHost.waitFor("the lessons of the open assignments", 10000,
                () -> !ClassroomHost.views(ClassroomHost.layOut(open), LessonListItemView.class).isEmpty()
                        && ClassroomHost.texts(open).contains("Week 1"));
        ClassroomHost.views(open, LessonListItemView.class).get(0).findViewById(R.id.root).performClick();
        ShadowActivity shadow = Shadows.shadowOf(pager);
        ClassroomHost.waitFor("the lesson", 10000, () -> shadow.peekNextStartedActivity() != null);
        assertEquals(ContentActivity_.class.getName(), shadow.peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leagueTabShowsTheLeagueWithTheClassmates() throws Exception {
        openPager();
        viewPager.setCurrentItem(ClassRoomPagerActivity.LEAGUE_FRAGMENT_POSITION);
        ClassroomHost.waitFor("the league with the classmate", 10000,
                () -> ClassroomHost.texts(pages.getPage(ClassRoomPagerActivity.LEAGUE_FRAGMENT_POSITION).getView()).contains("Lena Schmidt"));
    }
}
