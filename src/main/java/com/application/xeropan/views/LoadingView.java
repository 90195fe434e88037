/*
 * Loading screen themed by island. init(level) chooses a random description and matching title. It
 * colours the texts, the dot progress bar and the continue-button background with the island's
 * primary colour, and sets the illustration background. It then shows the loading container and
 * hides the continue button. setupContinue switches to the continue button with a click listener.
 * The text arrays come from setup(), which runs once views are bound. While attached to a window
 * the view is registered on ServiceBus, and a locale change reloads the arrays and re-runs init
 * with the stored level.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.LocaleChangeEvent;
import com.application.xeropan.utils.IslandRes;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EViewGroup(R.layout.view_loading)
public class LoadingView extends RelativeLayout {

    @ViewById
    LinearLayout continueButton;

    @ViewById
    RelativeLayout root;

    @ViewById
    ImageView bg;

    @ViewById
    LinearLayout loadingContainer;

    @ViewById
    TextView loadingDescription;

    @ViewById
    TextView loadingTitle;

    @ViewById
    TextView loadingText;

    @ViewById
    TextView continueText;

    @ViewById(R.id.dot_progress_bar)
    DotProgressBar dotProgressBar;

    /**
     * Last level passed to init, kept so a locale change can rebuild the same screen.
     */
    int level;

    /**
     * Static, so it is shared by every instance; init() reads it with level -1 mapped to key 0.
     * Each island's primary colour and illustration background, by island id.
     */
    private static HashMap<Integer, IslandStyle> islandColors = new LinkedHashMap<>();
    static {
        for (IslandRes res : IslandRes.values()) {
            islandColors.put(res.getId(), new IslandStyle(res.getPrimaryColorRes(), res.getIllustrationBackgroundRes()));
        }
    }
    private String[] texts;
    private String[] motivationTexts;

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * setup() must have run first, since texts and motivationTexts are read here.
     */
    public void init(int level) {
        Random r = new Random();
        this.level = level;
        // level must be -1 or an id present in IslandRes, because islandStyle is dereferenced
        // below; -1 takes island 0's colours.
        IslandStyle islandStyle = islandColors.get(level == -1 ? 0 : level);
        // Levels 0 and 1 always use one of the first two loading texts, so that array needs at
        // least two entries; -1 falls to the random branch below.
        if (level == 0 || level == 1) {
            loadingDescription.setText(texts[r.nextInt(2)]);
            loadingTitle.setText(getResources().getString(R.string.loading_title));
        } else {
            if (r.nextBoolean()) {
                // The bound simplifies to motivationTexts.length, so any index can be drawn; for 5
                // entries nextInt(5) gives 0 to 4. An empty array would throw.
                loadingDescription.setText(motivationTexts[r.nextInt(motivationTexts.length - 1 - 0 + 1) + 0]);
                loadingTitle.setText(getResources().getString(R.string.loading_title_motivation));
            } else {
                loadingDescription.setText(texts[r.nextInt(texts.length - 1 - 0 + 1) + 0]);
                loadingTitle.setText(getResources().getString(R.string.loading_title));
            }
        }
        loadingDescription.setTextColor(getResources().getColor(islandStyle.getColor()));
        loadingText.setTextColor(getResources().getColor(islandStyle.getColor()));
        loadingTitle.setTextColor(getResources().getColor(islandStyle.getColor()));
        continueText.setTextColor(getResources().getColor(islandStyle.getColor()));
        bg.setBackgroundResource(islandStyle.getBackground());
        continueText.setText(R.string.loadingContinue);
        loadingText.setText(R.string.loading_text);
        dotProgressBar.setStartColor(getResources().getColor(islandStyle.getColor()));
        dotProgressBar.setEndColor(getResources().getColor(islandStyle.getColor()));
        Drawable drawable = getResources().getDrawable(R.drawable.loading_continue_button_bg);
        // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the island
        // colour.
        drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(islandStyle.getColor()), PorterDuff.Mode.SRC_IN));
        continueButton.setBackground(drawable);
        // Always resets to the loading state, so a re-run after setupContinue hides the continue
        // button again.
        loadingContainer.setVisibility(VISIBLE);
        continueButton.setVisibility(GONE);
    }

    /**
     * Reloads both arrays in the new locale, then rebuilds with a freshly drawn text and the
     * loading state restored.
     */
    @Subscribe
    public void localeChangeEvent(LocaleChangeEvent localeChangeEvent) {
        setup();
        init(level);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events arrive only while attached; unregistering on detach keeps the bus from calling a
        // detached view.
        ServiceBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ServiceBus.unregister(this);
    }

    @AfterViews
    void setup() {
        texts = getResources().getStringArray(R.array.loadingTexts);
        motivationTexts = getResources().getStringArray(R.array.motivationTexts);
    }

    /**
     * Replaces the loading content with the continue button until init runs again.
     */
    public void setupContinue(OnClickListener listener) {
        loadingContainer.setVisibility(GONE);
        continueButton.setVisibility(VISIBLE);
        continueButton.setOnClickListener(listener);
    }

    /**
     * Pair of resource ids: a colour resource and a drawable background resource for one island.
     */
    private static class IslandStyle {
        private int color;
        private int background;

        private IslandStyle(int color, int background) {
            this.color = color;
            this.background = background;
        }

        public int getBackground() {
            return background;
        }

        public int getColor() {
            return color;
        }

        public void setBackground(int background) {
            this.background = background;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

}
