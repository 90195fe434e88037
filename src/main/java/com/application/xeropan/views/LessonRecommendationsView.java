/*
 * A horizontal strip of lesson cards with a title, subtitle and catalogue button, bound either to
 * bonus lessons, to follow-us cards or to one lesson recommendation. Each bind method sets the
 * texts and then fills one lazily created DailyLessonCardAdapter. Card clicks go through
 * handleCardAction, which opens details, starts a lesson through LessonManager or launches an
 * outside page. When a lesson starts, LessonStartCallback writes openedItemPosition. A later
 * successful DailyLessonCloseEvent re-fetches that lesson and refreshes its card. The view listens
 * on ServiceBus only while attached to a window.
 */
package com.application.xeropan.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.ContactsActivity_;
import com.application.xeropan.LessonCatalogueActivity_;
import com.application.xeropan.LessonDetailsActivity_;
import com.application.xeropan.R;
import com.application.xeropan.adapters.DailyLessonCardAdapter;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.DailyLessonCloseEvent;
import com.application.xeropan.core.event.LessonRecommendationItemViewClickedEvent;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.interfaces.DailyLessonItemClickListener;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.LessonRecommendationsDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.enums.SubscriptionState;
import com.application.xeropan.modules.LessonManager;
import com.application.xeropan.net.AnalyticsManager;
import com.application.xeropan.net.AnalyticsManager_;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.utils.ThematicRes;
import com.application.xeropan.utils.UiUtils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.github.inflationx.calligraphy3.CalligraphyUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EViewGroup(R.layout.view_lesson_recommendations)
public class LessonRecommendationsView extends RelativeLayout {

    protected static final String MEDIUM_FONT_PATH = "fonts/Roboto-Medium.ttf";

    /**
     * Result codes passed to lessonManager.startLesson; getDesiredLessonResultCode picks one per
     * card.
     */
    public static final int RESOLVE_DAILY_LESSON = 12341;
    public static final int RESOLVE_BONUS_LESSON = 12342;
    public static final int RESOLVE_THEMATIC_RECOMMENDATION_LESSON = 12343;

    @ViewById
    LinearLayout root;

    @ViewById
    View divider;

    @ViewById
    RelativeLayout openCatalogue;

    @ViewById
    TextView openCatalogueText;

    @ViewById
    ImageView openCatalogueIcon;

    @ViewById
    CircularProgressView openCatalogueLoading;

    @ViewById
    LinearLayout titleContainer;

    @ViewById
    TextView subTitle;

    @ViewById
    TextView weeklyLessonsSectionTitle;

    @ViewById
    TextView title;

    @ViewById
    RecyclerView weeklyLessonRecycleView;

    /**
     * Created on the first bindRecyclerView call and reused afterwards, so thematicRes must be set
     * before the first bind to reach it.
     */
    protected DailyLessonCardAdapter adapter;
    private ThematicRes thematicRes;
    /**
     * When true, close events no longer trigger a re-fetch of the opened lesson.
     */
    private boolean onIsland;
    protected DailyLessonItemClickListener dailyLessonItemClickListener;

    @App
    XeropanApplication app;

    @Bean
    LessonManager lessonManager;

    /**
     * Package-private and not injected; LessonStartCallback reads it and skips the notification
     * while it is null.
     */
    LessonRecommendationsManager lessonRecommendationsManager;

    @Bean
    WebServerService webServerService;

    @Bean
    SessionManager sessionManager;

    /**
     * Set by bindForLessonRecommendation and never cleared, so every later lesson start from this
     * view uses the thematic result code.
     */
    private boolean isLessonRecommendation;

    public LessonRecommendationsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LessonRecommendationsView(Context context) {
        super(context);
    }

    public LessonRecommendationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Written by LessonStartCallback.onLessonStarted and read when a close event arrives; it stays
     * 0 until a lesson has started.
     */
    int openedItemPosition;

    /**
     * Falls back to the daily code when the type is unknown. A BONUS_LESSON item gives 12342 on an
     * ordinary strip, but 12343 once a recommendation is bound. A null item gives 12341.
     */
    private int getDesiredLessonResultCode(LessonDTO item) {
        int resultCode = RESOLVE_DAILY_LESSON;

        if (item == null || item.getLessonType() == null)
            return resultCode;

        if (isLessonRecommendation)
            resultCode = RESOLVE_THEMATIC_RECOMMENDATION_LESSON;

        else if (item.getLessonType().equals(LessonType.BONUS_LESSON))
            resultCode = RESOLVE_BONUS_LESSON;

        return resultCode;
    }

    private void restyleForIsland() {
        // The null check stands in for all the bound views; before views are bound nothing is
        // restyled.
        if (weeklyLessonsSectionTitle != null) {
            weeklyLessonsSectionTitle.setVisibility(GONE);
            divider.setVisibility(GONE);
            openCatalogue.setVisibility(GONE);

            titleContainer.setPadding(titleContainer.getPaddingLeft(), 0, titleContainer.getPaddingRight(), titleContainer.getPaddingBottom());
            subTitle.setPadding(subTitle.getPaddingLeft(), Math.round(getResources().getDimension(R.dimen._4sdp)), subTitle.getPaddingRight(), Math.round(getResources().getDimension(R.dimen._3sdp)));
            UiUtils.setMargin(root, null, Math.round(getResources().getDimension(R.dimen._5sdp)), null, null);

            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._25ssp));
            CalligraphyUtils.applyFontToTextView(getContext(), title, MEDIUM_FONT_PATH);
            title.setTextColor(getResources().getColor(R.color.island_thematics_name_text_color));
            subTitle.setTextColor(getResources().getColor(R.color.island_thematics_name_text_color));
        }
    }

    public void handleCardAction(View clickedView, int position, DailyLessonBasicCardView.ClickAction action) {
        // Every action first posts LessonRecommendationItemViewClickedEvent, before the item is
        // checked.
        final LessonDTO item = adapter.getItem(position);
        ServiceBus.triggerEvent(new LessonRecommendationItemViewClickedEvent());
        switch (action) {
            case INFO: {
                // A locked bonus lesson only shakes the card's star. Any other card opens its
                // details; it counts as completed when bestResult is above 0, and as locked when
                // its subscription state is null or LOCKED.
                if (item.getLessonType().equals(LessonType.BONUS_LESSON) && item.getSubscriptionState() != null && item.getSubscriptionState().equals(SubscriptionState.LOCKED))
                    ((DailyLessonBasicCardView) clickedView).shakeStarAnim();
                else
                    LessonDetailsActivity_.intent(getContext())
                            .lessonId(item.getId())
                            .lessonType(item.getLessonType())
                            .lessonCompleted(item.getBestResult() > 0)
                            .lessonLocked(item.getSubscriptionState() == null || item.getSubscriptionState().equals(SubscriptionState.LOCKED))
                            .lessonName(item.getName())
                            .start();

                break;
            }
            case OPEN_LESSON: {
                if (item != null) {
                    // Tutorial cards, skeleton placeholders and items with id 0 are not started.
                    if (!item.getCardType().equals(LessonCardView.CardType.TUTORIAL_CARD) && !item.isSkeleton() && item.getId() != 0) {
                        final int desiredLessonResultCode = getDesiredLessonResultCode(item);
                        // The callback carries this view and the position so a started lesson can
                        // later be refreshed in place.
                        lessonManager.startLesson(getContext(), item, desiredLessonResultCode, new LessonStartCallback(this, position, item, clickedView));
                    }
                }
                break;
            }
            case ON_FOLLOW_US: {
                if (item != null) {
                    // Follow-us cards are told apart only by comparing their name with the same
                    // string resources bindForFollowUs used to build them.
                    if (item.getName().equals(getResources().getString(R.string.follow_us_facebook_title))) {
                        Intent facebook = getFacebookPageIntent(getContext().getPackageManager(), getResources().getString(R.string.facebook_link), getResources().getString(R.string.facebook_page_id));
                        getContext().startActivity(facebook);
                    } else if (item.getName().equals(getResources().getString(R.string.follow_us_instagram_title))) {
                        Uri uri = Uri.parse(getResources().getString(R.string.instagram_link));
                        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                        // Targets the Instagram app first; if no activity can handle that, the
                        // catch opens the same link without a package.
                        likeIng.setPackage("com.instagram.android");

                        try {
                            getContext().startActivity(likeIng);
                        } catch (ActivityNotFoundException e) {
                            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(getResources().getString(R.string.instagram_link))));
                        }

                    } else if (item.getName().equals(getResources().getString(R.string.follow_us_invite_title))) {
                        try {
                            // An analytics failure is swallowed so the contacts screen still
                            // opens.
                            AnalyticsManager_.getInstance_(getContext()).trackEvent(AnalyticsManager.CTAEvent.INVITE_BANNER_FOLLOW);
                        } catch (Exception e) {
                        }

                        ContactsActivity_.intent(getContext()).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * A null list leaves the view unchanged.
     */
    public void bindForBonusLessons(List<LessonDTO> bonusLessons, String description) {
        if (bonusLessons != null) {

            setTitle(getResources().getString(R.string.bonus_lessons_title), description);
            bindRecyclerView(bonusLessons);

            restyleForIsland();
        }
    }

    /**
     * The three cards exist only locally, and their names select the ON_FOLLOW_US branches in
     * handleCardAction.
     */
    public void bindForFollowUs(){
        setTitle(getResources().getString(R.string.follow_us_title), getResources().getString(R.string.follow_us_description));
        restyleForIsland();
        List<LessonDTO> listOfFollowUs = new ArrayList<>();
        listOfFollowUs.add(new LessonDTO(LessonCardView.CardType.FOLLOW_US_CARD, getResources().getString(R.string.follow_us_invite_title)));
        listOfFollowUs.add(new LessonDTO(LessonCardView.CardType.FOLLOW_US_CARD, getResources().getString(R.string.follow_us_facebook_title)));
        listOfFollowUs.add(new LessonDTO(LessonCardView.CardType.FOLLOW_US_CARD, getResources().getString(R.string.follow_us_instagram_title)));
        bindRecyclerView(listOfFollowUs);
    }

    public void bindForLessonRecommendation(LessonRecommendationsDTO recommendation) {
        if (recommendation != null) {
            isLessonRecommendation = true;

            weeklyLessonsSectionTitle.setText(recommendation.getCategoryName());
            setTitle(recommendation.getTitle(), recommendation.getDescription());
            bindRecyclerView(recommendation.getLessons());
        }
    }

    /**
     * The first call builds the adapter and configures the RecyclerView; later calls only clear it
     * and refill it with the new list.
     */
    public void bindRecyclerView(List<LessonDTO> allLessons) {

        if (adapter == null) {
            adapter = new DailyLessonCardAdapter(thematicRes) {
                @Override
                public void addNewItems(int position) {
                    // dont fetch for more, the recyclerview has the full set of collection already
                }
            };

            LinearLayoutManager layoutmanager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            weeklyLessonRecycleView.setLayoutManager(layoutmanager);
            weeklyLessonRecycleView.setHasFixedSize(true);
            weeklyLessonRecycleView.setItemAnimator(null);
            // RecyclerView rejects this flag once an adapter with observers is attached, so it is
            // set before setAdapter.
            adapter.setHasStableIds(true);
            weeklyLessonRecycleView.setAdapter(adapter);
        } else {
            adapter.clear();
        }

        // The listener is attached once and calls handleCardAction with the clicked position.
        if (dailyLessonItemClickListener == null) {
            dailyLessonItemClickListener = (clickedView, position, action) -> handleCardAction(clickedView, position, action);
            adapter.setClickListener(dailyLessonItemClickListener);
        }

        adapter.addAll(allLessons);
        adapter.notifyDataSetChanged();

    }

    public Intent getFacebookPageIntent(PackageManager pm, String url, String pageId) {
        try {
            if (pm.getApplicationInfo("com.ghost.android", 0).enabled) {
                url = "fb://page/" + pageId;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Runs once the views are bound; isDktMember sessions get extra bottom padding on root.
     */
    @AfterViews
    protected void init() {

        if (sessionManager.isDktMember())
            setBottomPadding(Math.round(getResources().getDimension(R.dimen._24sdp)));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears the catalogue guard and spinner on each attach, so the button works again when
        // the view comes back.
        setCatalogueButtonLoading(false);
        openCatalogueInProgress = false;
        ServiceBus.register(this);
    }

    @Subscribe
    public void onDailyLessonCloseEvent(DailyLessonCloseEvent event) {
        // Re-fetches only after a successful close while not on an island, using the id stored at
        // openedItemPosition.
        if (!onIsland && event.getResultCode().equals(DailyLessonCloseEvent.ResultCode.SUCCESS)) {
            reFetchLesson(adapter.getItem(openedItemPosition).getId());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ServiceBus.unregister(this);
    }

    private boolean openCatalogueInProgress;

    @Click(R.id.openCatalogue)
    void openCatalouge() {
        // The flag blocks repeated taps from starting the catalogue more than once until the next
        // attach resets it.
        if (!openCatalogueInProgress) {
            openCatalogueInProgress = true;
            setCatalogueButtonLoading(true);
            LessonCatalogueActivity_.intent(getContext()).start();
        }
    }

    private void setCatalogueButtonLoading(boolean loading) {
        // While loading, text and icon stay INVISIBLE so the button keeps its size; the spinner
        // uses GONE when hidden.
        openCatalogueText.setVisibility(loading ? INVISIBLE : VISIBLE);
        openCatalogueIcon.setVisibility(loading ? INVISIBLE : VISIBLE);
        openCatalogueLoading.setVisibility(loading ? VISIBLE : GONE);
    }

    public void setTitle(String theTitle, String subTitleStr) {
        if (title != null && subTitle != null) {
            title.setText(theTitle);
            subTitle.setText(subTitleStr);
        }
    }

    /**
     * Replaces the card at openedItemPosition with the fetched lesson; a failed request leaves the
     * card as it was.
     */
    @Background
    void reFetchLesson(int id) {
        lessonManager.getLesson(id, new Callback<LessonDTO>() {
            @Override
            public void success(LessonDTO lessonDTO, Response response) {
                adapter.refresh(openedItemPosition, lessonDTO);
                adapter.notifyItemChanged(openedItemPosition);
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    public void setThematicRes(ThematicRes thematicRes) {
        this.thematicRes = thematicRes;

        // The background changes only when views are bound; the adapter still receives the
        // resource on its first creation.
        if (root != null && thematicRes != null) {
            root.setBackgroundColor(getResources().getColor(thematicRes.getPrimaryColorRes()));
        }
    }

    public void setBottomPadding(int padding) {
        if (root != null)
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), padding);
    }

    public void setOnIsland(boolean onIsland) {
        this.onIsland = onIsland;
    }

    public void setLessonRecommendationsManager(LessonRecommendationsManager manager) {
        this.lessonRecommendationsManager = manager;
    }

    /**
     * Lets the host react when a tapped lesson turns out to be locked.
     */
    public interface LessonRecommendationsManager {

        void onLockedLessonClick();


    }

}
