/*
 * Runs chat bot lessons end to end. openChat signs in, sets the two onboarding flags and opens the
 * level's list. It taps the named lesson until the list starts ChatBotActivity_, then builds the
 * chat from that intent. The tests drive the chat as a user would, with taps, typed text, help
 * picks, a faked speech result and a back press. They read its state from the described view tree,
 * from rendered pixels, and by reflection into private fields such as the speech objects and
 * chatThread. The local waitUntil advances the main looper's clock while polling, so delayed steps
 * run. The static spokenBy holds the engine captured by ttsEngineStarts, which spoken() reads.
 */
package com.application.xeropan.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.xeropan.ChatBotListActivity_;
import com.application.xeropan.ProgramHost;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

/** A chat bot lesson picked from the list: the bot's script from its server, typed, helped and spoken answers, the goals, the evaluation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatBotTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ProgramHost.startServer();
    }

    @Test
    public void conversationRunsToItsEvaluation() throws Exception {
        // Defaults are level 2, onboarding done and lesson intro shown; passIntro still clears the
        // intro page if it appears.
        ChatBotActivity_ chat = openChat("Találkozás Sammel");
        passIntro(chat);
        // Reports the chat's own engine as initialised and records it, so spoken() can read what
        // the bot sends to speech.
        ttsEngineStarts(chat);
        // The bot opens by its script and says it aloud through the device's engine.
        waitUntil(chat, "the bot's first message", 15000, () -> shows(chat, "Say hello to me!"));
        waitUntil(chat, "the first message spoken", 15000, () -> spoken().stream().anyMatch(text -> text.contains("Say hello to me!")));
        // Being in the tree is not enough: drawnOnTop needs the bubble's pixels to carry the text
        // colour, so a view drawn over it fails the check.
        waitUntil(chat, "the message readable in its bubble", 5000, () -> drawnOnTop(chat, "Say hello to me!"));
        ProgramHost.savePng(chat, new java.io.File("target/screens/chatbot-conversation.png"));
        // The goal counter starts at none of the lesson's three goals.
        assertTrue(shows(chat, "0 of 3 goals reached"));
        assertEquals("Write a message…", ((TextView) chat.findViewById(R.id.messageInput)).getHint().toString());

        // A typed answer without the step's words is not taken: the bot asks again, no goal.
        type(chat, "Good morning");
        waitUntil(chat, "the bot asking again", 15000, () -> shows(chat, "Just say hello to me."));
        assertTrue(shows(chat, "0 of 3 goals reached"));

        // A right one earns the step's goal and the bot goes on.
        type(chat, "Hello, Sam!");
        waitUntil(chat, "the bot's next question", 15000, () -> shows(chat, "What is your name?"));
        waitUntil(chat, "the first goal", 15000, () -> shows(chat, "1 of 3 goals reached"));
        // After two typed answers the bot shows where to speak: the mic's picture takes the place of its key.
        TextView tooltip = chat.findViewById(R.id.tooltipText);
        // A Spanned text shows the tooltip text was built with its span, not set as a plain
        // string.
        waitUntil(chat, "the mic tooltip", 15000, () -> tooltip != null && tooltip.isShown() && tooltip.getText() instanceof android.text.Spanned);
        android.text.Spanned tip = (android.text.Spanned) tooltip.getText();
        // The first ImageSpan must cover exactly the image key string, showing the mic picture
        // replaced that key in the text.
        Object mic = tip.getSpans(0, tip.length(), android.text.style.ImageSpan.class)[0];
        assertEquals(chat.getString(R.string.chat_bot_voice_recorder_tooltip_image_key), tip.subSequence(tip.getSpanStart(mic), tip.getSpanEnd(mic)).toString());
        ProgramHost.savePng(chat, new java.io.File("target/screens/chatbot-tooltip.png"));
        // The tooltip lies on its own plain background, and its Got it closes it.
        View tooltipBox = chat.findViewById(R.id.tooltipContainer).findViewById(R.id.root);
        // The tooltip's root must show this background colour where it is drawn.
        assertTrue(ProgramHost.drawnIn(tooltipBox, 0xFFFFF3C4));
        // buttonContainer is the tooltip's Got it button; after the tap the tooltip must stop
        // being shown.
        ProgramHost.tap(chat.findViewById(R.id.buttonContainer));
        waitUntil(chat, "the tooltip closed", 5000, () -> !tooltip.isShown());

        // The help shows the step's model answers; picking one sends it.
        ProgramHost.tap(chat.findViewById(R.id.modelAnswerText));
        // The model answers live in their own RecyclerView; find matches by containment, so a row
        // holding the sentence is found.
        waitUntil(chat, "the model answers", 15000, () -> find(chat.findViewById(R.id.helpOptionsRecyclerView), "My name is Anna.") != null);
        // click climbs from the found text to its first clickable ancestor, which takes the tap.
        click(find(chat.findViewById(R.id.helpOptionsRecyclerView), "My name is Anna."));
        waitUntil(chat, "the third question", 15000, () -> shows(chat, "Where are you from?"));
        waitUntil(chat, "the second goal", 15000, () -> shows(chat, "2 of 3 goals reached"));

        // The microphone: the recognizer's result becomes the answer.
        Shadows.shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The recognizer starts only if a service resolves for
        // RecognitionService.SERVICE_INTERFACE, so a ResolveInfo with a service entry is
        // registered in the shadow package manager.
        android.content.pm.ResolveInfo recognizer = new android.content.pm.ResolveInfo();
        recognizer.serviceInfo = new android.content.pm.ServiceInfo();
        recognizer.serviceInfo.packageName = "com.google.android.googlequicksearchbox";
        recognizer.serviceInfo.name = "GoogleRecognitionService";
        Shadows.shadowOf(chat.getPackageManager()).addResolveInfoForIntent(new Intent(android.speech.RecognitionService.SERVICE_INTERFACE), recognizer);
        ProgramHost.tap(chat.findViewById(R.id.micBackgroundActive));
        // Waits for both a recognizer and the intent it was started with, so the results go to one
        // that is listening.
        waitUntil(chat, "the recognizer listening", 15000, () -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null
                && Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent() != null);
        android.os.Bundle results = new android.os.Bundle();
        // RESULTS_RECOGNITION holds the candidate list; its single candidate must reach the input
        // unchanged.
        results.putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(java.util.Arrays.asList("I'm from Hungary")));
        Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        waitUntil(chat, "the spoken answer in the input", 15000, () -> ((TextView) chat.findViewById(R.id.messageInput)).getText().toString().equals("I'm from Hungary"));
        // The spoken answer only fills the field; the send button still has to be tapped.
        ProgramHost.tap(chat.findViewById(R.id.sendButton));
        waitUntil(chat, "the bot's goodbye", 15000, () -> shows(chat, "Bye!"));
        waitUntil(chat, "all goals", 15000, () -> shows(chat, "3 of 3 goals reached"));

        // The chat ends in its evaluation: three goals, three stars.
        waitUntil(chat, "the closing message", 15000, () -> find(chat.getWindow().getDecorView(), "Finish") != null);
        ProgramHost.savePng(chat, new java.io.File("target/screens/chatbot-closing.png"));
        // cta2 is looked up in the whole window, since the closing message's buttons are not found
        // through the activity's own lookup in this test.
        ProgramHost.tap(chat.getWindow().getDecorView().findViewById(R.id.cta2));
        // Waits for the result view, the evaluation fragment and the evaluated result together,
        // because the stars are read from the last.
        waitUntil(chat, "the evaluation", 15000, () -> chat.findViewById(R.id.chatResultRoot).getVisibility() == View.VISIBLE
                && chat.evaluationFragment != null && chat.getEvaluatedLessonResult() != null);
        // Prints the described screen to the test output for reading beside the saved images.
        System.out.println("SCREEN " + ProgramHost.describe(chat));
        // All three goals reached give three stars.
        assertEquals(3, chat.getEvaluatedLessonResult().getStars());
        // anna has no Pro and no sale to be offered: the back press closes the lesson at once.
        ProgramHost.savePng(chat, new java.io.File("target/screens/chatbot-evaluation.png"));
        // onBackPressed is called directly; isFinishing then shows the lesson closed with no offer
        // in between.
        chat.onBackPressed();
        waitUntil(chat, "the lesson closed", 5000, chat::isFinishing);
    }

    @Test
    public void introTellsMoreThenStartsTheChat() throws Exception {
        // Onboarding is not done here, so the chat opens with its onboarding messages and a button
        // whose text changes.
        ChatBotActivity_ chat = openChat("Találkozás Sammel", 2, false);
        passIntro(chat);
        com.application.xeropan.chat.view.ChatHelpItemView cta = chat.findViewById(R.id.onBoardingCta);
        // Alpha 1 waits for the button's fade-in to end, so the tap lands on a fully shown button.
        waitUntil(chat, "the first button", 15000, () -> cta.getText().equals("Tell me more") && cta.getAlpha() == 1f);
        waitUntil(chat, "the intro readable", 5000, () -> drawnOnTop(chat, chat.getString(R.string.ChatMessage_Onboarding_2)));
        ProgramHost.savePng(chat, new java.io.File("target/screens/chatbot-intro.png"));
        // The tap goes to the inner text view by its id, not to the ChatHelpItemView itself.
        ProgramHost.tap(cta.findViewById(R.id.text));
        waitUntil(chat, "more of the intro", 15000, () -> shows(chat, chat.getString(R.string.ChatMessage_Onboarding_3)));
        // This wait is longer, as more onboarding messages come before the last button.
        waitUntil(chat, "the last button", 30000, () -> cta.getText().equals("Let's start") && cta.getAlpha() == 1f);
        ProgramHost.tap(cta.findViewById(R.id.text));
        waitUntil(chat, "the bot's first message", 15000, () -> shows(chat, "Say hello to me!"));
    }

    @Test
    public void cloudVoiceSpeaksThroughItsRenderer() throws Exception {
        // Level 3 lesson with onboarding done and the lesson intro not yet shown, so the intro
        // page comes first. The later check reads the private mGCPTTS and then
        // GCPTTS.currentAudio; non-null audio means the rendered sentence is playing.
        ChatBotActivity_ chat = openChat("A repülőtéren", 3, true, false);
        // The lesson's intro, below the lesson's title, is passed by its button.
        waitUntil(chat, "the lesson's intro", 15000, () -> find(chat.getWindow().getDecorView(), "Next") != null
                && ((ViewGroup) chat.getWindow().getDecorView()).getChildCount() == 1); // the loading's veil gone
        ProgramHost.savePng(chat, new java.io.File("target/screens/chatbot-lesson-intro.png"));
        passIntro(chat);
        waitUntil(chat, "the bot's first message", 15000, () -> shows(chat, "Passport, please."));
        // The sentence went to the cloud renderer and its audio plays through the app's player.
        waitUntil(chat, "the rendered sentence playing", 15000, () -> field(chat, ChatBotActivity.class, "mGCPTTS") != null
                && field(field(chat, ChatBotActivity.class, "mGCPTTS"), com.application.xeropan.tts.gcp.GCPTTS.class, "currentAudio") != null);
    }

    /** The lesson's intro comes first while the user has not seen it. */
    private static void passIntro(ChatBotActivity_ chat) throws InterruptedException {
        // Ends on either the intro's Next text or a non-null chatThread field, so the helper works
        // whether or not an intro is shown.
        waitUntil(chat, "the intro or the chat", 15000, () -> find(chat.getWindow().getDecorView(), "Next") != null || field(chat, ChatBotActivity.class, "chatThread") != null);
        // Checked again after the wait, because the chat may have started with no intro at all.
        if (find(chat.getWindow().getDecorView(), "Next") != null) {
            click(find(chat.getWindow().getDecorView(), "Next"));
        }
    }

    /** Waits as the chat's timers and animations run on the main looper's clock. */
    private static void waitUntil(Activity chat, String what, long timeoutMillis, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The deadline is real time. Each round advances the looper by 50 ms of simulated time and
        // sleeps 20 ms, so work off the main thread also moves on. A 15000 ms wait thus covers at
        // most about 750 rounds, up to about 37.5 s of looper time.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // Before failing it prints the described screen, so the failure shows what was
                // showing.
                System.out.println("SCREEN " + ProgramHost.describe(chat));
                throw new AssertionError("Timed out waiting for " + what);
            }
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static void click(View view) {
        // Walks up parents until a clickable view; the text must sit under one.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        ProgramHost.tap(view);
    }

    private static void type(ChatBotActivity_ chat, String answer) throws InterruptedException {
        // Tapped where drawn, once the loading's veil has left the window, the field takes the keyboard's text.
        waitUntil(chat, "the loading's veil gone", 15000, () -> ((ViewGroup) chat.getWindow().getDecorView()).getChildCount() == 1);
        TextView input = chat.findViewById(R.id.messageInput);
        ProgramHost.tap(input);
        // The tap must give the field focus, showing the field was the view hit where it is drawn.
        assertTrue(input.isFocused());
        // The text is set straight into the focused field and then sent with the send button.
        input.setText(answer);
        ProgramHost.tap(chat.findViewById(R.id.sendButton));
    }

    /** Whether the text's view is drawn on top: its pixels in the drawn window show the text's colour. */
    private static boolean drawnOnTop(Activity activity, String text) {
        TextView view = (TextView) find(activity.getWindow().getDecorView(), text);
        android.graphics.Rect at = new android.graphics.Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen; its rect gives
        // the window pixels to test.
        if (view == null || !view.getGlobalVisibleRect(at)) {
            return false;
        }
        View window = activity.getWindow().getDecorView();
        // Draws the whole decor view into a new ARGB_8888 bitmap of the window's size, so its
        // pixels can be compared with the text's current colour.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(drawn));
        int inkPixels = 0;
        for (int x = at.left; x < at.right; x++) {
            for (int y = at.top; y < at.bottom; y++) {
                // Only exact colour matches count, so blended edge pixels add nothing and solid
                // glyph pixels carry the result.
                inkPixels += drawn.getPixel(x, y) == view.getCurrentTextColor() ? 1 : 0;
            }
        }
        // More than 20 matching pixels count as readable text; a bubble covered by another view
        // gives few or none.
        return inkPixels > 20;
    }

    private static boolean shows(Activity activity, String text) {
        // A plain substring test over the whole described screen.
        return ProgramHost.describe(activity).contains(text);
    }

    /** The device's engine answers the chat's text-to-speech once it is asked to start. */
    private static void ttsEngineStarts(ChatBotActivity_ chat) throws Exception {
        // English is made available before init, so the engine can take the bot's English lines.
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.ENGLISH);
        waitUntil(chat, "the chat's speech", 15000, () -> field(chat, ChatBotActivity.class, "mAndroidTTS") != null);
        // Reaches through the chat's private mAndroidTTS into the platform TextToSpeech that the
        // AndroidTTS object holds.
        android.speech.tts.TextToSpeech engine = (android.speech.tts.TextToSpeech) field(field(chat, ChatBotActivity.class, "mAndroidTTS"), com.application.xeropan.tts.android.AndroidTTS.class, "textToSpeech");
        // Calls the init listener that was registered on the engine with SUCCESS, as a real engine
        // does once bound.
        Shadows.shadowOf(engine).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        spokenBy = engine;
    }

    /**
     * Set by ttsEngineStarts; spoken() reads it, so that call must come first in a test.
     */
    private static android.speech.tts.TextToSpeech spokenBy;

    private static List<String> spoken() {
        return Shadows.shadowOf(spokenBy).getSpokenTextList();
    }

    /**
     * Reads a field declared on the given class, which may be a superclass of the owner's runtime
     * type, such as ChatBotActivity for a ChatBotActivity_. A missing field or a refused access
     * becomes a test failure.
     */
    private static Object field(Object owner, Class<?> type, String name) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The overloads fill defaults left to right: level 2, then onboarding done, then lesson intro
     * shown.
     */
    private ChatBotActivity_ openChat(String lessonName) throws Exception {
        return openChat(lessonName, 2);
    }

    private ChatBotActivity_ openChat(String lessonName, int level) throws Exception {
        return openChat(lessonName, level, true);
    }

    private ChatBotActivity_ openChat(String lessonName, int level, boolean onboardingDone) throws Exception {
        return openChat(lessonName, level, onboardingDone, true);
    }

    private ChatBotActivity_ openChat(String lessonName, int level, boolean onboardingDone, boolean introShown) throws Exception {
        XeropanApplication app = ProgramHost.startAs("seed-token-anna-1001");
        // Both flags are stored before the list is built, so the chat started from it reads them
        // from its first step.
        app.getSettings().setTeachbotLessonIntroShown(introShown);
        app.getSettings().setChatBotOnboardingDone(onboardingDone);
        ChatBotListActivity_ list = Robolectric.buildActivity(ChatBotListActivity_.class,
                ChatBotListActivity_.intent(app).level(level).get()).setup().get();
        // find matches by containment, so the lesson name may be part of a longer text.
        ProgramHost.waitUntil("the bot " + lessonName, 15000, () -> find(list.getWindow().getDecorView(), lessonName) != null);
        View row = find(list.getWindow().getDecorView(), lessonName);
        // Climbs from the name's text to the row root, which takes the tap.
        while (row.getId() != R.id.root) {
            row = (View) row.getParent();
        }
        // The chat starts once the list has taken the tap; a start of the game screen may be recorded before it.
        // A tap the list did not take yet is made again.
        Intent[] started = {null};
        // At most three taps, each followed by a wait of up to 5 s; the loop stops once a chat
        // start has been seen.
        for (int tap = 0; tap < 3 && started[0] == null; tap++) {
            ProgramHost.tap(row);
            try {
                ProgramHost.waitUntil("the chat's start", 5000, () -> {
                    // Each poll takes one start off the queue; starts of other activities, such as
                    // the game screen, are dropped.
                    Intent next = Shadows.shadowOf(list).getNextStartedActivity();
                    if (next != null && next.getComponent().getClassName().equals(ChatBotActivity_.class.getName())) {
                        started[0] = next;
                    }
                    return started[0] != null;
                });
            } catch (AssertionError notYet) {
                // tapped again
            }
        }
        // After three unanswered taps, this fails with the wait's name.
        assertNotNull("the chat's start", started[0]);
        // The chat is built from that same intent, so it gets the lesson's extras.
        return Robolectric.buildActivity(ChatBotActivity_.class, started[0]).setup().get();
    }


    /**
     * Unlike the list test's row, this matches by containment and returns the first such TextView
     * in depth-first order, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
