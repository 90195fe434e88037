/*
 * Shows a lesson's expressions as a horizontal pager of cards, optionally with one advertisement
 * card inserted among them, inside a page of a larger ContentActivity pager. init() builds one
 * ExpressionDetailsView per expression and keeps `cards` index-aligned with the adapter pages,
 * then sizes the cards once from the first card's measured layout. cardChangeListener drives
 * everything per page: it hands audio from the old card to the new one, preloads audio ahead,
 * moves the shop hint, and reports last/not-last to an OnEndCardListener that locks or unlocks the
 * outer pager. The "next" controls are hidden while dragging and shown only when the pager settles
 * on the last card. Tutorial and shop requests leave as ServiceBus events.
 */
package com.application.xeropan.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.application.xeropan.BaseContentActivity;
import com.application.xeropan.ContentActivity;
import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XTextView;
import com.application.xeropan.core.event.Event;
import com.application.xeropan.core.event.FontScaleIncreasedDialogHandledEvent;
import com.application.xeropan.core.event.OpenShopFromExpressionCardEvent;
import com.application.xeropan.core.event.ShowExpressionCardTutorialEvent;
import com.application.xeropan.interfaces.ClickableStringCallback;
import com.application.xeropan.models.ImageSpanDelegate;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.utils.AnimateViewVisibilityInvoker;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.CenteredImageSpan;
import com.application.xeropan.utils.RunTask;
import com.application.xeropan.utils.ScrollStateSwitcherViewPager;
import com.application.xeropan.utils.UiUtils;
import com.application.xeropan.views.wordcard.WordCardsAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_wordcards)
public class WordCardsFragment extends Fragment {

	// <editor-fold desc="Params">

	private static final int DEFAULT_ADVERTISEMENT_POSITION = 3;

	/**
	 * Vertical bias given to every card unless the small-screen branch in init() switches to 0.
	 */
	private static final float DEFAULT_CARD_VERTICAL_BIAS = 0.08f;
	/**
	 * Card widths as fractions of the screen width; the LARGE values replace the DEFAULT ones when
	 * the first card's example sentence fits above the next button.
	 */
	private static final float DEFAULT_CARD_WIDTH_PERCENT = 0.72f;
	private static final float LARGE_CARD_WIDTH_PERCENT = 0.87f;
	private static final float DEFAULT_TABLET_CARD_WIDTH_PERCENT = 0.57f;
	private static final float LARGE_TABLET_CARD_WIDTH_PERCENT = 0.68f;

	@ViewById TestDescription testDescription;
	@ViewById LinearLayout rootLayout;
	@ViewById ScrollStateSwitcherViewPager viewPager;
	@ViewById RelativeLayout next;
	@ViewById UxMainButtonView nextButton;
	@ViewById XTextView nextTextView;
	@ViewById RelativeLayout becomeProBottomHintContainer;
	@ViewById TextView becomeProBottomHint;
	@ViewById Guideline guideline2;

	/**
	 * Fade-out of the `next` container started on drag; cancelled when the pager settles on the
	 * last card so the fade-in can take over.
	 */
	ObjectAnimator anim;

	WordCardsAdapter adapter;
	@App XeropanApplication app;
	/**
	 * Also kept as instance state, so a recreated fragment still adds the advertisement card.
	 */
	@FragmentArg @InstanceState boolean needToShowAdvertisement;
	@FragmentArg ArrayList<ExpressionDTO> expressionDTOs;
	private LessonDTO lesson;

	/**
	 * These two flags are only declared in the code shown here.
	 */
	private boolean becomeProHintVisible;
	private boolean becomeProHintAnimInProgress;

	private View.OnClickListener customClickListener;
	private AnimateViewVisibilityInvoker animateViewVisibilityInvoker;

	int pageId;

	OnEndCardListener listener;
	OnRunAnim onRunAnimLister;
	ViewPager.OnPageChangeListener contentActivityListener;

	/**
	 * True while the `next` fade-out runs; the end listener resets it.
	 */
	boolean fadeOutAnim = false;

	private boolean disableFavouriteFunction = false;

	/**
	 * Pager index of the current page; onPageSelected updates it before checking whether this is
	 * the last page.
	 */
	int selectedCard = 0;

	/**
	 * Previous page index, used to reset that card's player speed and hide its shop hint before it
	 * is overwritten.
	 */
	int prevCardIndex;

	int loadedCounter = 0;
	private int advertisementPosition = DEFAULT_ADVERTISEMENT_POSITION;

	/**
	 * Index-aligned with the adapter pages, including the advertisement card, so `cards.get(i)` is
	 * the card on pager page i. Set to null by clear().
	 */
	List<ExpressionDetailsView> cards = new ArrayList<>();

	/**
	 * Ensures the first-card layout check resizes cards at most once, and that the advertisement
	 * card is adjusted at most once.
	 */
	boolean isSmallScreenHandled = false;
	boolean isAdBiasSet = false;
	private float cardVerticalBias = DEFAULT_CARD_VERTICAL_BIAS;

	// </editor-fold>

	// <editor-fold desc="Private methods">

	private void adjustClickableText(final Spannable spannable, final int startIndex, final int endIndex, final Context context, final ClickableStringCallback callback) {
		// Renders the range as underlined dark text and runs the callback when it is tapped. The
		// TextView must use LinkMovementMethod for clicks to arrive.
		ClickableSpan textClickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (callback != null) callback.execute();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				final Resources resources = context.getResources();
				ds.setColor(resources.getColor(R.color.ux_general_dark_text));
				ds.setUnderlineText(true);
			}
		};

		// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the range out of the link.
		spannable.setSpan(textClickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Replaces the range with a square drawable sized from the hint icon dimension, lifted by a
	 * small bottom margin. A null spannable makes this a no-op.
	 */
	private void adjustImageSpan(@Nullable final Spannable spannable, final int startIndex, final int endIndex, final Context context, final ImageSpanDelegate imageSpanDelegate) {
		final Resources resources = getResources();
		final int widthAndHeight = Math.round(resources.getDimension(R.dimen.become_pro_bottom_hint_icon_size));
		final int bottomMargin = Math.round(resources.getDimension(R.dimen._4sdp));
		final int resId = imageSpanDelegate.getDrawableResId();

		final CenteredImageSpan imageSpan = new CenteredImageSpan(context, resId, widthAndHeight, widthAndHeight, bottomMargin);
		if (spannable != null) spannable.setSpan(imageSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Picks where the advertisement card goes. Null or empty gives 0. With fewer than 4
	 * expressions it goes before the last card, except with one expression, where it goes after
	 * it: 1 → 1, 2 → 1, 3 → 2. With 4 or more it is 3, after the third card.
	 */
	private int calculateAdvertisementPosition() {
		return expressionDTOs == null || expressionDTOs.size() == 0 ? 0 :
				expressionDTOs.size() < DEFAULT_ADVERTISEMENT_POSITION + 1 ?
						(expressionDTOs.size() == 1 ? 1 : expressionDTOs.size() - 1) : DEFAULT_ADVERTISEMENT_POSITION;
	}

	/**
	 * The tutorial is shown only if it was never counted, and it waits while the font-scale dialog
	 * is still pending. onFontScaleIncreasedDialogHandledEvent retries once that dialog is done.
	 */
	private boolean hasToShowNextCardTutorial() {
		return app.getSettings().getExpressionCardOnboardingCount() == 0 && !getContentActivity().hasToShowFontScaleIncreasedDialog();
	}

	private boolean isSampleLesson() {
		if (getContentActivity() != null) {
			if (getContentActivity() instanceof BaseContentActivity) {
				return ((BaseContentActivity) getActivity()).isSampleLesson();
			}
		}
		return false;
	}

	private View.OnClickListener provideNextClickListener() {
		return new WordCardsClickListener(this);
	}

	/**
	 * Guards only against a null or empty list; the index itself must be a valid card index.
	 */
	private void resetMediaPlayerSpeed(final int position) {
		if (cards != null && cards.size() > 0) {
			if (cards.get(position) != null) {
				cards.get(position).resetMediaPlayer();
			}
		}
	}

	/**
	 * Builds the hint text as the emoji string followed by the hint text. The image span covers
	 * the emoji string except its last char. The clickable span covers the rest. The click opens
	 * the shop only for a user who is signed in and not pro, outside sample lessons. A transparent
	 * highlight color hides the selection flash when the link is tapped.
	 */
	private void setBecomeProBottomHint() {
		if (isAdded() && becomeProBottomHint != null) {
			final Resources resources = getResources();
			final String lightningEmoji = resources.getString(R.string.become_pro_bottom_hint_emoji);
			final String becomeProBottomHint = lightningEmoji + resources.getString(R.string.become_pro_bottom_hint);

			final SpannableString stringForBecomeProBottomHint = new SpannableString(becomeProBottomHint);

			adjustImageSpan(stringForBecomeProBottomHint, 0, lightningEmoji.length() - 1, getContext(), new ImageSpanDelegate(getResources().getString(R.string.become_pro_bottom_hint_emoji), R.drawable.crown_hint));
			adjustClickableText(stringForBecomeProBottomHint, lightningEmoji.length(), becomeProBottomHint.length(), getContext(), new ClickableStringCallback() {
				@Override
				public void execute() {
					if (isAdded() && !isSampleLesson() &&
							app.getCurrentUser() != null && !app.getCurrentUser().getState().getPayment().isProStatus()) {
						ServiceBus.triggerEvent(new OpenShopFromExpressionCardEvent());
					}
				}
			});
			this.becomeProBottomHint.setText(stringForBecomeProBottomHint);
			this.becomeProBottomHint.setMovementMethod(LinkMovementMethod.getInstance());
			this.becomeProBottomHint.setHighlightColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Setting isAdBiasSet first stops the first-card layout listener from adjusting the
	 * advertisement card again. It assumes advertisementPosition is a valid index in `cards`.
	 */
	private void setCardVerticalBiasForAdvertisementCard(float verticalBias) {
		isAdBiasSet = true;
		cards.get(advertisementPosition).setCardVerticalBias(verticalBias);
		cards.get(advertisementPosition).requestLayout();
	}

	// Fades the example sentence views of a card as it moves away from the centre
	static void fadeExampleSentenceViews(final View page, final float position) {
		// The views are looked up by id, and pages without all three views, such as the
		// advertisement card, are left untouched.
		final TextView exampleSentence = (AppCompatTextView) page.findViewById(R.id.exampleSentence);
		final TextView exampleSentenceTranslation = (AppCompatTextView) page.findViewById(R.id.exampleSentenceTranslation);
		final LinearLayout separator = (LinearLayout) page.findViewById(R.id.separator);
		if (exampleSentence != null && exampleSentenceTranslation != null && separator != null) {
			// Alpha falls off quadratically with distance from centre: position 0 gives 1, 0.5
			// gives 0.25, and 1 gives 0. The range check is needed because the formula rises again
			// past 1 (1.5 would give 0.25), so it forces 0 there.
			final double alpha = Math.pow(1.0f - Math.abs(position), 2.0);
			exampleSentence.setAlpha(position < -1f || position > 1f ? 0f : (float) alpha);
			exampleSentenceTranslation.setAlpha(position < -1f || position > 1f ? 0f : (float) alpha);
			separator.setAlpha(position < -1f || position > 1f ? 0f : (float) alpha);
		}
	}

	private void setPageTransformerForAdapter() {
		// The transformer runs on every scroll frame for each attached page. Drawing order is not
		// reversed, and the last argument is layer type 0, View.LAYER_TYPE_NONE.
		viewPager.setPageTransformer(false, WordCardsFragment::fadeExampleSentenceViews, 0);
	}

	private void showNextCardTutorialAndIncreaseCount(int delay) {
		// Plays the first card with a callback built from this fragment and the delay. The
		// tutorial follows from that callback, not from here.
		cards.get(0).playExpression(new WordCardsSuccessCallback(this, delay));
	}

	// </editor-fold>

	// <editor-fold desc="Protected methods">

	public void onNextClick(final View view) {
		// A listener set through setCustomOnClickListener takes precedence; otherwise the host
		// activity advances to its next page.
		if (customClickListener != null) {
			customClickListener.onClick(view);
		}else{
			if (getContentActivity() != null) getContentActivity().next();
		}
	}

	/**
	 * Must run after init() has created the adapter. The card is inserted at the same index in
	 * `cards` and in the adapter, which shifts later cards by one so indices stay aligned. Its
	 * width uses the default percentage; the first-card layout check may widen it later.
	 */
	protected void adAdvertisementCard() {
		final RelativeLayout frameLayout = new RelativeLayout(getContext());
		frameLayout.setGravity(Gravity.CENTER);
		final ExpressionDetailsView card = ExpressionDetailsView.buildForAdvertisement(getContext(), cardVerticalBias);
		final float cardWidthPercent = UiUtils.isTabletRatio(getContentActivity()) ? DEFAULT_TABLET_CARD_WIDTH_PERCENT : DEFAULT_CARD_WIDTH_PERCENT;
		final LayoutParams layoutParams = new LayoutParams((int) (UiUtils.getWidth(getActivity()) * cardWidthPercent), ViewGroup.LayoutParams.MATCH_PARENT);
		card.setLayoutParams(layoutParams);
		card.requestLayout();

		advertisementPosition = calculateAdvertisementPosition();
		cards.add(advertisementPosition, card);

		frameLayout.addView(card);
		adapter.addView(frameLayout, advertisementPosition);
	}

	public void runStatTask(final int delay) {
		// Runs WordCardsTutorialCallback for this fragment after `delay` through RunTask.statTask.
		RunTask.statTask(delay, new WordCardsTutorialCallback(this));
	}

	// </editor-fold>

	// <editor-fold desc="Public methods">

	public void clear() {
		if (rootLayout != null) rootLayout.removeAllViews();
		if (testDescription != null) {
			testDescription.clear();
			testDescription = null;
		}

		if (adapter != null) {
			adapter.clear();
			adapter = null;
		}
		if (cards != null) {
			for (ExpressionDetailsView view : cards) {
				view.clear();
			}
			cards.clear();
			cards = null;
		}
		if (viewPager != null) {
			viewPager.setAdapter(null);
			viewPager = null;
		}

		lesson = null;
		contentActivityListener = null;
		onRunAnimLister = null;
		anim = null;
		// getFields returns only public fields, including inherited ones. Assigning null to a
		// primitive or final one throws, and that is ignored so the loop continues.
		final Field[] fields = getClass().getFields();

		for (final Field field : fields) {
			try {
				field.set(this, null);
			} catch (Exception ignored) {
			}
		}
		System.gc();
	}

	public void disableFavouriteFunction(final boolean disableFavouriteFunction) {
		this.disableFavouriteFunction = disableFavouriteFunction;
	}

	/**
	 * Height over width in pixels, e.g. 1920 / 1080 ≈ 1.78 for a portrait phone.
	 */
	protected float getAspectRatio() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return ((float) displayMetrics.heightPixels) / ((float) displayMetrics.widthPixels);
	}

	protected ContentActivity getContentActivity() {
		return ((ContentActivity) getActivity());
	}

	public int getPageId() {
		return pageId;
	}

	public XActivity getXActivity() {
		return (XActivity) getActivity();
	}

	@AfterViews
	void init() {
		viewPager.setSwipeAble(true);
		// With a single card and no advertisement there is no inner paging, so the outer pager is
		// unlocked right away.
		if (expressionDTOs.size() == 1 && !needToShowAdvertisement) {
			((ContentActivity) getActivity()).getPager().setSwipeAble(true);
		}

		// A negative margin pulls neighbouring cards into view. For a width of 1080 px on a phone
		// the margin is -(1080 × 0.21) = -226 px; on a tablet it is -442 px.
		float defMarginPercent = UiUtils.isTabletRatio(getContentActivity()) ? 0.41f : 0.21f;
		viewPager.setPageMargin((int) ((double) -UiUtils.getWidth(getActivity()) * defMarginPercent));
		// Keeps up to three pages on each side alive, so their faded state and loaded audio
		// survive paging.
		viewPager.setOffscreenPageLimit(3);

		// Waits for a real measurement before placing the label, and runs only once because it
		// removes itself.
		nextTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (nextTextView == null || nextTextView.getMeasuredHeight() == 0) {
					return;
				}
				XActivity.removeOnGlobalLayoutListener(nextTextView, this);
				nextTextView.setPivotX(nextTextView.getMeasuredWidth());
				nextTextView.setPivotY(nextTextView.getMeasuredHeight());
				// Rotating -90° around the bottom-right corner turns the label vertical. The top
				// margin then centres it in `next`. With next height 400, label width 200 and
				// label height 40, the margin is 200 − 100 − 40 = 60 px.
				nextTextView.setRotation(-90);
				final LinearLayout.LayoutParams nextTextViewLayoutParams = (LinearLayout.LayoutParams) nextTextView.getLayoutParams();
				nextTextViewLayoutParams.setMargins(0, (next.getMeasuredHeight() / 2) - (nextTextView.getMeasuredWidth() / 2) - nextTextView.getMeasuredHeight(), (int) getResources().getDimension(R.dimen.gap_mini_half), 0);
				nextTextView.requestLayout();
			}
		});

		adapter = new WordCardsAdapter(getActivity());

		for (int i = 0; i < expressionDTOs.size(); i++) {
			RelativeLayout frameLayout = new RelativeLayout(getContext());
			frameLayout.setGravity(Gravity.CENTER);
			final ExpressionDetailsView card = ExpressionDetailsView.buildForPopup(getContext(), expressionDTOs.get(i), false);
			if (disableFavouriteFunction) {
				card.disableFavouriteFunction();
			}

			if (i == 0) {
				// The page transformer has not run yet for the first page, so its example sentence
				// is made fully visible by hand.
				card.setExampleSentenceViewsAlpha(1f);
			}

			final float cardWidthPercent = UiUtils.isTabletRatio(getContentActivity()) ? DEFAULT_TABLET_CARD_WIDTH_PERCENT : DEFAULT_CARD_WIDTH_PERCENT;
			final LayoutParams layoutParams = new LayoutParams((int) (UiUtils.getWidth(getActivity()) * cardWidthPercent), ViewGroup.LayoutParams.MATCH_PARENT);
			card.setLayoutParams(layoutParams);

			card.setCardVerticalBias(cardVerticalBias);
			card.requestLayout();

			if (cards != null) cards.add(card);
			frameLayout.addView(card);
			adapter.addView(frameLayout);

			// Audio is preloaded for the first six cards (indices 0–5). onPageSelected loads the
			// card five pages ahead as the user moves on.
			if (i <= 5) {
				card.loadAudio();
			}

			if (i != 0) {
				// Only the selected card may play; onPageSelected moves this permission from card
				// to card.
				if (cards != null) cards.get(i).setAudioCanBePlayed(false);
			}

			if (i == 0) {
				// Once the first card is laid out, this checks whether its example sentence,
				// extended by the _102sdp dimension, ends above the next button. By then the
				// advertisement card, if any, is already in `cards`.
				card.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						card.getViewTreeObserver().removeOnGlobalLayoutListener(this);

						if (card.findViewById(R.id.exampleSentence) != null) {
							if (nextButton != null) {
								if (isSmallScreenHandled) return;
								isSmallScreenHandled = true;

								final TextView exampleSentence = (AppCompatTextView) card.findViewById(R.id.exampleSentence);
								final int[] exampleSentenceCoordinates = {0, 0};
								exampleSentence.getLocationOnScreen(exampleSentenceCoordinates);
								final int exampleSentenceBottom = exampleSentenceCoordinates[1] + (int) getResources().getDimension(R.dimen._102sdp);
								final int[] nextButtonCoordinates = {0, 0};
								nextButton.getLocationOnScreen(nextButtonCoordinates);
								final int nextButtonTop = nextButtonCoordinates[1];

								// There is room: shrink the overlap to 65% (-226 px becomes -146
								// px) and widen all cards, the advertisement card included, to the
								// large percentage.
								if (exampleSentenceBottom <= nextButtonTop) {
									viewPager.setPageMargin((int) (viewPager.getPageMargin() * 0.65));
									for (RelativeLayout cardItem :
											cards) {
										final float cardWidthPercent = UiUtils.isTabletRatio(getContentActivity()) ? LARGE_TABLET_CARD_WIDTH_PERCENT : LARGE_CARD_WIDTH_PERCENT;
										final LayoutParams layoutParams = new LayoutParams((int) (UiUtils.getWidth(getActivity()) * cardWidthPercent), ViewGroup.LayoutParams.MATCH_PARENT);
										cardItem.setLayoutParams(layoutParams);
										cardItem.invalidate();
										cardItem.requestLayout();
									}
									if (cards.size() > advertisementPosition) {
										if (cards.get(advertisementPosition) != null) {
											if (!isAdBiasSet) { // the advertisement card is adjusted only once
												// The advertisement card also goes back to the
												// default bias, since it may have been built with
												// another value.
												setCardVerticalBiasForAdvertisementCard(DEFAULT_CARD_VERTICAL_BIAS);
												final float advertisementCardWidthPercent = UiUtils.isTabletRatio(getContentActivity()) ? LARGE_TABLET_CARD_WIDTH_PERCENT : LARGE_CARD_WIDTH_PERCENT;
												final LayoutParams advertisementLayoutParams = new LayoutParams((int) (UiUtils.getWidth(getActivity()) * advertisementCardWidthPercent), ViewGroup.LayoutParams.MATCH_PARENT);
												cards.get(advertisementPosition).setLayoutParams(advertisementLayoutParams);
												cards.get(advertisementPosition).invalidate();
												cards.get(advertisementPosition).requestLayout();
											}
										}
									}
								} else {
									isSmallScreenHandled = true;

									// There is no room: move the guideline to the top, hide the
									// description, and pin all cards to the top with bias 0. The
									// advertisement card also gets smaller text sizes.
									final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideline2.getLayoutParams();
									layoutParams.guidePercent = 0f;
									guideline2.setLayoutParams(layoutParams);

									testDescription.setVisibility(View.GONE);
									WordCardsFragment.this.cardVerticalBias = 0f;
									for (final ExpressionDetailsView cardItem : cards) {
										cardItem.setCardVerticalBias(WordCardsFragment.this.cardVerticalBias);
										cardItem.requestLayout();
									}

									if (cards.size() > advertisementPosition) {
										if (cards.get(advertisementPosition) != null) {
											if (!isAdBiasSet) { // the advertisement card is adjusted only once
												setCardVerticalBiasForAdvertisementCard(WordCardsFragment.this.cardVerticalBias);
												cards.get(advertisementPosition).setFallbackAdvertisementTextSizesForSmallScreens();
											}
										}
									}
								}
							}
						}
					}
				});
			}
		}

		if (needToShowAdvertisement) {
			adAdvertisementCard();
		}

		// endAnim fades in `next` only when the current card is the last adapter page. runAnim
		// does nothing.
		onRunAnimLister = new OnRunAnim() {
			@Override
			public void runAnim() {
			}

			@Override
			public void endAnim() {
				if (selectedCard + 1 == adapter.getCount()) {
					Log.i("WORDCARDS", "Tovább LÁTHATÓ");
					AnimationHelper.alphaFadeInAnimation(next);
				}
			}
		};

		setPageTransformerForAdapter();
		viewPager.setAdapter(adapter);
		// Registered after the adapter is set; this listener forwards every callback to
		// contentActivityListener.
		viewPager.addOnPageChangeListener(cardChangeListener);

		nextTextView.setOnClickListener(provideNextClickListener());

		// The bottom hint exists only with an advertisement card. The invoker slides its container
		// by the button-container height, and onPageSelected shows it only on the advertisement
		// page.
		if (needToShowAdvertisement) {
			this.animateViewVisibilityInvoker = new AnimateViewVisibilityInvoker(
					this.becomeProBottomHintContainer,
					this.getContext(),
					Math.round(getResources().getDimension(R.dimen.lesson_details_button_container_with_shadow_height)));
			setBecomeProBottomHint();
		}

		// With a single card and no advertisement no page change will ever reveal the next
		// controls, so they are enabled and faded in here.
		if (expressionDTOs != null) {
			if (expressionDTOs.size() == 1) {
				if (!needToShowAdvertisement) {
					nextTextView.setOnClickListener(provideNextClickListener());
					if (anim != null) {
						anim.cancel();
					}
					nextButton.bind(provideNextClickListener());
					nextButton.animate().alpha(1).setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
							nextButton.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationEnd(Animator animation) {

						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					}).start();
					AnimationHelper.alphaFadeInAnimation(next);
				}
			}
		}
	}

	/**
	 * The activity's lesson settings take precedence; the app-wide sound setting is used only when
	 * they are unavailable.
	 */
	public boolean isAutoPlayEnabled() {
		if (getContentActivity() != null && getContentActivity().getLessonSettingsManager() != null)
			return getContentActivity().getLessonSettingsManager().isLessonSoundsEnabled();
		else
			return this.app.getSettings().getLessonSoundsEnabled();
	}

	@Subscribe
	public void onCoreEvent(final Event event) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy, so the @Subscribe methods receive events only while
		// the fragment exists.
		ServiceBus.register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ServiceBus.unregister(this);
		if (this.animateViewVisibilityInvoker != null) {
			this.animateViewVisibilityInvoker.dispose();
		}
		listener = null;
	}

	@Subscribe
	public void onFontScaleIncreasedDialogHandledEvent(final FontScaleIncreasedDialogHandledEvent event) {
		// The delay is 400 ms here because the user has just closed the dialog.
		if (hasToShowNextCardTutorial()) showNextCardTutorialAndIncreaseCount(400);
	}

	public boolean onLastPage() {
		// False for a null or empty list; otherwise compares the selected page with the last index
		// of `cards`, advertisement card included.
		return cards != null && cards.size() > 0 ? selectedCard == cards.size() - 1 : false;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getXActivity() != null) {
			getXActivity().audioManager.stopCurrent();
		}
	}

	public void onRunAnimLister(OnRunAnim anim) {
		this.onRunAnimLister = anim;
	}

	/**
	 * Outside sample lessons, autoplay plays the first card, or shows the tutorial after 3000 ms
	 * if it is due. Without autoplay the tutorial comes after 5000 ms if due. Sample lessons never
	 * show the tutorial and play only with autoplay on. prevCardIndex starts at 0 in every case.
	 */
	public void playFirstCard() {
		if (cards.size() > 0) {
			if (!isSampleLesson()) {
				if (isAutoPlayEnabled()) {
					if (hasToShowNextCardTutorial())
						showNextCardTutorialAndIncreaseCount(3000);
					else
						cards.get(0).playExpression();
				} else if (hasToShowNextCardTutorial())
					WordCardsFragment.this.showNextCardTutorialAndIncreaseCount(5000);
			} else if (isAutoPlayEnabled())
				cards.get(0).playExpression();
			this.prevCardIndex = 0;
		}
	}

	/**
	 * The order matters here. selectedCard still holds the old index at the start, so it is used
	 * to stop and mute the old card. prevCardIndex is used before being overwritten, so the shop
	 * hint moves from the old card to the new one.
	 */
	private ViewPager.OnPageChangeListener cardChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int i) {
			cards.get(selectedCard).stopAudio();
			cards.get(i).stopAudio();

			cards.get(selectedCard).setAudioCanBePlayed(false);
			cards.get(i).setAudioCanBePlayed(true);

			// With a single expression the advertisement card is the only other page, so the
			// hint's visibility is left alone.
			if (needToShowAdvertisement &&
					WordCardsFragment.this.animateViewVisibilityInvoker != null &&
					expressionDTOs.size() != 1) {
				if (i == advertisementPosition) {
					WordCardsFragment.this.animateViewVisibilityInvoker.showView();
				} else WordCardsFragment.this.animateViewVisibilityInvoker.hideView();
			}

			if (i + 5 < cards.size()) {
				cards.get(i + 5).loadAudio();
			}
			selectedCard = i;

			// If no one set an end listener, the default one created here locks or unlocks the
			// outer pager.
			if (listener == null) {
				requestNewPagerListener();
			}

			// Moving from page 2 to page 3 of 4 calls onEnd, which unlocks the outer pager. Moving
			// back to page 2 calls onNotEnd, which locks it again.
			if (selectedCard + 1 == adapter.getCount()) {
				if (listener != null) listener.onEnd();
			} else {
				if (listener != null) listener.onNotEnd();
			}

			if (isAutoPlayEnabled()) {
				cards.get(i).playExpression();
			}


			resetMediaPlayerSpeed(prevCardIndex);
			if (contentActivityListener != null) contentActivityListener.onPageSelected(i);

			if (cards.get(prevCardIndex).isFallbackActive()) {
				cards.get(prevCardIndex).hideShopHint();
			}
			prevCardIndex = i;

			if (cards.get(prevCardIndex).isFallbackActive()) {
				cards.get(prevCardIndex).showShopHint();
			}

		}

		@Override
		public void onPageScrolled(int i, float v, int i1) {
			// The return value of isPlaying is not used; the effect that matters here is
			// forwarding the scroll offsets.
			cards.get(i).isPlaying();
			if (contentActivityListener != null)
				contentActivityListener.onPageScrolled(i, v, i1);
		}

		@Override
		public void onPageScrollStateChanged(int i) {
			// While dragging, the next controls are made unclickable first and then faded out. The
			// button ends INVISIBLE, and the `next` container becomes GONE after 200 ms.
			if (i == ViewPager.SCROLL_STATE_DRAGGING) {
				nextTextView.setOnClickListener(null);
				nextButton.bind(null);
				nextButton.animate().alpha(0f).setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						if (nextButton != null) nextButton.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						if (nextButton != null) nextButton.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}
				}).start();
				if (next.getVisibility() == View.VISIBLE) {
					fadeOutAnim = true;
					anim = ObjectAnimator.ofFloat(next, "alpha", 1f, 0f);
					anim.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {

						}

						@Override
						public void onAnimationEnd(Animator animator) {
							if (next != null) {
								next.setVisibility(View.GONE);
								fadeOutAnim = false;
							}
						}

						@Override
						public void onAnimationCancel(Animator animator) {

						}

						@Override
						public void onAnimationRepeat(Animator animator) {

						}
					});
					anim.setDuration(200);
					anim.start();
				}
			} else if (i == ViewPager.SCROLL_STATE_IDLE) {
				// Only on settling at the last page are the click handlers rebound and the
				// controls faded back in. The pending fade-out is cancelled first so it does not
				// run against the fade-in.
				if (selectedCard + 1 == adapter.getCount()) {
					nextTextView.setOnClickListener(provideNextClickListener());
					if (anim != null) {
						anim.cancel();
					}
					nextButton.bind(provideNextClickListener());
					nextButton.animate().alpha(1).setListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
							nextButton.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationEnd(Animator animation) {

						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}
					}).start();
					AnimationHelper.alphaFadeInAnimation(next);
				}
			}

			if (contentActivityListener != null)
				contentActivityListener.onPageScrollStateChanged(i);
		}
	};

	/**
	 * Callback pair for card animations; init() installs an implementation whose endAnim reveals
	 * `next` on the last card.
	 */
	public interface OnRunAnim {
		void runAnim();

		void endAnim();
	}

	/**
	 * Creates the default end listener only when the host is a ContentActivity with a pager. onEnd
	 * makes the outer pager swipeable and onNotEnd locks it, so the user has to page through every
	 * card before leaving this page.
	 */
	public void requestNewPagerListener() {
		if (getActivity() instanceof ContentActivity) {
			if (getActivity() != null && ((ContentActivity) getActivity()).getPager() != null) {
				listener = new OnEndCardListener() {
					@Override
					public void onEnd() {

						((ContentActivity) getActivity()).getPager().setSwipeAble(true);
					}

					@Override
					public void onNotEnd() {
						((ContentActivity) getActivity()).getPager().setSwipeAble(false);
					}
				};
			}
		}
	}

	public void resetLastItemSpeed() {
		if (cards != null && !cards.isEmpty())
			resetMediaPlayerSpeed(cards.size() - 1);
	}

	public void setContentActivityListener(ViewPager.OnPageChangeListener contentActivityListener) {
		this.contentActivityListener = contentActivityListener;
	}

	public void setCustomOnClickListener(final View.OnClickListener customOnClickListener) { customClickListener = customOnClickListener;	}

	/**
	 * The listener must not be null. onNotEnd is called at once, so the outer pager starts out
	 * locked until the last card is reached.
	 */
	public void setEndCardListener(final OnEndCardListener listener) {
		this.listener = listener;
		this.listener.onNotEnd();
	}

	public void setLesson(final LessonDTO lesson) {
		// Ignored while the fragment is not attached, because the text comes from resources.
		if (isAdded()) {
			this.lesson = lesson;
			testDescription.setText(getResources().getString(R.string.WordCards_Help_Text), lesson);
			testDescription.downAnim();
		}
	}

	public void setPageId(final int pageId) {
		this.pageId = pageId;
	}

	public void setTestDescription(final String testDescription) {
		if (this.testDescription != null) {
			this.testDescription.setText(testDescription);
			this.testDescription.downAnim();
		}
	}

	/**
	 * Posted to the main thread. It counts the tutorial as shown and requests it only if the user
	 * is still on the first card; after that, hasToShowNextCardTutorial returns false.
	 */
	@UiThread
	void showNextCardTutorial() {
		if (app != null && viewPager != null)
			if (viewPager.getCurrentItem() == 0 && getContext() instanceof ContentActivity) {
				app.getSettings().increaseExpressionCardOnboardingCount();
				ServiceBus.triggerEvent(new ShowExpressionCardTutorialEvent());
			}
	}

	/**
	 * Told whether the newly selected page is the last adapter page; onNotEnd is also called once
	 * when the listener is set.
	 */
	public interface OnEndCardListener {
		void onEnd();

		void onNotEnd();
	}

	// </editor-fold>
}
