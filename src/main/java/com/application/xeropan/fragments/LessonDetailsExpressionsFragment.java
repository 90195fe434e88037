/*
 * Lists a lesson's expressions in a RecyclerView, and a tap opens a word card pager over the whole
 * list. Data can come before or after the views exist: bind only stores the list and flag until
 * the view and adapter are ready, and init replays bind when no bind has yet reached the adapter.
 * The fragment listens on ServiceBus from onCreate to onDestroy and refreshes the rows when the
 * card pager closes. Tooltip callbacks switch the divider of the row below the tooltip.
 */
package com.application.xeropan.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.activities.WordCardPagerActivity_;
import com.application.xeropan.adapters.WordRecyclerAdapter;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.WordCardPagerClosedEvent;
import com.application.xeropan.fragments.evaluation.viewFragments.EvaluationViewFragment;
import com.application.xeropan.interfaces.ExpressionItemTooltipListener;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.utils.expressions.ExpressionDataHolder;
import com.application.xeropan.views.ExpressionListItemView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_lesson_details_expressions)
public class LessonDetailsExpressionsFragment extends EvaluationViewFragment implements ExpressionItemTooltipListener {

    @ViewById
    protected RelativeLayout root;
    @ViewById
    protected RecyclerView expressionsRecycleView;
    @ViewById
    View expressionDivider;
    /**
     * Created in init and set back to null by destroy, so each use checks for null.
     */
    protected WordRecyclerAdapter expressionsAdapter;
    private List<ExpressionDTO> expressions;
    private boolean isSampleTest;
    /**
     * Set at the end of any bind that reaches the adapter, even with an empty list, which stops
     * init from binding again.
     */
    private boolean isSetupComplete = false;
    /**
     * Only read in init, so placeholder rows appear on the next init and not right away.
     */
    private boolean fillWithMockItems;

    /**
     * The full list goes to ExpressionDataHolder so the pager can page through every expression;
     * nothing opens unless the activity is started.
     */
    public void openExpressionCard(ExpressionDTO expressionDTO) {
        if (getXActivity().isStarted()) {
            ExpressionDataHolder.setExpressions(expressions);
            WordCardPagerActivity_.intent(getContext()).expressionDTO(expressionDTO).start();
        }
    }

    public void bind(List<ExpressionDTO> expressionDTOS, boolean isSampleTest) {
        // While the recycler view or adapter is not ready, only the values are stored, and init
        // later replays this call.
        if (nullCheck(expressionsRecycleView) || expressionsAdapter == null) {
            this.expressions = expressionDTOS;
            this.isSampleTest = isSampleTest;
            return;
        }

        // A null or empty list leaves the rows and the stored list unchanged.
        if (expressionDTOS != null && expressionDTOS.size() != 0) {
            this.expressions = expressionDTOS;
            this.isSampleTest = isSampleTest;
            this.expressionsAdapter.setSampleTest(isSampleTest);
            for (ExpressionDTO expressionDTO : expressionDTOS) {
                // Resets playback speed for each expression that has an audio URL.
                if (expressionDTO.getAudio() != null && expressionDTO.getAudio().getUrl() != null) {
                    getXActivity().audioManager.resetAudioItemMediaPlayerToNormaSpeed(expressionDTO.getAudio().getUrl());
                }
            }
            expressionsAdapter.clear();
            expressionsAdapter.addItems(expressionDTOS);
            expressionsAdapter.notifyDataSetChanged();
            // For sample tests the divider becomes INVISIBLE, so it keeps its space in the layout.
            if (isSampleTest) {
                hideDivider();
            }
        }
        isSetupComplete = true;
    }

    private void hideDivider() {
        if (isAdded()) {
            expressionDivider.setVisibility(View.INVISIBLE);
        }
    }

    public void clear() {
        if (this.expressionsAdapter != null) {
            expressionsAdapter.clear();
            expressionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the stored list in place, and this is the same list object given to bind, so the
     * caller's list and the one handed to ExpressionDataHolder are emptied too.
     */
    public void destroy() {
        if (this.expressionsAdapter != null) {
            this.expressionsAdapter.dispose();
            expressionsAdapter = null;
        }
        if (expressions != null) {
            expressions.clear();
            expressions = null;
        }
        if (root != null) {
            root.removeAllViews();
        }
    }

    public void fillWithMockExpressions() {
        fillWithMockItems = true;
    }

    @AfterViews
    protected void init() {
        expressionsAdapter = new WordRecyclerAdapter(getContext(), new ExpressionItemClickCallback2(this));
        expressionsAdapter.setTooltipListener(this);
        expressionsAdapter.setHasStableIds(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(RecyclerView.VERTICAL);
        expressionsRecycleView.setLayoutManager(llm);
        // No item animator, so the full refreshes from notifyDataSetChanged do not animate.
        expressionsRecycleView.setNestedScrollingEnabled(false);
        expressionsRecycleView.setItemAnimator(null);
        expressionsRecycleView.setAdapter(expressionsAdapter);
        // Four skeleton rows are added before bind, which clears the adapter before adding real
        // items.
        if (fillWithMockItems) {
            expressionsAdapter.addItems(ExpressionDTO.createSkeletonExpressions(4));
            expressionsAdapter.notifyDataSetChanged();
        }
        if (!isSetupComplete) {
            bind(this.expressions, this.isSampleTest);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceBus.register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, so no event arrives during destruction.
        ServiceBus.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onWordCardPagerActivityDestroyedEvent(WordCardPagerClosedEvent event) {
        if (expressionsAdapter != null) {
            expressionsAdapter.notifyDataSetChanged();
        }
    }

    private ExpressionListItemView getExpressionItemView(View childAt) {
        if (childAt instanceof ExpressionListItemView) {
            return (ExpressionListItemView) childAt;
        }
        return null;
    }

    @Override
    public void prepareTooltip() {
        //show tooltip once
        if (expressionsAdapter != null) {
            expressionsAdapter.showTooltipOnlyOnce();
        }
    }

    /**
     * Empties the rows and sets the mock flag; the placeholders themselves are added only by the
     * next init.
     */
    public void reset() {
        if (expressionsAdapter != null) {
            expressionsAdapter.clear();
            fillWithMockExpressions();
            expressionsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * findViewByPosition returns null for rows that are off screen, and then nothing changes.
     */
    private void setItemDividerVisibility(int position, boolean visible) {
        if (expressionsAdapter.getItem(position) == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = expressionsRecycleView.getLayoutManager();
        View childAt = layoutManager.findViewByPosition(position);
        ExpressionListItemView expressionListItemView = getExpressionItemView(childAt);
        if (expressionListItemView != null) {
            expressionListItemView.setDividerVisibility(visible);
        }
    }

    /**
     * Example: a tooltip on row 2 of 5 expressions hides the divider of row 3, because 3 is less
     * than 5; on the last row nothing is done.
     */
    @Override
    public void tooltipOkButtonClicked(int position) {
        int nextPosition = position + 1;
        if (expressions != null && nextPosition < expressions.size()) {
            setItemDividerVisibility(nextPosition, false);
        }
    }

    @Override
    public void tooltipOnScreen(int position) {
        // Shows the divider of the next row; same bounds check as tooltipOkButtonClicked.
        int nextPosition = position + 1;
        if (expressions != null && nextPosition < expressions.size()) {
            setItemDividerVisibility(nextPosition, true);
        }
    }
}
