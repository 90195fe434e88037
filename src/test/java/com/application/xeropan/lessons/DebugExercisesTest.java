package com.application.xeropan.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.application.xeropan.ContentActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.TestTestActivity_;
import com.application.xeropan.tests.fragments.TestType16;
import com.application.xeropan.tests.fragments.TestType19;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The debug screen fetches a set of exercises of the ticked types and runs them as a lesson. */
@RunWith(RobolectricTestRunner.class)
public class DebugExercisesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Test
    public void theTickedTypesAreFetchedAndRun() throws Exception {
        ProgramHost.startAs("seed-token-anna-1001");
        TestTestActivity_ debug = Robolectric.buildActivity(TestTestActivity_.class).setup().get();
        ((EditText) debug.findViewById(R.id.testNumber)).setText("5");
        debug.findViewById(R.id.test16).performClick();
        debug.findViewById(R.id.test19).performClick();
        debug.findViewById(R.id.startTests).performClick();
        ShadowActivity shadow = Shadows.shadowOf(debug);
        ProgramHost.waitUntil("the exercises", 15000, () -> shadow.peekNextStartedActivity() != null);
        Intent lesson = shadow.getNextStartedActivity();
        assertEquals(ContentActivity_.class.getName(), lesson.getComponent().getClassName());

        ContentActivity_ content = Robolectric.buildActivity(ContentActivity_.class, lesson).setup().get();
        ProgramHost.waitUntil("the exercises' pages", 15000, () -> content.getmAdapter() != null);
        List<?> pages = content.getmAdapter().getFragments();
        assertTrue(pages.toString(), pages.stream().anyMatch(TestType16.class::isInstance));
        assertTrue(pages.toString(), pages.stream().anyMatch(TestType19.class::isInstance));
    }
}
