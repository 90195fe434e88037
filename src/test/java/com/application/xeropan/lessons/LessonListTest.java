package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.LessonCatalogueActivity_;
import com.application.xeropan.LessonDetailsActivity_;
import com.application.xeropan.LessonListActivity_;
import com.application.xeropan.R;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.adapters.LessonCatalogueAdapter;
import com.application.xeropan.android.XeropanApplication_;
import com.application.xeropan.models.dto.LessonCatalogueCategoryDTO;
import com.application.xeropan.game.GameActivity_;
import com.application.xeropan.models.enums.LessonType;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The island's thematic opens the lesson list, which shows the server's lessons of that thematic;
 * the catalogue shows them by category; a lesson's details show its skills and expressions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LessonListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Test
    public void thematicShowsItsLessons() throws Exception {
        // emil is on the first island, whose first thematic is the greetings (data.json).
        Intent launched = Shadows.shadowOf(ProgramHost.startAs("seed-token-emil-1005")).getNextStartedActivity();
        GameActivity_ game = Robolectric.buildActivity(GameActivity_.class, launched).setup().visible().get();
        LessonPages.frames(game, "the island's thematics", () -> !game.launchIslandLoadingViewIsVisible() && game.findViewById(R.id.openThematicListButton) != null);
        View open = game.findViewById(R.id.openThematicListButton);
        // The user scrolls the island down until the thematic is above the greeting at the bottom.
        open.requestRectangleOnScreen(new Rect(0, 0, open.getWidth(), open.getHeight() + 200), true);
        LessonPages.frames(game, "the thematic shown", () -> true);
        ProgramHost.savePng(game, new File("target/screens/island-thematic.png"));
        ProgramHost.tap(open);
        LessonPages.frames(game, "the lesson list", () -> Shadows.shadowOf(game).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(11, started.getIntExtra("id", 0));
        LessonListActivity_ list = Robolectric.buildActivity(LessonListActivity_.class, started).setup().visible().get();
        RecyclerView lessons = list.findViewById(R.id.lessonsRecyclerView);
        ProgramHost.waitUntil("the thematic's lessons", 15000, () -> ProgramHost.describe(list).contains("Greetings")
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
