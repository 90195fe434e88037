/*
 * Sectioned RecyclerView adapter for classroom assignments: each AssignmentDTO becomes a header
 * section whose child rows are its LessonDTOs, and footer views are SectionEmptyView instances.
 * Headers, rows and footers come from generated builders through protected factory methods that
 * subclasses can override. Binding rows also picks, once per adapter, the first completed lesson
 * to carry a tooltip, and reports when the very last row is bound. refreshData and updateData both
 * push an empty list before notifying the real data.
 */
package com.application.xeropan.classroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.application.xeropan.LessonListActivity;
import com.application.xeropan.adapters.section.SectionRecyclerViewAdapter;
import com.application.xeropan.classroom.model.AssignmentCompletionStatus;
import com.application.xeropan.classroom.model.AssignmentDTO;
import com.application.xeropan.classroom.view.SectionEmptyView;
import com.application.xeropan.classroom.view.SectionEmptyView_;
import com.application.xeropan.interfaces.ILessonAdapter;
import com.application.xeropan.models.PositionInfo;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.utils.ThematicRes;
import com.application.xeropan.views.LessonListItemView;
import com.application.xeropan.views.LessonListItemView_;
import com.application.xeropan.views.LessonListSectionHeaderView;
import com.application.xeropan.views.LessonListSectionHeaderView_;
import com.application.xeropan.views.ObservableScrollView;
import com.application.xeropan.views.ViewWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AssignmentAdapter extends SectionRecyclerViewAdapter<AssignmentDTO, LessonDTO, com.application.xeropan.views.ViewWrapper<LessonListSectionHeaderView>, com.application.xeropan.views.ViewWrapper<View>, com.application.xeropan.views.ViewWrapper<View>> implements ILessonAdapter<AssignmentDTO> {
   protected boolean isSearchResult = false;
   private int lessonIdToShowTooltipOn;
   private List<AssignmentDTO> model;
   private ObservableScrollView.OnBottomReachedListener onBottomReachedListener;
   protected LessonListActivity.Mode mode = LessonListActivity.Mode.THEMATIC_LESSONS;
   /**
    * Empty until a completed lesson is chosen; it is passed with lessonIdToShowTooltipOn to every
    * row bind, so rows bound before the choice receive the empty id.
    */
   private String assignmentIdToShowTooltipOn = "";
   /**
    * Set once and never reset: after the first COMPLETED lesson is bound, later completed lessons
    * no longer move the tooltip, even after refreshData or updateData.
    */
   private Boolean hasAssignmentSelectedForShowTooltip = false;
   private ThematicRes thematicRes;

   public AssignmentAdapter(Context context, List<AssignmentDTO> model) {
      super(context, model);
      this.model = model;
   }

   public AssignmentAdapter(Context context, List<AssignmentDTO> model, ThematicRes thematicRes) {
      super(context, model);
      this.model = model;
      this.thematicRes = thematicRes;
   }

   public void clear() {
      this.notifyDataChanged(new ArrayList());
   }

   @Override
   public void onBindChildViewHolder(com.application.xeropan.views.ViewWrapper<View> wrapper, int section, int position, LessonDTO lesson) {
      View view = wrapper.getView();
      PositionInfo positionInfo;
      if(view instanceof LessonListItemView) {
         // The booleans are first row of the section, last row of the section, first row overall
         // and last row overall; e.g. with 2 sections of 3 lessons, section 1 position 2 gives
         // last-in-section and last-overall true, the others false.
         positionInfo = new PositionInfo(position, position == 0, position == this.model.get(section).getChildItems().size() - 1, section == 0 && position == 0, section == this.model.size() - 1 && position == this.model.get(section).getChildItems().size() - 1);
         AssignmentDTO assignment = this.model.get(section);
         // the first completed lesson gets the tooltip
         if(assignment.getAssignmentCompletionStatus(((LessonDTO)this.model.get(section).getChildItems().get(position)).getId()) == AssignmentCompletionStatus.COMPLETED && !this.hasAssignmentSelectedForShowTooltip) {
            this.assignmentIdToShowTooltipOn = assignment.getId();
            this.lessonIdToShowTooltipOn = ((LessonDTO)this.model.get(section).getChildItems().get(position)).getId();
            this.hasAssignmentSelectedForShowTooltip = true;
         }

         ((LessonListItemView)view).bindForClassroomAssignment(positionInfo, assignment, (LessonDTO)this.model.get(section).getChildItems().get(position), this.mode, false, false, this.assignmentIdToShowTooltipOn, this.lessonIdToShowTooltipOn);
      } else if(view instanceof SectionEmptyView) {
         ((SectionEmptyView)view).bind(this.model.get(section).getEmptyLayoutText());
      }

      // Fires on every bind of the last lesson of the last section, so rebinding that row, for
      // instance after scrolling back to it, calls onBottomReached again; a null listener skips
      // the call.
      if(section == this.model.size() - 1 && position == this.model.get(section).getChildItems().size() - 1 && this.onBottomReachedListener != null) {
         this.onBottomReachedListener.onBottomReached();
      }

   }

   @Override
   public void onBindFooterViewHolder(com.application.xeropan.views.ViewWrapper<View> wrapper, int section, AssignmentDTO assignment) {
   }

   @Override
   public void onBindSectionViewHolder(com.application.xeropan.views.ViewWrapper<LessonListSectionHeaderView> wrapper, int section, AssignmentDTO assignment) {
      // The header gets the thematic flag only in THEMATIC_LESSONS mode, the default; thematicRes
      // is still null here when the two-argument constructor was used and setThematicRes was never
      // called.
      wrapper.getView().bind(section, assignment, this.mode == LessonListActivity.Mode.THEMATIC_LESSONS, this.thematicRes);
   }

   @Override
   public com.application.xeropan.views.ViewWrapper<View> onCreateChildViewHolder(ViewGroup parent, int viewType) {
      return new com.application.xeropan.views.ViewWrapper(this.onCreateItemView(parent));
   }

   @Override
   public com.application.xeropan.views.ViewWrapper<View> onCreateFooterViewHolder(ViewGroup parent, int viewType) {
      return new com.application.xeropan.views.ViewWrapper(this.onCreateSectionEmptyView(parent));
   }

   protected View onCreateItemView(ViewGroup parent) {
      return LessonListItemView_.build(parent.getContext());
   }

   protected View onCreateSectionEmptyView(ViewGroup parent) {
      return SectionEmptyView_.build(parent.getContext());
   }

   protected LessonListSectionHeaderView onCreateSectionHeaderView(ViewGroup parent) {
      return LessonListSectionHeaderView_.build(parent.getContext());
   }

   @Override
   public com.application.xeropan.views.ViewWrapper<LessonListSectionHeaderView> onCreateSectionViewHolder(ViewGroup parent, int viewType) {
      return new com.application.xeropan.views.ViewWrapper(this.onCreateSectionHeaderView(parent));
   }

   @Override
   public void refreshData(List<AssignmentDTO> model) {
      // An empty list is notified first, then the new one, and the field is swapped last, so until
      // then onBindChildViewHolder still reads the old list through this.model.
      this.clear();
      this.notifyDataChanged(model);
      this.model = model;
   }

   public void setMode(LessonListActivity.Mode mode) {
      this.mode = mode;
   }

   public void setOnBottomReachedListener(ObservableScrollView.OnBottomReachedListener onBottomReachedListener) {
      this.onBottomReachedListener = onBottomReachedListener;
   }

   public void setSearchResult(boolean isSearchResult) {
      this.isSearchResult = isSearchResult;
   }

   public void setThematicRes(ThematicRes thematicRes) {
      this.thematicRes = thematicRes;
   }

   /**
    * The matching lesson's previous best becomes oldResult and newResult becomes the best even if
    * lower, e.g. best 60 then updateData(7, 80) leaves best 80 and old 60. Every other lesson gets
    * oldResult -1, and a lesson with that id under several assignments is updated in each.
    */
   public void updateData(int lessonId, int newResult) {
      Iterator assignments = this.model.iterator();

      while(assignments.hasNext()) {
         Iterator lessons = ((AssignmentDTO)assignments.next()).getXeroLessons().iterator();

         while(lessons.hasNext()) {
            LessonDTO lesson = (LessonDTO)lessons.next();
            if(lesson.getId() == lessonId) {
               int bestResult = lesson.getBestResult();
               lesson.setBestResult(newResult);
               lesson.setOldResult(bestResult);
            } else {
               lesson.setOldResult(-1);
            }
         }
      }

      // Same empty-then-full notification as refreshData, so every row is redrawn with the new
      // results.
      this.clear();
      this.notifyDataChanged(this.model);
   }
}
