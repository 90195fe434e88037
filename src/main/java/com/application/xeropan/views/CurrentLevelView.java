/*
 * Shows the level of the user's current island: its title, name and icon come from the Level
 * matched to app.getCurrentIsland(). Tapping the level area or image posts an
 * OpenLevelChooserEvent on the ServiceBus. The values are filled in once the views are ready and
 * again on every refresh.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.OpenLevelChooserEvent;
import com.application.xeropan.models.enums.Level;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_current_level)
public class CurrentLevelView extends FrameLayout {

    @App
    protected XeropanApplication app;
    @ViewById
    protected TextView currentLevel;
    @ViewById
    protected TextView currentLevelDescription;
    @ViewById
    protected ImageView currentLevelImage;

    public CurrentLevelView(Context context) {
        super(context);
    }

    public CurrentLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrentLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CurrentLevelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Leaves the views unchanged if they are not bound yet or no Level matches the island. Only
     * currentLevel is null-checked, so the description and image are expected to be bound along
     * with it.
     */
    private void bind(){
        if(currentLevel != null) {
            Level type = Level.getLevelType(app.getCurrentIsland());
            if(type != null){
                currentLevel.setText(type.getCurrentLevelTitleRes());
                currentLevelDescription.setText(type.getCurrentLevelNameRes());
                currentLevelImage.setImageResource(type.getIconResource());
            }
        }
    }

    @AfterViews
    protected void init(){
        bind();
    }

    /**
     * Reads the current island again from app. Call it after the island changes, because nothing
     * here updates on its own.
     */
    public void refresh(){
        bind();
    }

    /**
     * Both ids lead to the same event. The true flag is passed unchanged to OpenLevelChooserEvent.
     */
    @Click({R.id.currentLevelButtonLayout, R.id.currentLevelImage})
    protected void modifyYourLevelClick(){
        ServiceBus.triggerEvent(new OpenLevelChooserEvent(true));
    }
}
