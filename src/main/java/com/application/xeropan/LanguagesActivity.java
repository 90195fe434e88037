/*
 * Runs a two-step language chooser: the learned language is picked first, then the app language,
 * with both fragments sharing one container and only one shown at a time. In the background, a
 * profile carrying language progress is fetched, kept, and handed to the learned-language
 * fragment. Choosing the learned language stores it and advances to the app-language step.
 * Choosing the app language sends both choices to the server. On success the app saves the content
 * language and locale, then restarts from the splash screen. On failure it rolls back the
 * pending-change settings and offers a retry.
 */
package com.application.xeropan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.application.xeropan.core.XActivity;
import com.application.xeropan.fragments.LanguagesFragment;
import com.application.xeropan.fragments.LanguagesFragment_;
import com.application.xeropan.interfaces.SelectedLanguageManager;
import com.application.xeropan.models.SelectableLanguageModel;
import com.application.xeropan.models.SelectableLanguageRes;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.models.enums.ProfileScopes;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.LanguageChooserUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_languages)
public class LanguagesActivity extends XActivity implements SelectedLanguageManager {

	@ViewById
	protected FrameLayout fragmentContainer;

	@ViewById
	protected LinearLayout backButtonContainer;

	@ViewById
	protected TextView navigationCounter;

	@Extra
	protected boolean fromSettings;

	/**
	 * Survives recreation through instance state. It is set when a learned language is chosen and
	 * is required by updateLanguage.
	 */
	@InstanceState
	protected SelectableLanguageRes targetLanguage;

	/**
	 * Bundle key for selectedIndex, written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String KEY_SELECTED_INDEX = "key_selected_index";
	/**
	 * Tags let onCreate find the already-added fragments after recreation; this tag belongs to the
	 * app-language fragment.
	 */
	private static final String SELECTED_LANGUAGE_FRAGMENT = "selected_language_fragment";
	private static final String TARGET_LANGUAGE_FRAGMENT = "target_language_fragment";
	private static final String SETTINGS_NAME = "language_settings";
	protected Fragment selectedFragment;
	/**
	 * Index into fragments of the visible step: 0 is the learned-language step, 1 the app-language
	 * step. Back navigation and the step counter both read it.
	 */
	protected int selectedIndex;

	protected LanguagesFragment appLanguageFragment;
	protected LanguagesFragment learnedLanguageFragment;
	/**
	 * Built in onCreate with the learned-language fragment first, so list order defines step
	 * order.
	 */
	protected ArrayList<Fragment> fragments;

	/**
	 * Null until updateLanguageProgress receives a profile; updateLanguage shows a generic error
	 * while it is null.
	 */
	private ProfileDTO profile;

	/**
	 * Wired to the back button container in init; the finishing check avoids acting on an activity
	 * that is closing.
	 */
	public void onBackButtonClicked(View view) {
		if (!isFinishing()) {
			onBackPressed();
		}
	}

	/**
	 * Success with a valid profile hands it to the UI thread. Failure shows an error dialog using
	 * the cause's text, or a generic message, whose retry runs this fetch again.
	 */
	@Background
	protected void getLanguageProgress() {
		webServerService.getProfileWithScopes(ProfileScopes.getForLanguageProgress(), new Callback<ProfileDTO>() {
			@Override
			public void success(ProfileDTO user, Response response) {
				if (user != null && user.isValid()) {
					updateLanguageProgress(user);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				String message = (error != null && error.getCause() != null) ? error.getCause().toString()
						: getResources().getString(R.string.baseError);
				handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
					@Override
					public void onRetry() {
						if (!LanguagesActivity.this.isFinishing()) {
							getLanguageProgress();
						}
					}
				}));
			}
		});
	}

	/**
	 * fragments already exists from onCreate, so selectedIndex (0 on a fresh start, restored
	 * otherwise) chooses which step to show.
	 */
	@AfterViews
	protected void init() {
		selectedFragment = fragments.get(selectedIndex);
		selectFragment(selectedFragment);
		backButtonContainer.setOnClickListener(this::onBackButtonClicked);
		getLanguageProgress();
	}

	@Override
	public void onAppLanguageSelected(SelectableLanguageModel selectableLanguageModel) {
		updateLanguage(selectableLanguageModel.getLanguageRes());
	}

	/**
	 * On the app-language step, goes back to the learned-language step; selectFragment resets
	 * selectedIndex to 0. On the first step, it leaves the activity with a slide animation.
	 */
	@Override
	public void onBackPressed() {
		if (selectedIndex > 0) {
			selectFragment(fragments.get(selectedIndex - 1));
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.activity_left_to_right_in, R.anim.activity_left_to_right_out);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// First creation adds both fragments to the same container; afterwards, transactions only
		// show or hide them.
		if (savedInstanceState == null) {
			appLanguageFragment = LanguagesFragment_.builder()
					.languageChooserMode(LanguagesFragment.LanguageChooserMode.APP_LANGUAGE).build();
			learnedLanguageFragment = LanguagesFragment_.builder()
					.languageChooserMode(LanguagesFragment.LanguageChooserMode.LEARNED_LANGUAGE).build();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.fragmentContainer, appLanguageFragment,
					SELECTED_LANGUAGE_FRAGMENT);
			fragmentTransaction.add(R.id.fragmentContainer, learnedLanguageFragment,
					TARGET_LANGUAGE_FRAGMENT);
			fragmentTransaction.commit();
		} else {
			// After recreation the fragment manager has already restored both fragments, so they
			// are looked up by tag rather than rebuilt.
			appLanguageFragment = (LanguagesFragment) getSupportFragmentManager()
					.findFragmentByTag(SELECTED_LANGUAGE_FRAGMENT);
			learnedLanguageFragment = (LanguagesFragment) getSupportFragmentManager()
					.findFragmentByTag(TARGET_LANGUAGE_FRAGMENT);
			selectedIndex = savedInstanceState.getInt(KEY_SELECTED_INDEX);
		}

		// Rebuilt on every creation because it is not saved; onBackPressed and selectFragment rely
		// on this order.
		fragments = new ArrayList<>();
		fragments.add(learnedLanguageFragment);
		fragments.add(appLanguageFragment);
	}

	@Override
	public void onLearnedLanguageSelected(SelectableLanguageModel selectableLanguageModel) {
		// Keeps the chosen learned language for updateLanguage, passes it to the app-language
		// fragment and moves to step 2. Nothing happens if that fragment is missing.
		if (appLanguageFragment != null) {
			targetLanguage = selectableLanguageModel.getLanguageRes();
			appLanguageFragment.setTargetLanguage(targetLanguage);
			selectFragment(appLanguageFragment);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(KEY_SELECTED_INDEX, selectedIndex);

	}

	/**
	 * Shows the matching fragment and hides every other one in a single transaction, recording the
	 * match's index. The counter shows index plus one; for example, selecting the app-language
	 * fragment displays step 2. If no entry matches, all fragments are hidden and selectedIndex
	 * stays unchanged.
	 */
	protected void selectFragment(Fragment fragmentToSelect) {

		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.setCustomAnimations(R.animator.shared_z_axis_in_anim, R.animator.shared_z_axis_out_anim);
		Fragment targetFragment;
		for (int i = 0; i < fragments.size(); i++) {
			targetFragment = fragments.get(i);

			if (fragmentToSelect == targetFragment) {
				selectedIndex = i;
				fragmentTransaction.show(targetFragment);
			} else {
				fragmentTransaction.hide(targetFragment);
			}
		}
		fragmentTransaction.commit();

		navigationCounter.setText(getString(R.string.Language_Chooser_Nav_Counter, selectedIndex + 1));
	}

	@UiThread
	protected void showErrorAtLanguageUpdate(final SelectableLanguageRes language, String message) {
		if (!isFinishing()) {
			handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
				@Override
				public void onRetry() {
					if (!LanguagesActivity.this.isFinishing()) {
						updateLanguage(language);
					}
				}
			}));
		}
	}

	@Background
	protected void updateLanguage(final SelectableLanguageRes language) {

		// Needs the learned language from step 1, the app language from step 2 and the loaded
		// profile; otherwise only a generic error is shown.
		if (targetLanguage != null && language != null && profile != null) {

			// Captured so the failure callback can restore the last visited island.
			int oldIsland = app.getCurrentIsland();
			// Only a changed learned language is marked as pending, with the last visited island
			// reset to -1. If the profile has no progress in that language, the level chooser is
			// flagged to appear after the change.
			if (targetLanguage != null && !app.getCurrentUser().getLearnedLanguageCode().equals(targetLanguage.getLanguageCode())) {
				app.getSettings().setPendingLearnedLanguageChangeLanguageId(targetLanguage.getLanguageCode());
				app.setLastVisitedIsland(-1);
				if (!LanguageChooserUtils.hasLanguageProgress(targetLanguage, profile.getLanguageProgress())) {
					app.getSettings().setNeedShowLevelChooserForPendingLearnedLanguageChange(true);
				}
			}

			// The mother-language event is tracked only when the app language differs from the
			// current locale; analytics errors are printed and otherwise ignored.
			if (!language.getLanguageCode().equals(app.getCurrentLocale())) {

				try {
					AnalyticsManager_.getInstance_(this)
							.trackEvent(AnalyticsManager.CTAEvent.CHOOSE_LANGUAGE_SETTINGS_MOTHER
									.setLabel(language.getLanguageCode()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Saved before the request so a failure can put the content language back.
			final String oldContentLanguageId = app.getContentLanguage();
			webServerService.updateLanguage(
					language.getLanguageCode(),
					targetLanguage.getLanguageCode(),
					new Callback<ProfileDTO>() {

						@Override
						public void success(ProfileDTO profileDTO, Response response) {
							// Both values are stored before the delayed restart, so the restarted
							// app starts with them.
							app.setContentLanguage(targetLanguage.getLanguageCode());
							app.changeLocale(language.getLanguageCode());
							try {
								AnalyticsManager.CTAEvent event = fromSettings ? AnalyticsManager.CTAEvent.CHOOSE_LANGUAGE_SETTINGS_LEARN
										: AnalyticsManager.CTAEvent.CHOOSE_LANGUAGE_PROFILE;
								AnalyticsManager_.getInstance_(LanguagesActivity.this)
										.trackEvent(event.setLabel(targetLanguage.getLanguageCode()));
							} catch (Exception e) {
							}
							// restart shortly after so the new locale and content language take effect
							new Handler(Looper.getMainLooper()).postDelayed(this::restartApp, 100L);
						}

						// Starts the splash screen in a new task that clears the existing one,
						// then ends the process, so no activity keeps the old locale or content
						// language.
						public void restartApp() {
							SplashActivity_
								.intent(LanguagesActivity.this)
								.flags(Intent.FLAG_ACTIVITY_NEW_TASK
								 | Intent.FLAG_ACTIVITY_CLEAR_TOP
								 | Intent.FLAG_ACTIVITY_CLEAR_TASK)
								.start();

							Runtime.getRuntime().exit(0);
						}

						@Override
						public void failure(RetrofitError error) {
							Log.d("ERROR", String.valueOf(error.getMessage()));
							app.getSettings().setPendingLearnedLanguageChangeLanguageId("");
							app.getSettings().setNeedShowLevelChooserForPendingLearnedLanguageChange(false);

							app.setContentLanguage(oldContentLanguageId);
							app.setLastVisitedIsland(oldIsland);

							String message = (error != null && error.getCause() != null) ? error.getCause().toString()
									: getResources().getString(R.string.baseError);

							showErrorAtLanguageUpdate(language, message);
						}
					});
		} else {
			showErrorAtLanguageUpdate(language, getResources().getString(R.string.baseError));
		}
	}

	@UiThread
	protected void updateLanguageProgress(ProfileDTO profile) {
		if (profile != null && learnedLanguageFragment != null) {
			this.profile = profile;
			learnedLanguageFragment.updateLanguageProgress(profile);
		}
	}

}
