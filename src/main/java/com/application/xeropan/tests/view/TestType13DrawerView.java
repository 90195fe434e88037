/*
 * Draws markers over a picture for a tap-the-region test. Each TestType13Item is a rectangle in
 * source-image coordinates, and this view scales it by ratio, offsets it by shiftX and shiftY, and
 * shrinks it by gap to place outline views. showSelected marks a tapped region with an outline and
 * icon, showCorrectAnswer outlines the right region, and wrongGuess pins an icon at a missed tap.
 * showUserAnswers builds fresh views for a review of past answers. Item positions are indices into
 * testItems, so the order of addTestItem calls fixes them. setRatioAndShiftXY should precede the
 * show methods; until it is called, ratio is 1 and both shifts are 0.
 */
package com.application.xeropan.tests.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.application.xeropan.R;
import com.application.xeropan.core.XeropanHelper;

import java.util.ArrayList;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_test_type_13_drawer)
public class TestType13DrawerView extends RelativeLayout {
    ArrayList<TestType13Item> testItems;
    Random random;
    Paint paint;
    /**
     * Scale from item coordinates to view pixels. For example, 0.5 halves every rectangle.
     */
    private float ratio = 1.0f;

    @ViewById
    ImageView goodOrBad, goodOrBad2, correctDashedRectangle, dashedRectangle;

    @ViewById
    RelativeLayout clickedImage, correctImage;

    @ViewById
    RelativeLayout root;

    /**
     * Pixels taken off every scaled width and height, which leaves a margin between neighbouring
     * outlines.
     */
    private int gap;
    private float shiftX;
    private float shiftY;

    public TestType13DrawerView(Context context) {
        super(context);
        init();
    }

    public TestType13DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TestType13DrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TestType13DrawerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The list's order defines the position indices that showSelected and showCorrectAnswer use.
     */
    public void addTestItem(TestType13Item testItem) {
        testItems.add(testItem);
    }

    /**
     * Runs once the children are looked up and starts with every selection marker hidden.
     */
    @AfterViews
    public void afterViews() {
        goodOrBad.setVisibility(View.GONE);
        goodOrBad2.setVisibility(View.GONE);
        dashedRectangle.setVisibility(View.GONE);
        clickedImage.setTranslationX(0L);
        clickedImage.setTranslationY(0L);
    }

    /**
     * The markers are collapsed with zero-size layout params rather than hidden. The new params
     * also drop any layout rules the views had.
     */
    public void hideSelected () {
        goodOrBad.setVisibility(View.GONE);
        goodOrBad2.setVisibility(View.GONE);
        dashedRectangle.setVisibility(View.GONE);
        clickedImage.setTranslationX(0L);
        clickedImage.setTranslationY(0L);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
        clickedImage.setLayoutParams(layoutParams);
        correctDashedRectangle.setVisibility(View.GONE);
        correctImage.setTranslationX(0L);
        correctImage.setTranslationY(0L);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(0, 0);
        correctImage.setLayoutParams(layoutParams2);
    }

    /**
     * Called from every constructor, so it runs before any child view is looked up. getDimension
     * returns a float, and the cast truncates it to whole pixels.
     */
    public void init() {
        random = new Random();
        paint = new Paint();
        testItems = new ArrayList<>();
        gap = (int) getResources().getDimension(R.dimen.gap_small);
    }

    public void removeAll() {
        testItems.clear();
    }

    public void removeItem(TestType13Item item) {
        testItems.remove(item);
    }

    /**
     * A resource id of 0 is ignored, so the icon keeps its previous image.
     */
    public void setGoodOrBadImageResource(int textImage) {
        if (textImage != 0) {
            goodOrBad.setImageResource(textImage);
        }
    }

    public void setRatioAndShiftXY(float ratio, float shiftX, float shiftY) {
        this.ratio = ratio;
        this.shiftX = shiftX;
        this.shiftY = shiftY;
    }

    /**
     * Worked example: startX 100, ratio 0.5 and shiftX 20 give translationX 70. Width 200 with gap
     * 8 gives (int)(100 - 8) = 92 px. A position outside testItems throws
     * IndexOutOfBoundsException.
     */
    public void showCorrectAnswer(int position) {

        correctImage.setTranslationX(testItems.get(position).getStartX() * ratio + shiftX);
        correctImage.setTranslationY(testItems.get(position).getStartY() * ratio + shiftY);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) (testItems.get(position).getWidth() * ratio - gap),
                (int) (testItems.get(position).getHeight() * ratio - gap));

        correctImage.setLayoutParams(layoutParams);
        correctImage.setVisibility(View.VISIBLE);

        // The outline reuses the same params object as correctImage, so both views get the same
        // size.
        correctDashedRectangle.setLayoutParams(layoutParams);
        correctDashedRectangle.setVisibility(View.VISIBLE);

    }

    /**
     * Places clickedImage exactly as showCorrectAnswer places correctImage, using the same scaling
     * and gap.
     */
    public void showSelected(int position) {

        clickedImage.setTranslationX(testItems.get(position).getStartX() * ratio + shiftX);
        clickedImage.setTranslationY(testItems.get(position).getStartY() * ratio + shiftY);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) (testItems.get(position).getWidth() * ratio - gap),
                (int) (testItems.get(position).getHeight() * ratio - gap));
        clickedImage.setLayoutParams(layoutParams);

        // The icon is a square half the length of the shorter side. For a 92 x 60 rectangle it is
        // 30 x 30, centred by the rule below.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                clickedImage.getLayoutParams().width > clickedImage.getLayoutParams().height ? clickedImage.getLayoutParams().height / 2 : clickedImage.getLayoutParams().width / 2,
                clickedImage.getLayoutParams().width > clickedImage.getLayoutParams().height ? clickedImage.getLayoutParams().height / 2 : clickedImage.getLayoutParams().width / 2);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        goodOrBad.setLayoutParams(layoutParams2);
        goodOrBad.setVisibility(View.VISIBLE);

        dashedRectangle.setVisibility(View.VISIBLE);
        dashedRectangle.setLayoutParams(layoutParams);
    }

    /**
     * Adds new views to root on every call and never removes them here. The offset applies ratio
     * but not shiftX or shiftY, unlike showSelected.
     */
    public void showUserAnswers(TestType13Item testItem) {

        RelativeLayout rel = new RelativeLayout(getContext());
        rel.setTranslationX(testItem.getStartX() * ratio);
        rel.setTranslationY(testItem.getStartY() * ratio);
        int width = (int) (testItem.getWidth() * ratio - gap);
        int height = (int) (testItem.getHeight() * ratio - gap);
        LayoutParams layoutParams = new LayoutParams(width, height);
        rel.setLayoutParams(layoutParams);

        ImageView dashedRectangle = new ImageView(getContext());
        XeropanHelper.setBackground(dashedRectangle, getResources().getDrawable(R.drawable.dashed_rectangle));
        // rel and this outline share one params object, so the outline fills rel.
        dashedRectangle.setLayoutParams(layoutParams);

        LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                rel.getLayoutParams().width > rel.getLayoutParams().height ? rel.getLayoutParams().height / 2 : rel.getLayoutParams().width / 2,
                rel.getLayoutParams().width > rel.getLayoutParams().height ? rel.getLayoutParams().height / 2 : rel.getLayoutParams().width / 2);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);

        ImageView goodOrBad = new ImageView(getContext());
        // A checked value of 1 shows the check icon. Any other value hides it and adds a marker at
        // the stored guess, directly to root.
        if (testItem.getChecked() == 1) {
            XeropanHelper.setBackground(goodOrBad, getResources().getDrawable(R.drawable.check));
        } else {
            goodOrBad.setVisibility(View.GONE);
            root.addView(wrongGuessForUserAnswer(testItem));
        }
        goodOrBad.setLayoutParams(layoutParams2);

        rel.addView(dashedRectangle);
        rel.addView(goodOrBad);
        root.addView(rel);
    }

    /**
     * Stores the raw tap point in the item for a later showUserAnswers, then centres goodOrBad2 on
     * it. With an icon size of 48 and x 200, translationX is 200 - 24 = 176.
     */
    public void wrongGuess(int index, int x, int y) {
        testItems.get(index).userGuessX = x;
        testItems.get(index).userGuessY = y;
        goodOrBad2.setVisibility(VISIBLE);
        goodOrBad2.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.testType13GoodOrBadImageSize);
        goodOrBad2.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.testType13GoodOrBadImageSize);
        goodOrBad2.setTranslationX(x - (goodOrBad2.getLayoutParams().width / 2));
        goodOrBad2.setTranslationY(y - (goodOrBad2.getLayoutParams().height / 2));
        // The drawable is resolved by its name "ignore" at run time, not through a resource id.
        goodOrBad2.setImageResource(getResources().getIdentifier("ignore", "drawable", getContext().getPackageName()));
    }

    /**
     * Builds the same centred icon as wrongGuess at the item's stored guess point, drawn at 60%
     * opacity. The caller is responsible for adding it to a parent.
     */
    public ImageView wrongGuessForUserAnswer(TestType13Item item) {
        ImageView imageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.testType13GoodOrBadImageSize), getResources().getDimensionPixelSize(R.dimen.testType13GoodOrBadImageSize));
        imageView.setLayoutParams(layoutParams);
        imageView.setTranslationX(item.userGuessX - (getResources().getDimensionPixelSize(R.dimen.testType13GoodOrBadImageSize) / 2));
        imageView.setTranslationY(item.userGuessY - (getResources().getDimensionPixelSize(R.dimen.testType13GoodOrBadImageSize) / 2));
        imageView.setAlpha(0.6f);
        imageView.setImageResource(getResources().getIdentifier("ignore", "drawable", getContext().getPackageName()));
        return imageView;

    }
}
