/*
 * Shows one page of a social reference pager, chosen by the mode and position fragment arguments.
 * In student mode it shows the image and localized text of the StudentReference at position. In
 * research mode it hides the image and shows the research page text at that index.
 */
package com.application.xeropan.shop.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.xeropan.R;
import com.application.xeropan.core.ResourceManager;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.shop.model.StudentReference;
import com.application.xeropan.views.SocialReferenceView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.fragment_social_reference)
public class SocialReferenceFragment extends XFragment {

    @Bean
    ResourceManager resourceManager;
    @FragmentArg
    protected SocialReferenceView.SocialReferencePagerMode mode = SocialReferenceView.SocialReferencePagerMode.STUDENT_REF;
    @FragmentArg
    protected int position;
    @ViewById
    protected ImageView image;
    @ViewById
    protected TextView text;
    @StringArrayRes(R.array.social_ref_research_pages)
    protected String[] researchPagesText;

    @AfterViews
    protected void init(){
        // A mode other than these two leaves the views untouched.
        switch (mode){
            case STUDENT_REF:
                bindAsStudentReference();
                break;
            case RESEARCH_REF:
                bindAsResearchReference();
                break;
        }
    }

    private void bindAsResearchReference() {
        // Skips binding when the fragment is not added to an activity.
        if(isAdded()) {
            image.setVisibility(View.GONE);
            // Nothing checks the range here: position must be a valid index into
            // social_ref_research_pages.
            text.setText(researchPagesText[position]);
        }
    }

    private void bindAsStudentReference() {
        if(isAdded()) {
            StudentReference learner;
            try{
                // Any failure, such as a position past the last constant, falls back to the first
                // StudentReference.
                learner = StudentReference.values()[position];
            } catch (Exception e){
                learner = StudentReference.values()[0];
            }
            image.setVisibility(View.VISIBLE);
            // ResourceManager resolves the text resource with respect to the learning language,
            // with an empty string passed as its last argument.
            text.setText(resourceManager.getStringResIdRespectingLearningLanguage(getContext(), learner.getReferenceTextRes(), ""));
            image.setImageDrawable(getResources().getDrawable(learner.getImageRes()));
        }
    }
}
