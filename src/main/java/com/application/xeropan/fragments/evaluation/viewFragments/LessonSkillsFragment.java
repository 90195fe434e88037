/*
 * Hosts one SkillLevelsView inside root to show skill progress for an evaluation. bind stores its
 * inputs first, so if root is not bound yet, the @AfterViews init can replay them. Once root
 * exists, bind reuses or creates the child view and passes it the data. clear drops the data and
 * removes the child, so the next bind builds a fresh view.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import android.widget.LinearLayout;

import com.application.xeropan.R;
import com.application.xeropan.android.XeropanApplication;
import com.application.xeropan.models.ProgressChangeVM;
import com.application.xeropan.profile.view.SkillLevelsView;
import com.application.xeropan.profile.view.SkillLevelsView_;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_lesson_skills)
public class LessonSkillsFragment extends EvaluationViewFragment {

    @App
    XeropanApplication app;
    @ViewById
    LinearLayout root;

    private List<ProgressChangeVM> lessonSkillsVM;
    private boolean isMock;
    private SkillLevelsView skillLevelsView;


    public void bind(List<ProgressChangeVM> lessonSkillsVM, boolean isMock){
        this.lessonSkillsVM = lessonSkillsVM;
        this.isMock = isMock;

        if (nullCheck(root)){
            return;
        }

        // Reusing the first child keeps repeated binds from stacking views; the cast requires that
        // child to be a SkillLevelsView.
        if(root.getChildAt(0) == null) {
            skillLevelsView = SkillLevelsView_.build(getContext());
            root.addView(skillLevelsView);
        }else{
            skillLevelsView = (SkillLevelsView) root.getChildAt(0);
        }

        skillLevelsView.bindForEvaluation(this.lessonSkillsVM, isMock);
        isSetupComplete = true;
    }


    public void clear(){
        if(lessonSkillsVM != null){
            lessonSkillsVM = null;
        }
        if(root != null){
            root.removeAllViews();
        }
    }

    @AfterViews
    public void init() {
        // Replays a bind that arrived before root was bound.
        if(lessonSkillsVM != null && !isSetupComplete){
            bind(lessonSkillsVM, isMock);
        }
    }

    public void setMyResultExplanation(){
        // Does nothing before the first bind that reaches root, since only that bind sets
        // skillLevelsView.
        if(skillLevelsView!= null){
            skillLevelsView.setMyResultExplanation(getResources().getString(R.string.my_result_explanation_on_lesson_result));
        }
    }
}
