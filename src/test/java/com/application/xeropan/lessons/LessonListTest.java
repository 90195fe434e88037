package com.application.xeropan.lessons;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.LessonListActivity_;
import com.application.xeropan.R;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.android.XeropanApplication_;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The island's thematic opens the lesson list, which shows the server's lessons of that thematic. */
@RunWith(RobolectricTestRunner.class)
public class LessonListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Test
    public void thematicShowsItsLessons() throws Exception {
        ProgramStartAsAnna.start();
        LessonListActivity_ list = Robolectric.buildActivity(LessonListActivity_.class,
                LessonListActivity_.intent(XeropanApplication_.getInstance()).id(11).illustrationName("thematic_greetings").get())
                .setup().get();
        RecyclerView lessons = list.findViewById(R.id.lessonsRecyclerView);
        ProgramHost.waitUntil("the thematic's lessons", 15000, () -> ProgramHost.describe(list).contains("Köszönések")
                && lessons.getAdapter() != null && lessons.getAdapter().getItemCount() >= 3);
    }
}
