package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.LessonCatalogueActivity_;
import com.application.xeropan.LessonDetailsActivity_;
import com.application.xeropan.LessonListActivity_;
import com.application.xeropan.R;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.adapters.LessonCatalogueAdapter;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.models.dto.LessonCatalogueCategoryDTO;
import com.application.xeropan.models.enums.LessonType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The island's thematic opens the lesson list, which shows the server's lessons of that thematic;
 * the catalogue shows them by category; a lesson's details show its skills and expressions.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Test
    public void thematicShowsItsLessons() throws Exception {
        ProgramHost.startAs("seed-token-anna-1001");
        LessonListActivity_ list = Robolectric.buildActivity(LessonListActivity_.class,
                LessonListActivity_.intent(XeropanApplication_.getInstance()).id(11).illustrationName("thematic_greetings").get())
                .setup().visible().get();
        RecyclerView lessons = list.findViewById(R.id.lessonsRecyclerView);
        ProgramHost.waitUntil("the thematic's lessons", 15000, () -> ProgramHost.describe(list).contains("Köszönések")
                && lessons.getAdapter() != null && lessons.getAdapter().getItemCount() >= 3);
        // The rows show each lesson's reading time in minutes.
        ProgramHost.waitUntil("the rows", 15000, () -> ProgramHost.describe(list).contains("6 min"));
        String screen = ProgramHost.describe(list);
        assertTrue(screen, !screen.contains("min min") && screen.contains("Audio lesson · 6 min"));
    }

    @Test
    public void theCatalogueShowsTheLessonsByCategory() throws Exception {
        ProgramHost.startAs("seed-token-anna-1001");
        LessonCatalogueActivity_ catalogue = Robolectric.buildActivity(LessonCatalogueActivity_.class,
                LessonCatalogueActivity_.intent(XeropanApplication_.getInstance()).get()).setup().get();
        RecyclerView categories = catalogue.findViewById(R.id.catalogueRecycleView);
        ProgramHost.waitUntil("the catalogue's categories", 15000, () -> categories.getAdapter().getItemCount() == 8);
        LessonCatalogueCategoryDTO greetings = ((LessonCatalogueAdapter) categories.getAdapter()).getItems().get(0);
        assertEquals("Köszönések", greetings.getTitle());
        assertEquals("Örülök, hogy megismertelek", greetings.getCategoryLessons().getLessons().get(2).getName());
        assertEquals(3, greetings.getCategoryState().getSolved());
    }

    @Test
    public void aLessonsDetailsShowItsSkillsAndExpressions() throws Exception {
        ProgramHost.startAs("seed-token-anna-1001");
        LessonDetailsActivity_ details = Robolectric.buildActivity(LessonDetailsActivity_.class,
                LessonDetailsActivity_.intent(XeropanApplication_.getInstance()).lessonId(113).lessonType(LessonType.LESSON)
                        .lessonName("Örülök, hogy megismertelek").lessonCompleted(true).lessonLocked(false).get()).setup().get();
        ProgramHost.waitUntil("the lesson's expressions", 15000, () -> ProgramHost.describe(details).contains("good night"));
    }
}
