/*
 * Renders one lesson row in a lesson list and turns taps on it into open-lesson events. bind
 * copies a LessonVM into the row: title, cover image, type icon and label, background, stars or
 * percentage, subscription tag and the assignment footer. It then fades the new parts in together
 * and enables the row for clicks. init keeps the row hidden and untappable until bind runs.
 * bindForClassroomAssignment stores the assignment first and then delegates to bind with
 * verifyAssignment set, so that assignment is kept. The lesson, assignment, mode and itemLocation
 * fields set during binding are read later by handleRootClick and onInfoIconClicked.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;

import com.application.xeropan.LessonListActivity;
import com.application.xeropan.R;
import com.application.xeropan.adapters.LessonRecyclerAdapter;
import com.application.xeropan.adapters.LessonRecyclerAdapter.ItemLocation;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.OpenGrammarLessonEvent;
import com.application.xeropan.core.event.OpenLessonEvent;
import com.application.xeropan.core.event.OpenLessonEventForContinue;
import com.application.xeropan.core.event.OpenLessonInfoEvent;
import com.application.xeropan.dkt.SessionManager;
import com.application.xeropan.models.PositionInfo;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.enums.LessonType;
import com.application.xeropan.models.enums.SubscriptionState;
import com.application.xeropan.models.viewmodel.LessonVM;
import com.application.xeropan.modules.tooltip.TooltipManager;
import com.application.xeropan.modules.tooltip.TooltipType;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.TimeUtils;
import com.application.xeropan.utils.UiUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_lesson_list_item)
public class LessonListItemView extends LinearLayout {

	// region UI
	@ViewById
	RelativeLayout root;
	@ViewById
	Space spaceHelper;
	@ViewById
	TextView lessonTitle;
	@ViewById
	ImageView coverImage;
	@ViewById
	TextView lessonTypeText;

	@ViewById
	ImageView lessonTypeIcon;
	@ViewById
	ImageView star1;
	@ViewById
	ImageView star2;
	@ViewById
	ImageView star3;
//endregion

	// region BEANS
	@Bean
	SessionManager sessionManager;
	@Bean
	TooltipManager tooltipManager;
	// endregion


	// region DATA
	@App
	XeropanApplication app;
	/**
	 * The last lesson passed to a bind call; getItemBg, getLessonTypeIcon, getLessonTypeLabel and
	 * both click handlers read it, so they assume bind has already run.
	 */
	LessonVM lesson;
	/**
	 * Set by bindForClassroomAssignment, or by bind when verifyAssignment is false; when it is
	 * null, the click events fall back to lesson.getAssignment().
	 */
	AssignmentDTO assignment;
	/**
	 * ON_EVALUATION makes a root tap post a continue event instead of an open event, and hides the
	 * info icon.
	 */
	private LessonRecyclerAdapter.ItemLocation itemLocation;
	// endregion

	@ViewById
	ConstraintLayout contentRoot;
	@ViewById
	LinearLayout starsContainer;
	@ViewById
	TextView percentage;
	@ViewById
	View percentageDivider;
	@ViewById
	LinearLayout bottomContainer;
	@ViewById
	TextView assignmentInfoLabel;
	@ViewById
	FrameLayout assignmentStatusIndicator;

	// region INVITATIONS
	@ViewById
	FriendsOnCardView friendsOnCardView;
	@ViewById
	SubscriptionStateTag subscriptionStateTag;
	@ViewById
	FrameLayout tooltipContainer;
	@ViewById
	FrameLayout invitationContainer;
	private ThematicInvitationItemView invitationItemView;
	/**
	 * Assigned only in bind; handleRootClick and setMarginsForItems call mode.equals, so they
	 * throw a NullPointerException if bind has not run.
	 */
	private LessonListActivity.Mode mode;
	private View.OnClickListener infoClickListener;
	@ViewById
	ConstraintLayout topContainer;
	@ViewById
	ConstraintLayout contentSplitContainer;
	@ViewById
	FrameLayout infoIconContainer;
	@ViewById
	ImageView infoIcon;

	// endregion

	private boolean isAnimationsRunning = false;
	/**
	 * Milliseconds, used both for each fade animator and as the duration of the combined
	 * AnimatorSet.
	 */
	private static final int FADE_IN_TIME = 500;


	/**
	 * Remembers the URL of the last image that loaded successfully, so rebinding the same lesson
	 * redisplays it without a fade.
	 */
	private String coverImageUrl;

	public LessonListItemView(Context context) {
		super(context);
	}

	/**
	 * Runs after view injection; the row stays disabled and its content invisible until bind
	 * enables them.
	 */
	@AfterViews
	void init() {
		root.setEnabled(false);
		root.setClickable(false);
		contentRoot.setVisibility(View.INVISIBLE);
		contentSplitContainer.setBackground(getResources().getDrawable(R.drawable.thematic_lesson_bg_without_shadow));
	}

	/**
	 * Starts from 2sdp above and below, then zeroes the margins at section edges. Example: an item
	 * that is both first and last in a non-grammar section ends with 0 top and 0 bottom. The
	 * last-in-list rule runs last, so it overrides the section rule.
	 */
	public void setMarginsForItems(PositionInfo positionInfo, boolean highlightedLastResultItem) {
		((LinearLayout.LayoutParams) root.getLayoutParams()).topMargin = (int) getResources().getDimension(R.dimen._2sdp);
		((LinearLayout.LayoutParams) root.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen._2sdp);

		if (positionInfo.isLastItemInSection()) {
			((LinearLayout.LayoutParams) root.getLayoutParams()).bottomMargin = 0;
		}

		if (positionInfo.isFirstItemInSection()) {
			((LinearLayout.LayoutParams) root.getLayoutParams()).topMargin = 0;
			// Only in grammar mode, and only when no last-result item is highlighted, does the
			// first item of a section get an 18sdp gap above it.
			if (mode.equals(LessonListActivity.Mode.GRAMMAR_LESSONS) && !highlightedLastResultItem) {
				((LinearLayout.LayoutParams) root.getLayoutParams()).topMargin = (int) getResources().getDimension(R.dimen._18sdp);
			}
		}

		if (positionInfo.isLastItemInList()) {
			// Reads the invitation container's visibility, so callers must decide that visibility
			// before calling this method.
			if (invitationContainer.getVisibility() == View.VISIBLE) {
				((LinearLayout.LayoutParams) root.getLayoutParams()).bottomMargin = 0;
			} else {
				((LinearLayout.LayoutParams) root.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen._18sdp);
			}
		}

	}

	/**
	 * Refreshes only the stars. The animated path goes from oldResult to bestResult and reports
	 * success after 600 ms. A null item does nothing and never calls the callback.
	 */
	public void updateStars(LessonVM item, boolean animateStars, SimpleSuccessCallback successCallback) {
		if (item != null) {
			this.lesson = item;
			if (animateStars) {
				UiUtils.updateStars(getContext(), star1, star2, star3, lesson.getOldResult(), lesson.getBestResult());
				// report success once the star animation has had time to finish
				new Handler().postDelayed(() -> {
					if (successCallback != null) {
						successCallback.success();
					}
				}, 600L);
			} else {
				UiUtils.setupStars(getContext(), star1, star2, star3, lesson.getBestResult(), false);
				if (successCallback != null) {
					successCallback.success();
				}
			}
		}
	}

	/**
	 * Convenience overload: the fallback image is used on cancel, and verifyAssignment is false,
	 * so the assignment comes from the lesson.
	 */
	public void bind(PositionInfo item, LessonVM lesson, LessonListActivity.Mode mode, boolean highlightLastResultitem, boolean animateStars, ItemLocation itemLocation) {
		bind(item,lesson, mode, highlightLastResultitem, animateStars,  true,  itemLocation, false);
	}

	public void bind(PositionInfo item, final LessonVM lesson, LessonListActivity.Mode mode, boolean highlightLastResultitem, boolean animateStars, boolean foolbakcImageOnCancel, ItemLocation itemLocation, boolean verifyAssignment) {
		this.lesson = lesson;
		this.mode = mode;
		this.itemLocation = itemLocation;
		// Mode and location are stored even when the lesson is null, but nothing else on the row
		// is touched.
		if (this.lesson==null) return;

		// The footer is hidden first so a recycled row does not keep the previous lesson's
		// assignment info.
		bottomContainer.setVisibility(GONE);

		if (lesson instanceof LessonDTO) {
			// With verifyAssignment set, the assignment already stored by
			// bindForClassroomAssignment is kept instead of being replaced.
			if (!verifyAssignment) {
				assignment = lesson.getAssignment();
			}
			if (this.lesson.getAssignment() != null) {
				bottomContainer.setVisibility(VISIBLE);
				setAssignmentInfo((LessonDTO) lesson);
			} else {
				bottomContainer.setVisibility(GONE);
			}
		}

		// A row with id 0 only gets its margins and returns before the content, the animations and
		// click enabling.
		if (lesson.getId()==0) {
			setMarginsForItems(item, highlightLastResultitem);
			return;
		}

		// The friends card needs a non-zero friend count, no assignment, and
		// sessionManager.isDktMember() being false.
		if (this.lesson.getAlliableFriends() != null && this.lesson.getAlliableFriends().getCount() != 0 && assignment == null && !sessionManager.isDktMember() ) {
			friendsOnCardView.bind(this.lesson.getAlliableFriends());
			friendsOnCardView.setVisibility(View.VISIBLE);
		} else {
			friendsOnCardView.setVisibility(View.GONE);
		}

		// Skeleton rows show the type text and stars immediately instead of fading them in.
		boolean fadeInAnimation = !lesson.isSkeleton();

		List<Animator> animatorList = new ArrayList<>();

		lessonTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
		// Turns literal backslash-n sequences in the name into real line breaks.
		lessonTitle.setText(lesson.getName().replace("\\n","\n"));
		lessonTitle.setVisibility(VISIBLE);
		infoIconContainer.setVisibility(VISIBLE);

		// Only the first bind reveals the content; later binds find it already visible and skip
		// the fade.
		if (contentRoot.getVisibility() == View.INVISIBLE) {
			if (UiUtils.isAnimationEnabled(getContext())) {
				AnimationHelper.alphaFadeInAnimation(contentRoot);
			} else {
				contentRoot.setVisibility(View.VISIBLE);
			}
		}

		if (getCoverImageUrl(lesson) != null) {
			// Same URL as the last successful load: it is redisplayed with NO_FADE. Otherwise a
			// listener handles the result: a cancel shows the fallback only if
			// foolbakcImageOnCancel is set, a failure always shows it, and a completed load
			// records the URL.
			if (coverImageUrl != null && !coverImageUrl.isEmpty() && coverImageUrl.equals(getCoverImageUrl(lesson))) {
				UiUtils.displayImage(getCoverImageUrl(lesson), coverImage, UiUtils.ImageOption.NO_FADE);
			} else {
				UiUtils.displayImage(getCoverImageUrl(lesson), coverImage, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						// Exceptions are printed and swallowed so they do not escape the image
						// loader's callback.
						try {
							if (foolbakcImageOnCancel) {
								setFallbackImage();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						try {
							setFallbackImage();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						coverImageUrl = getCoverImageUrl(lesson);
					}
				}, UiUtils.ImageOption.DEFAULT);
			}
		} else {
			setFallbackImage();
		}

		// A value of 0 from either helper means this lesson type has no icon or no label.
		int lessonTypeIconREsID = getLessonTypeIcon();
		int lessonTypeLabelResID = getLessonTypeLabel();

		// With an icon the type text sits flush against it; without one it gets an 8sdp start
		// margin instead.
		if (lessonTypeIconREsID != 0) {
			lessonTypeIcon.setImageResource(lessonTypeIconREsID);
			lessonTypeIcon.setVisibility(VISIBLE);
			ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lessonTypeText.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			lessonTypeText.setLayoutParams(params);
		} else {
			lessonTypeIcon.setVisibility(GONE);
			ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lessonTypeText.getLayoutParams();
			params.setMargins(Math.round(getContext().getResources().getDimension(R.dimen._8sdp)), 0, 0, 0);
			lessonTypeText.setLayoutParams(params);
		}

		contentSplitContainer.setBackground(getResources().getDrawable(getItemBg()));

		if (!this.lesson.isSkeleton()) {

			// Example: GRAMMAR with readTime 5 formats TypeFormat(grammar label, x_minute(5)).
			// Without a readTime, only the placeholder minute string is shown, even when a type
			// label exists.
			if (lessonTypeLabelResID != 0) {
				if (this.lesson.getReadTime()!=null)  {
					String typeWithDuration = getContext().getResources().getString(R.string.LessonListItemView_TypeFormat, getResources().getString(lessonTypeLabelResID), getContext().getResources().getString(R.string.x_minute, this.lesson.getReadTime()));
					lessonTypeText.setText(typeWithDuration);
				} else {
					lessonTypeText.setText( getContext().getResources().getString(R.string.x_minute, getContext().getResources().getString(R.string.mock_read_time)));
				}
			} else {
				if (this.lesson.getReadTime()!=null) {
					lessonTypeText.setText( getContext().getResources().getString(R.string.x_minute, this.lesson.getReadTime()));
				} else {
					lessonTypeText.setText( getContext().getResources().getString(R.string.x_minute, getContext().getResources().getString(R.string.mock_read_time)));
				}
			}

			// Fade animators are collected here and started together as one set near the end of
			// bind.
			if (fadeInAnimation) {
				animatorList.add(AnimationHelper.buildAlphaFadeInAnimation(lessonTypeText, FADE_IN_TIME));
			} else {
				lessonTypeText.setVisibility(VISIBLE);
			}

			animatorList.add(AnimationHelper.buildAlphaFadeInAnimation(infoIconContainer, FADE_IN_TIME));
			if (animateStars) {
				UiUtils.updateStars(getContext(), star1, star2, star3, this.lesson.getOldResult(), this.lesson.getBestResult());
			} else {
				UiUtils.setupStars(getContext(), star1, star2, star3, this.lesson.getBestResult(), false);
			}

			// Weekly (DAILY) rows show a percentage with a 9sdp start margin instead of stars. All
			// other types use a 4sdp margin and show the stars container.
			if (lesson!=null && lesson.getLessonType() == LessonType.DAILY) {
				Log.d("STARS", "Set stars for"+lessonTitle+(this.lesson.getLessonType() == LessonType.DAILY ? "GONE" : "VISIBLE"));
				starsContainer.setVisibility(GONE);
				percentageDivider.setVisibility(GONE);
				setPercentageMargins(Math.round(getResources().getDimension(R.dimen._9sdp)), 0,0,0);
				percentage.setVisibility(VISIBLE);
			} else {
				setPercentageMargins((int) Math.round(getResources().getDimension(R.dimen._4sdp)), 0,0,0);
				if (fadeInAnimation) {
					animatorList.add(AnimationHelper.buildAlphaFadeInAnimation(starsContainer, FADE_IN_TIME));
				} else {
					starsContainer.setVisibility(VISIBLE);
				}
			}


			// The invitation needs a row that is not on evaluation, the last item of section 0,
			// and hasToShowInvitationTooltip returning true. In any other case the container is
			// emptied and the reference dropped, so the next match builds a new view.
			if (itemLocation != ItemLocation.ON_EVALUATION && item.isLastItemInSection() && item.getSectionPosition() == 0 && hasToShowInvitationTooltip()) {
				invitationContainer.setVisibility(VISIBLE);
				// An existing invitation view is rebound instead of added again, so the container
				// holds at most one.
				if (invitationItemView == null) {
					invitationItemView = ThematicInvitationItemView_.build(getContext());
					invitationItemView.bind(app.getCurrentUser().getState().getPayment().isProStatus());
					invitationContainer.addView(invitationItemView);
				} else {
					invitationItemView.bind(app.getCurrentUser().getState().getPayment().isProStatus());
				}

			} else {
				invitationContainer.removeAllViews();
				invitationContainer.setVisibility(GONE);
				invitationItemView = null;
			}


			if (lesson.showChatbotTooltip() && tooltipManager.shouldShow(TooltipType.CHAT_BOT_THEMATIC) ) {
				tooltipContainer.setVisibility(VISIBLE);
				tooltipManager.createTooltip(getContext(), TooltipType.CHAT_BOT_THEMATIC, tooltipContainer);
			} else {
				tooltipContainer.setVisibility(GONE);
			}

		}

		// When the AB flag shows the pro label to everyone, the tag uses the subscription state
		// without the pro state and skeleton rows are left untouched. Otherwise pro users never
		// see the tag, and other users get it faded in.
		if (app.getCurrentUser().getAbInfo().isProLabelVisibleToEveryone()) {
			if (!this.lesson.isSkeleton()) {
				subscriptionStateTag.setVisibility(VISIBLE);
				subscriptionStateTag.bind(lesson.getSubscriptionStateWithoutProState().equals(SubscriptionState.LOCKED));
			}
		} else {
			if (app.getCurrentUser()!=null && app.getCurrentUser().getState().getPayment().isProStatus()) {
				subscriptionStateTag.setVisibility(GONE);
			} else {
				if (!this.lesson.isSkeleton()) {
					subscriptionStateTag.bind(lesson.getSubscriptionState().equals(SubscriptionState.LOCKED));
					animatorList.add(AnimationHelper.buildAlphaFadeInAnimation(subscriptionStateTag, FADE_IN_TIME));
				} else {
					subscriptionStateTag.setVisibility(GONE);
				}
			}
		}


		// Runs after the invitation branch because the last-in-list margin depends on whether the
		// invitation is visible.
		setMarginsForItems(item, highlightLastResultitem);


		if (animatorList.size() > 0) {
			AnimatorSet set = new AnimatorSet();
			// playTogether starts all fades at once, and setDuration overrides each animator's own
			// duration.
			set.playTogether(animatorList.toArray(new ObjectAnimator[animatorList.size()]));
			set.setDuration(FADE_IN_TIME);
			set.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animator) {
					isAnimationsRunning = true;
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					isAnimationsRunning = false;
				}

				@Override
				public void onAnimationCancel(Animator animator) {
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}
			});
			// While an earlier set is still running, this new set is built but never started.
			if (!isAnimationsRunning) {
				set.start();
			}
		}


		// The row only becomes tappable once a real, non-placeholder lesson has been fully bound.
		root.setEnabled(true);
		root.setClickable(true);

		// The listener is reattached on every bind because onInfoIconClicked removes it after the
		// first tap.
		if (itemLocation != ItemLocation.ON_EVALUATION ) {
			infoIconContainer.setFocusable(true);
			infoIconContainer.setClickable(true);
			infoClickListener = this::onInfoIconClicked;
			infoIconContainer.setOnClickListener(infoClickListener);
		} else {
			infoIconContainer.setVisibility(GONE);
		}


	}

	/**
	 * Posts the info event with the stored assignment, or the lesson's own assignment if none is
	 * stored. It then detaches itself, so repeated taps post nothing until the next bind.
	 */
	public void onInfoIconClicked(View view) {
		ServiceBus.triggerEvent(new OpenLessonInfoEvent(lesson, assignment == null ? lesson.getAssignment() : assignment));
		infoIconContainer.setOnClickListener(null);
	}


	/**
	 * A null type keeps the thematic background. LESSON picks the video or audio background
	 * depending on hasVideo.
	 */
	protected int getItemBg() {
		int bg = R.drawable.thematic_lesson_bg;
		if (lesson.getLessonType()==null) return bg;
		switch (lesson.getLessonType()) {
			case EXPRESSION_LEARNER:
			case VOCABULARY_PRACTICE:
				bg = R.drawable.expression_lesson_bg;
				break;
			case LESSON:
				bg = lesson.hasVideo() ? R.drawable.video_lesson_bg : R.drawable.audio_lesson_bg;
				break;
			case PRONUNCIATION_LESSON:
				bg = R.drawable.pronunciation_lesson_bg;
				break;
			case CHAT_BOT:
				bg = R.drawable.speaking_lesson_bg;
				break;
			case GRAMMAR:
			case GRAMMAR_PRACTICE:
				bg = R.drawable.grammar_lesson_bg;
				break;
			case DAILY:
				bg = R.drawable.weekly_lesson_bg;
				break;
			case BONUS_LESSON:
				bg = R.drawable.bonus_lesson_bg;
				break;
			default:
				bg = R.drawable.thematic_lesson_bg;
				break;
		}
		return bg;
	}


	/**
	 * A null type gets the expression-learner icon. DAILY, BONUS_LESSON and every unlisted type
	 * return 0, which makes bind hide the icon.
	 */
	protected int getLessonTypeIcon() {
		if (lesson.getLessonType()==null) return R.drawable.lesson_type_icon_expression_learner;
		switch (lesson.getLessonType()) {
			case EXPRESSION_LEARNER:
			case VOCABULARY_PRACTICE:
				return R.drawable.lesson_type_icon_expression_learner;
			case GRAMMAR:
			case GRAMMAR_PRACTICE:
				return R.drawable.lesson_type_icon_grammar;
			case LESSON:
				return lesson.hasVideo() ? R.drawable.lesson_type_icon_lesson : R.drawable.lesson_type_icon_lesson_audio;
			case PRONUNCIATION_LESSON:
				return R.drawable.lesson_type_icon_pronunciation;
			case CHAT_BOT:
				return R.drawable.lesson_type_icon_chatbot;
			case CHECKPOINT:
				return R.drawable.lesson_type_icon_checkpoint;
		}
		return 0;
	}

	/**
	 * A null type gets the video label. CHECKPOINT and unlisted types return 0, so a checkpoint
	 * row shows an icon but only the minute text.
	 */
	protected int getLessonTypeLabel() {
		if (lesson.getLessonType()==null) return R.string.LessonListItemView_Type_VIDEO_LESSON;
		switch (lesson.getLessonType()) {
			case EXPRESSION_LEARNER:
			case VOCABULARY_PRACTICE:
				return R.string.LessonListItemView_Type_EXPRESSION_LEARNER;
			case GRAMMAR:
				return R.string.LessonListItemView_Type_GRAMMAR;
			case GRAMMAR_PRACTICE:
				return R.string.LessonListItemView_Type_GRAMMAR_PRACTICE;
			case LESSON:
				return lesson.hasVideo() ? R.string.LessonListItemView_Type_VIDEO_LESSON : R.string.LessonListItemView_Type_AUDIO_LESSON;
			case PRONUNCIATION_LESSON:
				return R.string.LessonListItemView_Type_PRONUNCIATION;
			case CHAT_BOT:
				return R.string.LessonListItemView_Type_CHATBOT;
			case DAILY:
				return R.string.LessonListItemView_Type_WEEKLY;
			case BONUS_LESSON:
				return R.string.LessonListItemView_Type_BONUS;
		}
		return 0;
	}

	/**
	 * Grammar mode is checked before location, so grammar rows never post the continue event.
	 * OVERALL_LESSON and GRAMMAR_OVERALL_LESSON are flagged as single-lesson levels.
	 */
	@Click(R.id.root)
	public void handleRootClick() {
		if (mode.equals(LessonListActivity.Mode.GRAMMAR_LESSONS)) {
			boolean hasSingleLessonInLevel = lesson.getLessonType() == LessonType.OVERALL_LESSON || lesson.getLessonType() == LessonType.GRAMMAR_OVERALL_LESSON;
			org.greenrobot.eventbus.EventBus.getDefault().post(new OpenGrammarLessonEvent(lesson, hasSingleLessonInLevel, assignment == null ? this.lesson.getAssignment() : assignment));
		} else if (itemLocation == ItemLocation.ON_EVALUATION) {
			org.greenrobot.eventbus.EventBus.getDefault().post(new OpenLessonEventForContinue(lesson));
		}else {
			org.greenrobot.eventbus.EventBus.getDefault().post(new OpenLessonEvent(lesson, assignment == null ? this.lesson.getAssignment() : assignment));
		}
	}

	/**
	 * Stores the assignment before delegating to bind so that verifyAssignment=true keeps it. When
	 * the assignment has no lessons or the lesson id is 0, the row is blanked by hand instead of
	 * being bound.
	 */
	public void bindForClassroomAssignment(PositionInfo positionInfo, AssignmentDTO assignment, LessonDTO lesson, LessonListActivity.Mode mode, boolean highClassroomLastresultItem, boolean animateStars, String retryAssignmentId, int retryLessonId) {
		this.assignment = assignment;
		if (this.assignment.getXeroLessons()==null || lesson.getId()==0) {
			lessonTitle.setText("");
			lessonTypeText.setText("");
			lessonTypeIcon.setVisibility(View.GONE);
			infoIconContainer.setVisibility(GONE);
			Log.d("STARS", "Set stars for" + lessonTitle + "GONE (NO LESSON)");
			starsContainer.setVisibility(View.GONE);
			friendsOnCardView.setVisibility(View.GONE);
			subscriptionStateTag.setVisibility(GONE);
			UiUtils.displayImage("", coverImage, UiUtils.ImageOption.NO_FADE);
			contentSplitContainer.setBackground(getResources().getDrawable(R.drawable.thematic_lesson_bg));
		} else {
			// A cancelled image load leaves the current image here, because foolbakcImageOnCancel
			// is false.
			bind(positionInfo, lesson, mode, highClassroomLastresultItem, animateStars, false, ItemLocation.ON_LESSON_LIST, true);
			// The percentage appears only when the student has a result for this lesson. The
			// divider and stars are added for every type except DAILY.
			if (this.assignment.getMyResultByLessonId(lesson.getId())!=null) {
				percentage.setText(getContext().getResources().getString(R.string.percent, String.valueOf(lesson.getPercentage())));
				percentage.setVisibility(View.VISIBLE);
				if (lesson.getLessonType()!= LessonType.DAILY) {
					starsContainer.setVisibility(View.VISIBLE);
					percentageDivider.setVisibility(View.VISIBLE);
				} else {
					percentageDivider.setVisibility(View.GONE);
				}
			} else {
				percentageDivider.setVisibility(View.GONE);
				percentage.setVisibility(View.GONE);
			}
		}
		// Forces the footer visible, overriding the hide that bind applies when the lesson has no
		// assignment of its own.
		bottomContainer.setVisibility(VISIBLE);
		setAssignmentInfo(lesson);
		// The retry tooltip appears only on the row whose assignment id and lesson id both match
		// the retry target.
		if (assignment.getId()!=null && assignment.getId().equals(retryAssignmentId) && lesson != null && lesson.getId() == retryLessonId) {
			showAssignmentRetryTooltipIfNeeded();
		}
		// Here the friends card is filled from the assignment's student assignments instead of the
		// lesson's friends.
		if (assignment.getStudentAssignments()!=null && assignment.getStudentAssignments().size()!=0 && this.assignment != null && !sessionManager.isDktMember()) {
			friendsOnCardView.bind(assignment);
			friendsOnCardView.setVisibility(View.VISIBLE);
		} else {
			friendsOnCardView.setVisibility(View.GONE);
		}
	}

	/**
	 * If voluntary, status or deadline is missing, the method returns and the label keeps its
	 * previous text. Otherwise it builds "status: deadline - voluntary" for OPEN. LATE_SUBMISSION
	 * and COMPLETED use the student's own solution date. The ISO 8601 strings are converted to
	 * epoch millis before formatting.
	 */
	private void setAssignmentInfo(LessonDTO lesson) {
		if (assignment.getVoluntary()==null||assignment.getStatus()==null||assignment.getDeadline()==null) {
			return;
		}
		String voluntary = "";
		if (assignment.getVoluntary()) {
			voluntary = getContext().getResources().getString(R.string.assignment_voluntary);
		} else {
			voluntary = getContext().getResources().getString(R.string.assignment_obligatory);
		}
		switch (assignment.getAssignmentCompletionStatus(lesson.getId())) {
			case OPEN:
				assignmentInfoLabel.setText(getContext().getResources().getString(R.string.assignment_status_open) +": " +TimeUtils.makeTimeStamp(TimeUtils.getEpochMillisFromIso8601(assignment.getDeadline())) + " - " + voluntary);
				assignmentStatusIndicator.setBackgroundResource(R.drawable.background_circle_blue);
				break;
			case LATE_SUBMISSION:
				assignmentInfoLabel.setText(getContext().getResources().getString(R.string.assignment_status_late) + " " + TimeUtils.makeTimeStamp(TimeUtils.getEpochMillisFromIso8601(assignment.getMyResultByLessonId(lesson.getId()).getSolutionDate())) + " - " + voluntary);
				assignmentStatusIndicator.setBackgroundResource(R.drawable.background_circle_orange);
				break;
			case MISSED:
				assignmentInfoLabel.setText(getContext().getResources().getString(R.string.assignment_status_missed)  + " - " + voluntary);
				assignmentStatusIndicator.setBackgroundResource(R.drawable.background_circle_red);
				break;
			case COMPLETED:
				assignmentInfoLabel.setText(getContext().getResources().getString(R.string.assignment_status_completed) + " " + TimeUtils.makeTimeStamp(TimeUtils.getEpochMillisFromIso8601(assignment.getMyResultByLessonId(lesson.getId()).getSolutionDate())) + " - " + voluntary);
				assignmentStatusIndicator.setBackgroundResource(R.drawable.background_circle_green);
				break;
		}

	}


	private boolean hasToShowInvitationTooltip(){
		if (assignment!=null || sessionManager.isDktMember()) {
			return false;
		}
		return false;
	}

	/**
	 * Assumes a RelativeLayout parent. The tooltip gets the default side margin left and right,
	 * 9sdp above and 7sdp below.
	 */
	private void showAssignmentRetryTooltipIfNeeded() {
		if (tooltipManager.shouldShow(TooltipType.CLASSROOM_RETRY_RESOLVE_ASSIGNMENT)) {
			tooltipContainer.setVisibility(VISIBLE);
			RelativeLayout.LayoutParams locaparams = ((RelativeLayout.LayoutParams) tooltipContainer.getLayoutParams());
			locaparams.setMargins(Math.round(getContext().getResources().getDimension(R.dimen.ux_default_side_margin)), Math.round(getContext().getResources().getDimension(R.dimen._9sdp)), Math.round(getContext().getResources().getDimension(R.dimen.ux_default_side_margin)), Math.round(getContext().getResources().getDimension(R.dimen._7sdp)));
			tooltipContainer.setLayoutParams(locaparams);
			tooltipManager.createTooltip(getContext(), TooltipType.CLASSROOM_RETRY_RESOLVE_ASSIGNMENT, tooltipContainer);

		} else {
			tooltipContainer.setVisibility(GONE);
		}
	}

	/**
	 * Also reveals the content the same way bind does, since a failed load can happen while the
	 * content is still invisible.
	 */
	private void setFallbackImage() {
		if (coverImage != null) {
			coverImage.setImageResource(R.drawable.szokartya_loading);
			if (contentRoot.getVisibility() == View.INVISIBLE) {
				if (UiUtils.isAnimationEnabled(getContext())) {
					AnimationHelper.alphaFadeInAnimation(contentRoot);
				} else {
					contentRoot.setVisibility(View.VISIBLE);
				}
			}
		}
	}


	/**
	 * Uses the portrait image when it is non-empty. Otherwise it returns the plain cover, which
	 * may be null, and bind then shows the fallback.
	 */
	private String getCoverImageUrl(LessonVM lesson) {
		if (lesson.getPortraitCoverImage() != null && !lesson.getPortraitCoverImage().isEmpty()) {
			return lesson.getPortraitCoverImage();
		} else {
			return lesson.getCoverImage();
		}
	}


	/**
	 * Callers only ever pass a start margin. The cast assumes percentage sits inside a
	 * ConstraintLayout.
	 */
	private void setPercentageMargins(int start, int top, int end, int bottom) {
		if (percentage != null) {
			ConstraintLayout.LayoutParams paramsElevatedPosition = (ConstraintLayout.LayoutParams) percentage.getLayoutParams();
			paramsElevatedPosition.setMargins(start, top, end, bottom);
			percentage.setLayoutParams(paramsElevatedPosition);
		}
	}
}
