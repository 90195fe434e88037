/*
 * Acts as the process-wide holder that beans and activities reach through the application object.
 * Settings is created on first use and backs the user, student, token, island and language
 * getters, while the user and student are also cached in fields that their setters keep in step
 * with storage. onCreate reads the stored language and applies it to the default locale and the
 * base resources, and changeLocale stores and applies a new one. The analytics clients and the
 * speech token are created on first request under the object's lock.
 */
package com.application.xeropan.android;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.PowerManager;
import android.util.Log;

import com.application.xeropan.R;
import com.application.xeropan.classroom.model.Student;
import com.application.xeropan.models.dto.UserDTO;
import com.application.xeropan.net.WebServerService;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EApplication;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds what the whole app shares: the stored settings, the signed-in user and student with the
 * access token, the app and content languages and the analytics clients. Most state is kept in
 * Settings, so it survives a restart of the process.
 */
@EApplication
public class XeropanApplication extends Application {

    public enum Env {
        DEVELOPMENT,
        PRODUCTION
    }

    /**
     * getLogLevel reads this; it is public and static, so any code can switch it while the app
     * runs.
     */
    public static Env env = Env.PRODUCTION;

    /**
     * The REST server; the system property xeropan.api points the app at another one (the stand-in
     * server under Robolectric).
     */
    public static final String WEB_ENDPOINT_ADDRESS = System.getProperty("xeropan.api", "https://api.app.example");
    public static final String IDP_ADDRESS = System.getProperty("xeropan.idp", "https://idp.app.example");
    public static final String CLASSROOM_API_ADDRESS = System.getProperty("xeropan.classroom.api", "https://classroom-api.app.example");
    public static final String NEXUS_API_ADDRESS = System.getProperty("xeropan.nexus.api", "https://api.partner.example");
    public static final String CLASSROOM_CHAT_API_ADDRESS = System.getProperty("xeropan.classroom.chat.api", "https://classroom-chat-api.app.example");
    public static final String CLASSROOM_CHAT_SOCKET_ADDRESS = System.getProperty("xeropan.classroom.chat.socket", "https://classroom-chat-socket.app.example");

    /**
     * Returned by getPlatform and sent with every device registration.
     */
    private static final String PLATFORM = "android";

    /**
     * Counts the app's activities between onResume and onPause; XActivity reports both.
     */
    private static int visibleActivities = 0;

    /**
     * Injected by the annotation processor; updateDeviceToken needs it set before it is called.
     */
    @Bean
    protected WebServerService webServerService;

    private Settings settings;
    private UserDTO user;
    private Student student;
    private String currentLocale;
    private String cereProcToken;
    /**
     * On by default and held only in memory, so it is true again in each new process.
     */
    private boolean loggingEnabled = true;
    /**
     * Held only in memory, unlike the values kept in Settings, so it resets when the process
     * restarts.
     */
    private boolean userInLanguageCollision;
    private boolean errorMessageIsShowing;
    private boolean accountSwitchInProgress;

    private Tracker tracker;
    private FirebaseAnalytics firebaseAnalytics;
    private AppEventsLogger facebookLogger;

    @Override
    public void onCreate() {
        super.onCreate();
        // The image loader is initialised before anything can ask it for an image. The stored
        // language is then applied so the resources match it before any activity starts.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        refreshCurrentLocale();
    }

    public static boolean isActivityVisible() {
        return visibleActivities > 0;
    }

    public static void activityResumed() {
        visibleActivities++;
    }

    public static void activityPaused() {
        // Clamped at zero, so an unmatched pause can't push the count below zero and hide a later
        // resume.
        if (visibleActivities > 0) {
            visibleActivities--;
        }
    }

    /**
     * Created on first use, so beans injected before onCreate can already read it.
     */
    public Settings getSettings() {
        if (settings == null) {
            settings = new Settings(this);
        }
        return settings;
    }

    /**
     * The stored user, kept in memory after the first read so changes made on it are seen by every
     * caller; null when nobody is signed in. Named apart from Context.getUser, which returns the
     * Android user handle.
     */
    public UserDTO getCurrentUser() {
        if (user == null) {
            // A null read from storage is not cached, so each call reads again until a user is
            // stored.
            user = getSettings().getUser();
        }
        return user;
    }

    public void setUser(UserDTO user) {
        // The field and storage are set together, so the cache always holds the user last set
        // here; passing null empties the cache, and the next getCurrentUser reads storage again.
        this.user = user;
        getSettings().setUser(user);
    }

    public String getLearnedLanguageCode() {
        // Without a signed-in user, the content language stands in for the learned one.
        return getCurrentUser() != null ? getCurrentUser().getLearnedLanguageCode() : getContentLanguage();
    }

    public Student getStudent() {
        if (student == null) {
            student = getSettings().getStudent();
        }
        return student;
    }

    public void setStudent(Student student) {
        this.student = student;
        getSettings().setStudent(student);
    }

    public String getAccessToken() {
        // Read from Settings on every call rather than cached in a field.
        return getSettings().getAccessToken();
    }

    public void setAccessToken(String accessToken) {
        getSettings().setAccessToken(accessToken);
    }

    /**
     * The island last opened, or the user's current island when none is stored.
     */
    public int getCurrentIsland() {
        int island = getSettings().getLastVisitedIsland();
        // -1 is the value treated as no stored island; the result stays -1 when there is no user
        // either.
        if (island == -1 && getCurrentUser() != null) {
            island = getCurrentUser().getCurrentIsland();
        }
        return island;
    }

    public void setLastVisitedIsland(int islandId) {
        getSettings().setLastVisitedIsland(islandId);
    }

    public String getContentLanguage() {
        return getSettings().getContentLanguage();
    }

    public void setContentLanguage(String contentLanguage) {
        getSettings().setContentLanguage(contentLanguage);
    }

    /**
     * The language code the app shows its texts in: the one chosen last, or the device language
     * before any choice.
     */
    public String getCurrentLocale() {
        // Normally already set by onCreate; the lazy refresh covers calls that come before it.
        if (currentLocale == null) {
            refreshCurrentLocale();
        }
        return currentLocale;
    }

    /**
     * The language of the resources the app is configured with right now.
     */
    public String getAppLocale() {
        // Reads the live configuration, so it can differ from getCurrentLocale after the system
        // has reset the resources.
        return getBaseContext().getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Stores the chosen language and applies it to the app's resources.
     */
    public void changeLocale(String languageCode) {
        // Null or empty codes are ignored, and the stored and applied language stay as they were.
        if (languageCode == null || languageCode.isEmpty()) {
            return;
        }
        // Stored before it is applied, so refreshCurrentLocale restores the same choice later.
        getSettings().setLanguage(languageCode);
        currentLocale = languageCode;
        applyLocale(languageCode);
    }

    /**
     * Reads the stored language again and applies it, for example after the system configuration
     * has reset the resources.
     */
    public void refreshCurrentLocale() {
        String languageCode = getSettings().getLanguage();
        // With no stored choice, the device language is only reported, neither stored nor applied,
        // so the resources keep the system configuration.
        if (languageCode == null || languageCode.isEmpty()) {
            languageCode = Locale.getDefault().getLanguage();
        } else {
            applyLocale(languageCode);
        }
        currentLocale = languageCode;
    }

    private void applyLocale(String languageCode) {
        Locale locale = new Locale(languageCode);
        // This also sets the JVM default locale, so Locale.getDefault and locale-sensitive
        // formatting anywhere in the process follow the chosen language.
        Locale.setDefault(locale);
        Resources resources = getBaseContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Pushes the changed locale into the base resources, so strings looked up afterwards come
        // from the chosen language's resources.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public boolean isEuCountry() {
        return getSettings().isEuCountry();
    }

    public void setIsEuCountry(boolean isEuCountry) {
        getSettings().setIsEuCountry(isEuCountry);
    }

    public boolean isUserInLanguageCollision() {
        return userInLanguageCollision;
    }

    public void setUserInLanguageCollision(boolean userInLanguageCollision) {
        this.userInLanguageCollision = userInLanguageCollision;
    }

    public void setErrorMessageIsShowing(boolean errorMessageIsShowing) {
        this.errorMessageIsShowing = errorMessageIsShowing;
    }

    public void setAccountSwitchInProgress(boolean accountSwitchInProgress) {
        this.accountSwitchInProgress = accountSwitchInProgress;
    }

    /**
     * Analytics are sent only while this is on; it is switched off for DKT members.
     */
    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    public RestAdapter.LogLevel getLogLevel() {
        // FULL logs headers and bodies of every request and response, so it is used only outside
        // production.
        return env == Env.PRODUCTION ? RestAdapter.LogLevel.NONE : RestAdapter.LogLevel.FULL;
    }

    public String getPlatform() {
        return PLATFORM;
    }

    public String getTimeZone() {
        // The ID of the device's default time zone.
        return TimeZone.getDefault().getID();
    }

    public boolean isPowerSafeMode() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A missing power service counts as power save being off.
        return powerManager != null && powerManager.isPowerSaveMode();
    }

    public String getAndroidId() {
        return android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * Visitor token sent to the speech demo service, made once per process.
     */
    public synchronized String getCereProcToken() {
        if (cereProcToken == null) {
            // A random UUID with its four dashes removed leaves 32 hex digits. Because the method
            // is synchronized, concurrent first calls all get the same token.
            cereProcToken = UUID.randomUUID().toString().replace("-", "");
        }
        return cereProcToken;
    }

    /**
     * Writes the line to the debug log and to the crash report log.
     */
    public void remoteLog(String tag, String message) {
        Log.d(tag, message);
        // Crashlytics keeps these lines and attaches them to the next crash or non-fatal report.
        FirebaseCrashlytics.getInstance().log(tag + ": " + message);
    }

    public synchronized Tracker getDefaultTracker() {
        // Created on first use under the lock, so only one tracker exists; the two analytics
        // getters below follow the same pattern.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    public synchronized FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return firebaseAnalytics;
    }

    public synchronized AppEventsLogger getFacebookLogger() {
        if (facebookLogger == null) {
            facebookLogger = AppEventsLogger.newLogger(this);
        }
        return facebookLogger;
    }

    /**
     * Registers the new push token for the signed-in user; it is stored only once the server has
     * accepted it.
     */
    public void updateDeviceToken(final String token) {
        // Sends the new token together with the one currently stored. Storage changes only on
        // success, so after a failure the next call sends the same old token again.
        webServerService.registerDevice(token, getSettings().getFcmToken(), getPlatform(), new Callback<UserDTO>() {
            @Override
            public void success(UserDTO userDTO, Response response) {
                getSettings().setFcmToken(token);
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures are only logged; nothing here retries the registration.
                Log.d("FCM_TOKEN_UPDATE", "token not registered");
            }
        });
    }
}
