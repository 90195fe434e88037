/*
 * A tappable gift that claims gift coins from the server. bind starts a pulse on the gift image
 * and a rotation on the background. The first tap on root plays a coin sound, fades out the top
 * text, requests the coins in the background and scales in the coin container. One second after
 * that scale-up ends, showEndScene brings back the top text, scales the coins away and reveals the
 * call-to-action button, which fades the whole view out and then posts a GiftCoinCollectedEvent.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.EffectManager;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.GiftCoinCollectedEvent;
import com.application.xeropan.models.dto.ABInfo;
import com.application.xeropan.models.dto.ProfileDTO;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.utils.AnimationHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EViewGroup(R.layout.view_gift_coin)
public class GiftCoinView extends LinearLayout {

	@ViewById
	ImageView gift, background;
	
	@ViewById
	RelativeLayout  contentContainer, root;
	@ViewById
	LinearLayout coinContainer, ctaButton;
	@ViewById
	TextView topText, coinValue;
	
	@Bean
	WebServerService webServerService;
	@App
	XeropanApplication app;
	
	/**
	 * Set on the first tap and not reset anywhere in these classes, so later taps on root do
	 * nothing.
	 */
	protected boolean isCollected = false;
	
	protected static final int ANIM_TIME = 300;
	/**
	 * Pause in milliseconds between the end of the coin scale-up and showEndScene.
	 */
	protected static final int COIN_WAIT_TIME = 1000;

	private ABInfo abInfo;
	
	public GiftCoinView(Context context) {
		super(context);
	}

	public GiftCoinView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GiftCoinView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@AfterViews
	void init() {

	}

	public void bind(final ABInfo abInfo) {
		this.abInfo = abInfo;
		// The local gift shadows the field, hence this.gift for the image view.
		final Animation gift = AnimationUtils.loadAnimation(getContext(), R.anim.gift_pulse);
		this.gift.startAnimation(gift);
		final Animation rotateBackground = AnimationUtils.loadAnimation(getContext(), R.anim.infinite_rotate);
		this.background.startAnimation(rotateBackground);
	}
	
	@Click(R.id.root)
	void collect() {
		if(!isCollected) {
			isCollected = true;
			EffectManager.playResource(getContext(), R.raw.coin_drop);
			AnimationHelper.alphaFadeOutAnimation(topText, ANIM_TIME, new AnimationHelper.OnAnimationEndListener() {				
				@Override
				public void onAnimationEnd() {
				}
			});
			// Runs on a background thread through GiftCoinView_, so the animation below starts
			// without waiting for the server reply.
			collectCoins();
			coinContainer.setVisibility(VISIBLE);
			final Animation scaleUp = AnimationUtils.loadAnimation(getContext(), R.anim.show_with_scale_up);
			scaleUp.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// new Handler() uses the looper of the thread running this callback, the UI
					// thread for view animations, so showEndScene runs there 1000 ms later.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							showEndScene();
						}
					}, COIN_WAIT_TIME);
					
				}
			});
			coinContainer.startAnimation(scaleUp);
		}
			
	}
	
	@Background
	void collectCoins() {
		// Both outcomes go through notifyUi: the profile on success, null on failure.
		webServerService.collectGiftCoins(new Callback<ProfileDTO>() {

			@Override
			public void success(ProfileDTO profileDTO, Response response) {
				notifyUi(profileDTO);
			}

			@Override
			public void failure(RetrofitError error) {
				notifyUi(null);
			}			
		});
	}
	
	@UiThread
	void notifyUi(ProfileDTO profileDTO) {
		// Only a reply that carries a user replaces the application's user; a failure leaves the
		// stored user, and its virtual cash, unchanged.
		if(profileDTO != null && profileDTO.getUser() != null)
			app.setUser(profileDTO.getUser());
	}
	
	@Click(R.id.ctaButton)
	void ctaClick() {
		AnimationHelper.alphaFadeOutAnimation(root, ANIM_TIME, new AnimationHelper.OnAnimationEndListener() {			
			@Override
			public void onAnimationEnd() {
				// The cash is read when the fade ends, so it includes the gift only if notifyUi
				// has already stored the new user.
				ServiceBus.triggerEvent(new GiftCoinCollectedEvent(app.getCurrentUser().getVirtualCash()));
			}
		});
	}
	
	@UiThread
	void showEndScene() {
		AnimationHelper.alphaFadeInAnimation(topText, ANIM_TIME);
		final Animation scaleUp = AnimationUtils.loadAnimation(getContext(), R.anim.hide_with_scale_up);
		scaleUp.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The CTA appears only after the coin container has finished scaling away and is
				// gone, so the two do not show at once.
				coinContainer.setVisibility(GONE);
				ctaButton.setVisibility(VISIBLE);
				final Animation scaleUp = AnimationUtils.loadAnimation(getContext(), R.anim.show_with_scale_up);
				ctaButton.startAnimation(scaleUp);
				
			}
		});
		coinContainer.startAnimation(scaleUp);
	}
		
}
