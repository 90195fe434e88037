/*
 * Drives a sectioned list of lessons grouped into LessonGroupDTOs, with a
 * LessonListSectionHeaderView per group, a LessonListItemView per lesson, and a
 * LessonRecommendationsView built for footer rows. A private reference to the group list is kept
 * alongside what the base adapter holds, so binding can work out first and last positions and so
 * updateItem and updateData can change results in place. After a result update only the matched
 * lesson keeps an old result; every other lesson's old result is reset to -1. mode, itemLocation,
 * isSearchResult and thematicRes steer how rows and headers are drawn.
 */
package com.application.xeropan.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.application.xeropan.LessonListActivity;
import com.application.xeropan.adapters.section.SectionRecyclerViewAdapter;
import com.application.xeropan.adapters.section.SectionWrapper;
import com.application.xeropan.interfaces.ILessonAdapter;
import com.application.xeropan.models.PositionInfo;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.LessonGroupDTO;
import com.application.xeropan.utils.ThematicRes;
import com.application.xeropan.views.LessonListItemView;
import com.application.xeropan.views.LessonListItemView_;
import com.application.xeropan.views.LessonListSectionHeaderView;
import com.application.xeropan.views.LessonListSectionHeaderView_;
import com.application.xeropan.views.LessonRecommendationsView;
import com.application.xeropan.views.LessonRecommendationsView_;
import com.application.xeropan.views.ViewWrapper;

import java.util.ArrayList;
import java.util.List;

public class LessonRecyclerAdapter extends SectionRecyclerViewAdapter<LessonGroupDTO, LessonDTO, ViewWrapper<LessonListSectionHeaderView>, ViewWrapper<View>, ViewWrapper<View>> implements ILessonAdapter<LessonGroupDTO> {

    private List<LessonGroupDTO> model;
    protected boolean isSearchResult = false;
    /**
     * Handed to each recommendations view when it is created; destroy nulls it, which affects only
     * views created afterwards.
     */
    private LessonRecommendationsView.LessonRecommendationsManager lessonRecommendationsManager;
    /**
     * Defaults to ON_LESSON_LIST; only the three-argument constructor changes it, and there is no
     * setter.
     */
    private ItemLocation itemLocation = ItemLocation.ON_LESSON_LIST;
    /**
     * Defaults to THEMATIC_LESSONS; section headers get true for their thematic flag only in that
     * mode.
     */
    protected LessonListActivity.Mode mode = LessonListActivity.Mode.THEMATIC_LESSONS;
    /**
     * Left null by the first two constructors until setThematicRes is called.
     */
    private ThematicRes thematicRes;

    public LessonRecyclerAdapter(final Context context, final List<LessonGroupDTO> model) {
        super(context, model);
        this.model = model;
    }

    public LessonRecyclerAdapter(final Context context, final List<LessonGroupDTO> model, final ItemLocation itemLocation) {
        super(context, model);
        this.model = model;
        this.itemLocation = itemLocation;
    }

    public LessonRecyclerAdapter(final Context context, final List<LessonGroupDTO> model, LessonRecommendationsView.LessonRecommendationsManager lessonRecommendationsManager, ThematicRes thematicRes) {
        super(context, model);
        this.model = model;
        this.lessonRecommendationsManager = lessonRecommendationsManager;
        this.thematicRes = thematicRes;
    }

    public void setSearchResult(boolean searchResult) {
        isSearchResult = searchResult;
    }

    @Override
    public ViewWrapper<View> onCreateChildViewHolder(ViewGroup parent, int type) {
        return new ViewWrapper<>(onCreateItemView(parent));
    }

    @Override
    public ViewWrapper<LessonListSectionHeaderView> onCreateSectionViewHolder(ViewGroup parent, int type) {
        return new ViewWrapper<>(onCreateSectionHeaderView(parent));
    }

    /**
     * Footer rows are recommendation views; onBindFooterViewHolder leaves them as they are, while
     * onBindChildViewHolder fills any LessonRecommendationsView it meets from its group's
     * recommendations.
     */
    @Override
    public ViewWrapper<View> onCreateFooterViewHolder(final ViewGroup parent, final int viewType) {
        return new ViewWrapper<>(onCreateRecommendationItemView(parent));
    }

    protected View onCreateItemView(ViewGroup parent) {
        return LessonListItemView_.build(parent.getContext());
    }

    protected LessonListSectionHeaderView onCreateSectionHeaderView(ViewGroup parent) {
        return LessonListSectionHeaderView_.build(parent.getContext());
    }

    protected View onCreateRecommendationItemView(final ViewGroup parent) {
        final LessonRecommendationsView view = LessonRecommendationsView_.build(parent.getContext());
        view.setLessonRecommendationsManager(lessonRecommendationsManager);
        view.setThematicRes(thematicRes);
        view.setBottomPadding(0);
        return view;
    }

    @Override
    public void onBindSectionViewHolder(ViewWrapper<LessonListSectionHeaderView> holder, int sectionIndex, LessonGroupDTO section) {
        holder.getView().bind(sectionIndex, section, mode == LessonListActivity.Mode.THEMATIC_LESSONS, this.thematicRes, this.itemLocation);
    }

    @Override
    public void onBindFooterViewHolder(final ViewWrapper<View> holder, final int sectionIndex, final LessonGroupDTO child) {
    }

    @Override
    public void onBindChildViewHolder(ViewWrapper<View> holder, int sectionIndex, int itemIndex, LessonDTO items) {
        View v = holder.getView();
        // The view's runtime type decides the binding: lesson rows get position and result data,
        // recommendation views get their group's recommendations, and any other view is left
        // unbound.
        if(v instanceof LessonListItemView){
            // Arguments are child index, group index, first in group, last in group, first overall
            // and last overall; e.g. with groups of 3 and 2 lessons, child 1 of group 1 is last in
            // its group and last overall. The lesson is then bound with true when its old result
            // is not -1.
            PositionInfo positionInfo = new PositionInfo(itemIndex, sectionIndex, itemIndex == 0 , itemIndex == model.get(sectionIndex).getChildItems().size() -1, sectionIndex == 0 && itemIndex == 0, sectionIndex == model.size() -1 && itemIndex == model.get(sectionIndex).getChildItems().size() -1);
            ((LessonListItemView) v).bind(positionInfo, items, mode, isSearchResult, items.getOldResult() != -1, this.itemLocation);
        } else if(v instanceof LessonRecommendationsView){
            ((LessonRecommendationsView) v).bindForLessonRecommendation(model.get(sectionIndex).getLessonRecommendations());
        }
    }

    @Override
    public void refreshData(final List<LessonGroupDTO> model) {
        // The base adapter is emptied and then given the new list before the local reference
        // follows, so afterwards both describe the same groups.
        clear();
        notifyDataChanged(model);
        this.model = model;
    }

    public void clear() {
        notifyDataChanged(new ArrayList<>());
    }

    /**
     * Walks every lesson in every group: the one with lessonId gets result as its best result and
     * its previous best as old result, e.g. best 60 and result 80 give best 80 and old 60; all
     * others get old result -1. Returns the match, or null if no id matches; if the id appears
     * more than once, each is updated and the last is returned. Nothing is redrawn here.
     */
    public LessonDTO updateItem(int lessonId, int result){
        LessonDTO updatedLesson = null;
        for (LessonGroupDTO lessonGroupDTO : model) {
            for (LessonDTO lesson : lessonGroupDTO.getLessons()) {
                if(lesson.getId() == lessonId) {
                    int oldResult = lesson.getBestResult();
                    lesson.setBestResult(result);
                    lesson.setOldResult(oldResult);
                    updatedLesson = lesson;
                }
                else {
                    lesson.setOldResult(-1);
                }
            }
        }

        return updatedLesson;
    }

    /**
     * Same in-place update as updateItem without a return value, followed by a full clear and
     * rebind of model so the changed row and the reset old results are drawn.
     */
    public void updateData(int lessonId, int result){
        for (LessonGroupDTO lessonGroupDTO : model) {
            for (LessonDTO lesson : lessonGroupDTO.getLessons()) {
                if(lesson.getId() == lessonId) {
                    int oldResult = lesson.getBestResult();
                    lesson.setBestResult(result);
                    lesson.setOldResult(oldResult);
                }
                else {
                    lesson.setOldResult(-1);
                }
            }
        }

        clear();
        notifyDataChanged(model);
    }

    public void setMode(LessonListActivity.Mode mode) {
        this.mode = mode;
    }

    public void setThematicRes(ThematicRes thematicRes) {
        this.thematicRes = thematicRes;
    }

    public void destroy(){
        this.lessonRecommendationsManager = null;
    }

    public int getPositionForLesson(int lessonId) {
        // Counts flat positions through flatItemList: each section entry adds one, and each child
        // entry adds one unless it is the lesson sought, whose position is returned; e.g.
        // [section, lesson 7, lesson 9] gives 2 for lesson 9. A lesson that is not found also
        // yields 0, the same as the first row.
        int position = 0;
        for (SectionWrapper<LessonGroupDTO, LessonDTO> lessonDTOSectionWrapper : flatItemList) {
            if(lessonDTOSectionWrapper.isSection())
            {
                position++;
            }
            if(lessonDTOSectionWrapper.getChild() != null) {
                if(lessonDTOSectionWrapper.getChild().getId() == lessonId){
                    return position;
                }
                else {
                    position++;
                }
            }
        }
        return 0;
    }


    /**
     * Where the list is shown; passed to both section headers and lesson rows when they are bound.
     */
    public enum ItemLocation {
        ON_LESSON_LIST,
        ON_EVALUATION
    }
}
