/*
 * Shows one expandable card in an island list, bound either to a classroom or to a thematic. The
 * classroom bind fills only the header and a message or assignment badge. The thematic bind has
 * two layouts. Monster type 2 thematics get a header-only row with a lock, a star and a
 * minimum-stars line. All other thematics get a progress bar, counters and a vocabulary pie chart
 * inside a content area. changeExpandedState animates that area between zero height and a fixed
 * height, then reports the new state to an optional listener. The elevation flag is read from XML
 * attributes in the constructors and applied in init once the child views are bound.
 */
package com.application.xeropan.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.classroom.model.ClassRoomDTO;
import com.application.xeropan.models.dto.ThematicCollectedStarsDTO;
import com.application.xeropan.models.dto.ThematicDTO;
import com.application.xeropan.models.dto.ThematicPerfectLessonsDTO;
import com.application.xeropan.models.dto.ThematicVocabularyDTO;
import com.application.xeropan.models.enums.ThematicType;
import com.application.xeropan.utils.IslandRes;
import com.application.xeropan.utils.UiUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_island_thematic_list_item_view)
public class IslandThematicListItemView extends LinearLayout {
    /**
     * ANIM_TIME drives the pie chart's Y animation when expanding. FAST_ANIM times the arrow
     * rotation and the height animation.
     */
    private static final int ANIM_TIME = 300;
    private static final int FAST_ANIM = 150;

    /**
     * Used only to read the current user's pro status when deciding whether a monster type 2 row
     * is locked.
     */
    @App
    XeropanApplication app;

    /**
     * These view fields are null until the subclass binds them after inflation. Any field whose id
     * is missing from the layout stays null.
     */
    @ViewById
    CardView root;
    @ViewById
    LinearLayout openThematicListButton;
    @ViewById
    RelativeLayout contentContainer;
    @ViewById
    LinearLayout innerRoot;
    @ViewById
    ConstraintLayout headerContainer;

    @ViewById
    TextView title, subTitle, barChartCounter, minStarsForLevelUp;
    @ViewById
    TextView weakWordsCounter;
    @ViewById
    TextView strongWordsCounter;
    @ViewById
    TextView collectedStarsCounter;
    @ViewById
    TextView perfectLessonsCounter;
    @ViewById
    ImageView icon;
    @ViewById
    ImageView openIcon;
    @ViewById
    ImageView lessonCompletedIcon;
    @ViewById
    ImageView lockedIcon;
    @ViewById
    ImageView starIcon;
    @ViewById
    ImageView statusIndicator;
    @ViewById
    FrameLayout openIconContainer;
    @ViewById
    FrameLayout pieChartContainer;

    @ViewById
    ProgressBar progressBar;
    @ViewById
    PieChart pieChart;

    /**
     * Starts false. Only changeExpandedState flips it, and it flips as soon as the animations
     * start, not when they end.
     */
    private boolean isItemExpanded;
    /**
     * Stays true with the one-argument constructor, which reads no attributes.
     */
    private boolean isElevated = true;
    private ExpandedStateListener expandedStateListener;
    /**
     * Set only by the thematic bind. It stays null after a classroom bind, which is why
     * onthematicStatClick checks it.
     */
    private ThematicDTO thematic;

    public IslandThematicListItemView(Context context) {
        super(context);
    }

    public IslandThematicListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVariables(attrs);
    }

    public IslandThematicListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVariables(attrs);
    }

    /**
     * Reads index 0 of the styleable, defaulting to true. If anything throws, the trace is printed
     * and isElevated keeps its current value. The TypedArray is recycled only on the normal path.
     */
    private void initVariables(AttributeSet attrs) {
        try {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.IslandThematicListItemView_);
            isElevated = typedArray.getBoolean(0, true);
            typedArray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws a ring of two slices: known words (strong plus weak) and unknown words, each as a
     * percentage of the total. Example: strong 3, weak 2, unknown 5 gives a total of 10, so slices
     * of 50 and 50. The hole takes 80 percent of the radius, and labels, legend, description and
     * values are all off, so only the ring shows.
     */
    private void setPieChart(ThematicVocabularyDTO word) {
        if (pieChart != null) {
            ArrayList<PieEntry> entries = new ArrayList<>();
            float vocabSum = word.getStrong() + word.getWeak() + word.getUnknown();
            float strongAndWeak = word.getStrong() + word.getWeak();
            // Guards the divisions below. With zero words the container goes INVISIBLE, which
            // keeps its space in the layout, rather than GONE.
            if(vocabSum != 0f ) {
                pieChartContainer.setVisibility(VISIBLE);
                entries.add(new PieEntry((strongAndWeak / vocabSum) * 100));
                entries.add(new PieEntry(((vocabSum - strongAndWeak) / vocabSum) * 100));
                PieDataSet set = new PieDataSet(entries, "");
                set.setColors(Arrays.asList(getResources().getColor(R.color.pie_chart_progress),
                        getResources().getColor(R.color.pie_chart_base)));
                // A shift of 1 keeps a selected slice almost flush with the ring.
                set.setSelectionShift(1f);
                PieData data = new PieData(set);
                pieChart.setUsePercentValues(true);
                pieChart.setData(data);
                pieChart.setHoleRadius(80f);
                pieChart.setDrawHoleEnabled(true);
                pieChart.getDescription().setEnabled(false);
                pieChart.getLegend().setEnabled(false);
                pieChart.setDrawEntryLabels(false);
                pieChart.getData().setDrawValues(false);
                // Negative extra offsets shrink the margin the chart leaves around the ring.
                pieChart.setExtraOffsets(-5f, -5f, -5f, -5f);
                pieChart.invalidate();
            } else pieChartContainer.setVisibility(INVISIBLE);
        }
    }

    /**
     * The badge shows when either count is above zero. Example: 0 unread messages and 2 unresolved
     * assignments shows it. When shown, the title's end is tied to the badge's start with a _13sdp
     * margin, using a ConstraintSet cloned from the header. Hiding the badge leaves that
     * constraint as it is.
     */
    private void setVisibilityForBadge(int unreadMessage, int holeCount) {
        if ((unreadMessage > 0) || (holeCount > 0)) {
            statusIndicator.setVisibility(VISIBLE);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(headerContainer);
            constraintSet.connect(R.id.title, ConstraintSet.END, R.id.statusIndicator, ConstraintSet.START,
                    Math.round(getContext().getResources().getDimension(R.dimen._13sdp)));
            constraintSet.applyTo(headerContainer);
        } else statusIndicator.setVisibility(GONE);
    }

    /**
     * Hides the stats area and shows the teacher's name as the subtitle. Header clicks go to the
     * given listener. The icon depends on i: 0 picks variant a, 1 picks variant b, and any other
     * value, negatives included, picks variant c.
     */
    public void bind(ClassRoomDTO myClassesDTO, OnClickListener onClickListener, int i) {
        contentContainer.setVisibility(View.GONE);
        title.setText(myClassesDTO.getName());
        subTitle.setText(myClassesDTO.getTeacher().getFullName());
        subTitle.setVisibility(View.VISIBLE);
        headerContainer.setOnClickListener(onClickListener);
        progressBar.setVisibility(View.GONE);
        setVisibilityForBadge(myClassesDTO.getUnreadMessages(), myClassesDTO.getUnresolvedAssignments());

        switch (i){
            case 0: icon.setImageResource(R.drawable.ic_my_classes_a);
                break;
            case 1: icon.setImageResource(R.drawable.ic_my_classes_b);
                break;
            default:icon.setImageResource(R.drawable.ic_my_classes_c);
        }

    }

    /**
     * Keeps the thematic for later expand callbacks, then builds one of two layouts depending on
     * the thematic type. Nothing beyond the badge reset happens if the layout has no
     * openThematicListButton.
     */
    public void bind(ThematicDTO thematicDTO,
                     int minStars,
                     OnClickListener onClickListener,
                     IslandRes islandRes, boolean isPremiumUnlocked) {
        this.thematic = thematicDTO;
        statusIndicator.setVisibility(View.GONE);
        if (openThematicListButton != null) {
            if (thematicDTO.getThematicType() == ThematicType.MONSTER_2) {
                // The row counts as locked when the user lacks pro status and the premium flag is
                // false. Locked rows get the closed lock, an empty star, dark text and the
                // bar-chart background colour.
                if (!app.getCurrentUser().getState().getPayment().isProStatus() && !isPremiumUnlocked) {
                    lockedIcon.setImageResource(R.drawable.ic_thematic_locked);
                    starIcon.setImageResource(R.drawable.ic_thematic_empty_star);
                    minStarsForLevelUp.setTextColor(getResources().getColor(R.color.ux_general_dark_text));
                    innerRoot.setBackgroundColor(getResources().getColor(R.color.barChartColor));
                } else {
                    lockedIcon.setImageResource(R.drawable.ic_thematic_unlocked);
                    starIcon.setImageResource(R.drawable.ic_thematic_filled_star);
                    minStarsForLevelUp.setTextColor(getResources().getColor(R.color.goldColor));
                    innerRoot.setBackgroundColor(getResources().getColor(R.color.white));
                    UiUtils.setMargin(starIcon, null, null, Math.round(getResources().getDimension(R.dimen._10sdp)), null);
                }
                // A thematic whose name equals the localized map string hides the lock, star and
                // minimum-stars line. It always gets a white background, which overrides the
                // locked colour set above.
                if (thematicDTO.getName().equals(getResources().getString(R.string.gameHudItem_MAP))) {
                    lockedIcon.setVisibility(View.GONE);
                    starIcon.setVisibility(View.GONE);
                    minStarsForLevelUp.setVisibility(View.GONE);
                    innerRoot.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    minStarsForLevelUp.setText(getResources().getString(R.string.island_thematics_min_stars_to_level_up, minStars));
                    minStarsForLevelUp.setVisibility(View.VISIBLE);
                    starIcon.setVisibility(View.VISIBLE);
                    lockedIcon.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.INVISIBLE);
                icon.setImageResource(UiUtils.getDrawableResName(getContext(), thematicDTO.getIcon()));
                title.setText(thematicDTO.getName());

                openIconContainer.setVisibility(View.GONE);
                lessonCompletedIcon.setVisibility(View.GONE);
                headerContainer.setOnClickListener(onClickListener);
                // Sets a fixed _49sdp header height by changing the existing layout params in
                // place.
                headerContainer.getLayoutParams().height = Math.round(getResources().getDimension(R.dimen._49sdp));
                progressBar.setVisibility(View.GONE);
                // Returning here skips the progress bar tint at the end of the method.
                return;
            } else {
                minStarsForLevelUp.setVisibility(View.GONE);
                starIcon.setVisibility(View.GONE);
                lockedIcon.setVisibility(View.GONE);
                openIconContainer.setVisibility(View.VISIBLE);
                openThematicListButton.setOnClickListener(onClickListener);
                headerContainer.setOnClickListener(onClickListener);
                icon.setImageResource(UiUtils.getDrawableResName(getContext(), thematicDTO.getIcon()));
                title.setText(thematicDTO.getName());
                // With no statistic, the progress bar, counters and chart keep whatever an earlier
                // bind put in them.
                if (thematicDTO.getStatistic() != null) {
                    ThematicCollectedStarsDTO collectedStars = thematicDTO.getStatistic().getCollectedStar();
                    ThematicPerfectLessonsDTO perfectLessons = thematicDTO.getStatistic().getPerfectLessons();
                    ThematicVocabularyDTO vocabulary = thematicDTO.getStatistic().getVocabulary();

                    progressBar.setProgress(collectedStars.getPercentage());
                    // The completed icon shows only at exactly 100 percent.
                    lessonCompletedIcon.setVisibility(collectedStars.getPercentage() == 100 ? View.VISIBLE : View.GONE);
                    collectedStarsCounter.setText(getResources().getString(R.string.island_thematics_stat_counter,
                            collectedStars.getCurrent(), collectedStars.getMax()));
                    perfectLessonsCounter.setText(getResources().getString(R.string.island_thematics_stat_counter,
                            perfectLessons.getCurrent(), perfectLessons.getMax()));
                    setPieChart(vocabulary);
                    // Shows known words out of all words. Strong 3, weak 2, unknown 5 gives the
                    // values 5 and 10 to the counter string.
                    barChartCounter.setText(getResources().getString(R.string.island_thematics_stat_counter,
                            vocabulary.getStrong() + vocabulary.getWeak(),
                            vocabulary.getWeak() + vocabulary.getStrong() + vocabulary.getUnknown()));
                    weakWordsCounter.setText(String.valueOf(vocabulary.getWeak()));
                    strongWordsCounter.setText(String.valueOf(vocabulary.getStrong()));
                }
            }
            // Tints the progress drawable's second layer with the island colour using SRC_IN. If
            // the drawable is not a LayerDrawable or has fewer layers, the exception is printed
            // and the tint is skipped.
            try {
                ((LayerDrawable) progressBar.getProgressDrawable()).getDrawable(1)
                        .setColorFilter(ContextCompat.getColor(getContext(), islandRes.getProgressColorRes()), PorterDuff.Mode.SRC_IN);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collapsing turns the arrow to 180 degrees and animates the height to 0. Expanding turns it
     * back to 0 degrees, animates the height to the item content size and replays the pie chart.
     * Both animations start from the current height, so toggling mid-animation carries on from the
     * height reached so far. A listener that is set requires a bound thematic, because its id is
     * passed along.
     */
    @UiThread
    public void changeExpandedState() {
        if (isItemExpanded) {
            openIcon.animate().rotation(180).setDuration(FAST_ANIM).start();
            // Each frame writes the animated height back through setLayoutParams, which makes the
            // container lay itself out again.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(contentContainer.getLayoutParams().height, 0);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
                    layoutParams.height = value;
                    contentContainer.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.setDuration(FAST_ANIM);
            valueAnimator.start();
        } else {
            openIcon.animate().rotation(0).setDuration(FAST_ANIM).start();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(contentContainer.getLayoutParams().height,
                    Math.round(getResources().getDimension(R.dimen.island_thematics_item_content_height)));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
                    layoutParams.height = value;
                    contentContainer.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.setDuration(FAST_ANIM);
            valueAnimator.start();
            pieChart.animateY(ANIM_TIME);
        }
        // The flag changes before the animations finish, so the listener is told the state the row
        // is moving to.
        isItemExpanded = !isItemExpanded;
        if (expandedStateListener != null) {
            expandedStateListener.onExpandedStateChange(isItemExpanded, thematic.getId());
        }
    }

    /**
     * Does nothing if the flag already says expanded. Otherwise it runs the same toggle a click
     * would.
     */
    public void expandItem() {
        if (!isItemExpanded) {
            changeExpandedState();
        }
    }

    public LinearLayout getInnerRoot() {
        return innerRoot;
    }

    /**
     * Runs once the views are bound. The elevation comes from a dimension resource and is applied
     * only when the attribute allowed it. Touch is turned off so the pie chart only displays.
     */
    @AfterViews
    protected void init() {
        if (isElevated) {
            root.setCardElevation(Math.round(getResources().getDimension(R.dimen.island_thematics_item_elevation)));
        }
        pieChart.setOnChartValueSelectedListener(null);
        pieChart.setTouchEnabled(false);
    }

    /**
     * Toggles only for non monster type 2 thematics, and only after a thematic has been bound.
     */
    @Click(R.id.openIconContainer)
    public void onthematicStatClick() {
        if (thematic != null && thematic.getThematicType() != ThematicType.MONSTER_2) {
            changeExpandedState();
        }
    }

    /**
     * Receives the new expanded state and the id of the bound thematic after each toggle.
     */
    public interface ExpandedStateListener {
        void onExpandedStateChange(boolean isExpanded, int thematicId);
    }

    public void setExpandedStateListener(ExpandedStateListener expandedStateListener) {
        this.expandedStateListener = expandedStateListener;
    }
}
