/*
 * Shows an optional title and a vertical list of cross-reference items inside an evaluation view.
 * init runs after the views are bound: it configures the RecyclerView and adapter and replays any
 * bind call that arrived too early. bind either stores its inputs for that replay or calls
 * setUpUi. setUpUi fills the adapter, sizes the list to hold every row, reports the height to an
 * optional listener, and shows or hides the title. deliverClick animates an on-screen row, and
 * onDestroy detaches and clears the adapter.
 */
package com.application.xeropan.fragments.evaluation.viewFragments;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.adapters.LessonCrossReferenceRecyclerAdapter;
import com.application.xeropan.adapters.LessonCrossReferenceRecyclerAdapter_;
import com.application.xeropan.models.viewmodel.CrossReferenceItemVM;
import com.application.xeropan.presentation.DividerItemDecoration;
import com.application.xeropan.views.LessonCrossReferenceItemView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_grammar)
public  class LessonCrossReferencesFragment extends EvaluationViewFragment {



    @ViewById
    TextView sectionTitle;
    @ViewById
    RecyclerView grammarRecycleView;
    @ViewById
    LinearLayout root;
    @ViewById
    View separator;
    /**
     * Created in init and nulled in onDestroy; bind treats null as not ready and defers.
     */
    LessonCrossReferenceRecyclerAdapter grammarAdapter;

    /**
     * Inputs held by bind until init can apply them.
     */
    private List<? extends CrossReferenceItemVM> grammars;
    private String sectionTitleString;
    private View.OnClickListener clickListener;
    LessonListHeightListener lessonListHeightListener;

    public void setUpUi(String title, List<? extends CrossReferenceItemVM> grammarVMs, View.OnClickListener clickListener) {

        // Returns quietly if the views are not bound yet.
        if (root == null){
            return;
        }

        // An empty list hides the whole section and returns before isSetupComplete is set.
        if(grammarVMs.size() == 0){
            root.setVisibility(View.GONE);
            return;
        }
        grammarAdapter.setClickListener(clickListener);
        grammarAdapter.clear();
        grammarAdapter.addAll(grammarVMs);
        grammarAdapter.notifyDataSetChanged();

        // Reads the theme's list divider height so the computed list height can include one
        // divider per row.
        int[] attrs = new int[] { android.R.attr.listDivider };
        TypedArray ta = this.getActivity().obtainStyledAttributes(attrs);
        int actualDividerHeight = ta.getDrawable(0).getIntrinsicHeight();
        ta.recycle();

        // Height is rows times (row height plus divider). For example, 3 items with a 60 px row
        // and a 1 px divider give 3*60 + 3*1 = 183 px, enough to show all rows without scrolling,
        // since nested scrolling is off.
        grammarRecycleView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.lessonCrossReferenceViewHeight) * grammarAdapter.getItemCount() + actualDividerHeight * grammarAdapter.getItemCount();
        if(lessonListHeightListener != null){
            lessonListHeightListener.onListHeightCalculated(grammarRecycleView.getLayoutParams().height);
        }
        // With a null title, both the title and the separator are hidden, leaving only the list.
        if(title != null) {
            sectionTitle.setText(title);
        }else {
            sectionTitle.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
        }
        // Stops init from replaying the stored bind.
        isSetupComplete = true;
    }

    public void bind(List<? extends CrossReferenceItemVM> grammars, View.OnClickListener clickListener){
        bind(null, grammars, clickListener);
    }

    public void bind(String title, List<? extends CrossReferenceItemVM> grammars, View.OnClickListener clickListener) {
        // If the views or the adapter are not ready, the arguments are kept and init calls bind
        // again with them.
        if(nullCheck(grammarRecycleView) || grammarAdapter == null){
            this.grammars = grammars;
            this.sectionTitleString = title;
            this.clickListener = clickListener;
            return;
        }

        // Exceptions from setUpUi are printed and swallowed, so a failed setup leaves
        // isSetupComplete false.
        try {
            setUpUi(title, grammars, clickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deliverClick(int position) {
        // position indexes the layout manager's attached children, that is, rows currently on
        // screen, not adapter positions; the cast requires that child to be a
        // LessonCrossReferenceItemView.
        LinearLayoutManager layoutManager = ((LinearLayoutManager)grammarRecycleView.getLayoutManager());
        LessonCrossReferenceItemView itemView = (LessonCrossReferenceItemView) layoutManager.getChildAt(position);
        itemView.playUnlockAnimation();
    }

    @AfterViews
    public void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        grammarRecycleView.setLayoutManager(layoutManager);
        grammarRecycleView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        grammarAdapter = LessonCrossReferenceRecyclerAdapter_.getInstance_(getActivity());
        grammarRecycleView.setAdapter(grammarAdapter);
        // A fixed size matches the explicit height set in setUpUi.
        grammarRecycleView.setHasFixedSize(true);
        grammarRecycleView.setNestedScrollingEnabled(false);
        // Replays a bind that arrived before the views existed.
        if (!isSetupComplete && this.grammars != null) {
            bind(this.sectionTitleString, this.grammars, this.clickListener);
        }
    }

    public void dismissTopSeparator(){
        if(separator != null){
            separator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(grammarAdapter != null && grammarRecycleView != null)
        {
            // Detaches the adapter from the list before its items are cleared.
            grammarRecycleView.setAdapter(null);
            grammarAdapter.clear();
            grammarAdapter = null;
        }
    }

    public void setLessonListHeightListener(LessonListHeightListener lessonListHeightListener) {
        this.lessonListHeightListener = lessonListHeightListener;
    }

    public LessonCrossReferenceRecyclerAdapter getGrammarAdapter() {
        return grammarAdapter;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public interface LessonListHeightListener {
        void onListHeightCalculated(int height);
    }

    public void hide() {
        if (root != null) {
            root.setVisibility(View.GONE);
        }
    }
}
