/*
 * Coordinates tooltips across the app. It asks TooltipFactory for a view, adds it to a caller's
 * ViewGroup, posts a TooltipOnScreenEvent and remembers the view per container so that later OK
 * clicks, text updates and removals can find it. When OK is clicked the view is hidden and dropped
 * from the map. Completion is then recorded either as a user action or as a local settings flag
 * plus a server option, and shouldShow reads those flags before a tooltip appears.
 * initTooltipManager must run before anything else, since every lookup uses the map it creates.
 */
package com.application.xeropan.modules.tooltip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.TooltipOnScreenEvent;
import com.application.xeropan.models.dto.OptionsDTO;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.utils.StringUtils;
import com.application.xeropan.utils.UserActionManager;
import com.application.xeropan.views.TooltipBaseView;

import java.util.HashMap;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EBean(scope = EBean.Scope.Singleton)
public class TooltipManager {

    private static final String TAG = TooltipManager.class.getSimpleName() + "-->";
    @Bean
    protected UserActionManager userActionManager;

    @App
    protected XeropanApplication app;

    @Bean
    ResourceManager resourceManager;

    @Bean
    protected WebServerService webServerService;

    /**
     * One tracked tooltip per container: adding another to the same container replaces the entry,
     * so only the newest can be hidden or updated through the manager.
     */
    private HashMap<ViewGroup, TooltipBaseView> tooltipViews;

    private void addTooltipViewToCollection(ViewGroup container, TooltipBaseView tooltipView) {
        tooltipViews.put(container, tooltipView);
    }

    private TooltipBaseView getTooltipViewByContainer(ViewGroup container) {
        return tooltipViews.get(container);
    }

    /**
     * Reports the tooltip's user action with value 1; this path replaces the settings flag for
     * types built with a UserActionType.
     */
    private void handleUserAction(TooltipType type) {
        userActionManager.sendUserAction(type.getUserActionType(), 1);
    }

    private boolean is2_4User() {
        return app.getSettings().is2_4User();
    }

    /**
     * Does nothing when the container has no tracked view, so a click arriving after the entry was
     * removed neither hides nor records anything again.
     */
    private void okButtonClicked(TooltipType type, ViewGroup container, TooltipListener callback) {
        if (getTooltipViewByContainer(container) != null) {
            getTooltipViewByContainer(container).hideTooltip(container, callback);
            tooltipViews.remove(container);

            // Of the shown types, only LEAGUE_LAST_WEEK_POSITION has a user action type, so it
            // alone goes through handleUserAction; every other type is marked completed.
            if (type.getUserActionType() != null) {
                handleUserAction(type);
            } else {
                setTooltipCompleted(type);
            }
        }
    }

    /**
     * Hides and forgets the tooltip in the same way but records no completion.
     */
    private void reviewOkButtonClicked(TooltipType type, ViewGroup container, TooltipListener callback) {
        if (getTooltipViewByContainer(container) != null) {
            getTooltipViewByContainer(container).hideTooltip(container, callback);
            tooltipViews.remove(container);
        }
    }

    /**
     * The int becomes text (1 gives "1") and both callback methods are empty, so the server's
     * success or failure is ignored.
     */
    private void setOption(String key, int value) {
        setOption(key, String.valueOf(value), new Callback<OptionsDTO>() {
            @Override
            public void success(OptionsDTO optionsDTO, Response response) {

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * A null container or view adds nothing and posts no event.
     */
    private void showTooltip(ViewGroup container, TooltipBaseView tooltipView, TooltipType type) {
        if (container != null && tooltipView != null) {
            container.addView(tooltipView);

            TooltipOnScreenEvent event = new TooltipOnScreenEvent(type, container);
            ServiceBus.triggerEvent(event);
        }
    }

    public void handleOkButtonClick(TooltipType type, ViewGroup container, TooltipListener callback, View view) {
        okButtonClicked(type, container, callback);
    }

    public void createTooltip(Context context, TooltipType type, ViewGroup container) {
        createTooltip(context, type, container, null, null);
    }

    public void createTooltip(Context context, TooltipType type, ViewGroup container, TooltipListener callback) {
        createTooltip(context, type, container, callback, null);
    }

    public void createTooltip(Context context, TooltipType type, ViewGroup container, TooltipListener callback,
                              String textToAdd) {
        // The lambda captures type, container and callback, so the click is routed back to this
        // manager for the correct container.
        TooltipBaseView tooltipView = TooltipFactory.createTooltip(type, context, v -> handleOkButtonClick(type, container, callback, v), textToAdd,
                resourceManager);
        showTooltip(container, tooltipView, type);
        // Tracking after attaching makes the view findable by okButtonClicked, setTooltipText and
        // removeTooltipViews.
        addTooltipViewToCollection(container, tooltipView);
    }

    public void createTooltip(Context context, TooltipType type, ViewGroup container, String textToAdd) {
        createTooltip(context, type, container, null, textToAdd);
    }

    public void createTooltipWithAnimation(Context context, TooltipType type, final ViewGroup container, final TooltipListener callback, String textToAdd) {
        final TooltipBaseView tooltipView = TooltipFactory.createTooltip(type, context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okButtonClicked(type, container, callback);
            }
        }, textToAdd, resourceManager);

        showTooltip(container, tooltipView, type);
        addTooltipViewToCollection(container, tooltipView);

        // Waits for the first layout pass after attaching, when the view has been measured. The
        // listener removes itself first, so the animation runs only once.
        tooltipView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tooltipView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The container is made visible just before the down animation starts.
                container.setVisibility(View.VISIBLE);
                tooltipView.showWithDownAnim(container, callback);
            }
        });
    }

    /**
     * 2_4 users get their own grammar text; everyone else gets the standard one.
     */
    public String getGrammarTooltipText(Context context) {
        return context.getResources().getString(is2_4User() ?
                R.string.Ux_Tooltip_Grammar_Text_For_2_4_Users : R.string.Ux_Tooltip_Grammar_Text);
    }

    public String getWeeklyLessonsTooltipText(Context context) {
        return StringUtils.parseEmoji(
                context.getResources().getString(is2_4User() ?
                        R.string.Ux_Tooltip_Weekly_Lesson_Text_For_2_4_Users : R.string.daily_lesson_tutorial)).toString();
    }

    /**
     * TooltipManager_.init calls this last, after the dependencies are set, so the map exists
     * before any public method uses it.
     */
    @AfterInject
    void initTooltipManager() {
        tooltipViews = new HashMap<>();
    }

    /**
     * Uses clear() instead of hideTooltip and records no completion. Containers without a tracked
     * view are skipped, and calling it with no arguments does nothing.
     */
    public void removeTooltipViews(ViewGroup... containerGroup) {
        TooltipBaseView tooltipView;

        for (ViewGroup container : containerGroup) {
            tooltipView = getTooltipViewByContainer(container);
            if (tooltipView != null) {
                tooltipView.clear();
                tooltipViews.remove(container);
            }
        }
    }

    @Background
    protected void setOption(String option, String value, Callback<OptionsDTO> callback) {
        HashMap<String, String> options = new HashMap<>();
        options.put(option, value);

        // Wraps the pair under "option": key "tooltip_grammar_shown" with value "1" becomes
        // {"option": {"tooltip_grammar_shown": "1"}}.
        HashMap<String, HashMap<String, String>> params = new HashMap<>();
        params.put("option", options);

        webServerService.setOption(params, callback);
    }

    /**
     * The local flag is set first and the server option afterwards in the background, so the local
     * state holds even if the request fails.
     */
    public void setTooltipCompleted(TooltipType type) {
        app.getSettings().setTooltipCompleted(true, type);
        setOption(type.getUserSettingsKey(), 1);
    }

    public void setTooltipText(String tooltipText, ViewGroup container) {
        if (tooltipViews != null && getTooltipViewByContainer(container) != null) {
            getTooltipViewByContainer(container).setTooltipText(tooltipText);
        }
    }

    /**
     * FOR_ALL_USERS types show until completed. FOR_2_4_USERS types show to 2_4 users until
     * completed and never to other users, whatever their completion state.
     */
    public boolean shouldShow(TooltipType tooltipType) {
        if (tooltipType.getRequirement().equals(TooltipRequirement.FOR_ALL_USERS) || is2_4User()) {
            return !app.getSettings().isTooltipCompleted(tooltipType);
        } else {
            return false;
        }
    }
}
