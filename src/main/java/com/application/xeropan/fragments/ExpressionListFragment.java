/*
 * Shows one tab's expressions as a paged RecyclerView list. init, run after the views are bound,
 * creates the adapter and fills it with skeleton placeholders; bind records the tab, type,
 * controller and category and starts fetchExpressions on a background thread. A valid first
 * response reaches updateUI on the UI thread, which updates the tab bar, replaces the adapter
 * contents or shows an empty hint, installs the bottom-reached listener and sets bindFinished. The
 * adapter's addNewItems hook calls fetchPage, and its results are appended by addItems. Failures
 * from any step go to handleError, which shows a dialog on the host XActivity whose retry reruns
 * the failed step.
 */
package com.application.xeropan.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.activities.WordCardPagerActivity_;
import com.application.xeropan.adapters.ExpressionRecyclerAdapter;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.core.XFragment;
import com.application.xeropan.interfaces.ExpressionTabController;
import com.application.xeropan.models.dto.ExpressionCategoryDTO;
import com.application.xeropan.models.dto.ExpressionDTO;
import com.application.xeropan.models.enums.ExpressionLearnerTab;
import com.application.xeropan.models.enums.ExpressionType;
import com.application.xeropan.net.WebServerService;
import com.application.xeropan.presentation.SimpleSuccessCallback;
import com.application.xeropan.utils.AnimationHelper;
import com.application.xeropan.utils.DialogErrorMessageAdapter;
import com.application.xeropan.utils.DialogMessage;
import com.application.xeropan.utils.expressions.ExpressionDataHolder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.fragment_expression_list)
public class ExpressionListFragment extends XFragment {

    /**
     * Set only by bind; fetchExpressions, fetchPage and the empty-hint logic dereference it, so
     * bind must run before any of them.
     */
    protected ExpressionType expressionType;
    /**
     * Duration passed to alphaFadeInAnimation when an empty hint fades in.
     */
    private static final int FAST_ANIM_DURATION = 200;
    /**
     * May be null; updateUI skips the tab-bar update in that case.
     */
    protected ExpressionTabController tabController;
    /**
     * Passed unchanged to both the first request and every page request; null is passed through as
     * is.
     */
    protected Integer categoryId;
    @ViewById
    protected ConstraintLayout emptyScreenHint;

    @ViewById
    protected RelativeLayout root;

    /**
     * Becomes true only after a valid first response in updateUI; while true, bind does nothing
     * until needToRefresh clears it.
     */
    protected boolean bindFinished;
    /**
     * Gates the tab-bar update in updateUI; bind can turn it off and refresh turns it back on.
     */
    protected boolean enableTabRefresh = true;
    protected ExpressionLearnerTab expressionLearnerTab;

    @Bean
    protected WebServerService webServerService;

    @ViewById
    protected RecyclerView expressionsRecycleView;

    @ViewById
    protected ScrollView favouritesEmptyScreenHint;

    @ViewById
    protected ImageView hintImage;

    @ViewById
    protected TextView hintMessage;

    /**
     * Created in init; addItems, updateExpressionsAdapter and setBottomReachedListener check for
     * null in case they run before the views are ready.
     */
    protected ExpressionRecyclerAdapter expressionsAdapter;

    private boolean isXActivityInstance() {
        return getActivity() instanceof XActivity;
    }

    /**
     * Installed only after a valid first response, so paging is not triggered by the skeleton
     * list; each call replaces the previous listener.
     */
    private void setBottomReachedListener() {
        if(expressionsAdapter == null) {
            return;
        }
        expressionsAdapter.setOnBottomReachedListener(() -> fetchNewExpressions());
    }

    /**
     * When visible, hides the list and fades in the hint matching expressionType; when not, shows
     * the list and hides only that hint. Example: FAVOURITE_EXPRESSIONS with true sets the list
     * GONE and fades in favouritesEmptyScreenHint.
     */
    private void setEmptyExpressionsPageVisibility(boolean visible) {
        if(favouritesEmptyScreenHint == null || expressionsRecycleView == null) {
            return;
        }
        expressionsRecycleView.setVisibility((visible ? View.GONE : View.VISIBLE));
        if(visible) {
            ViewGroup viewGroup = expressionType.equals(ExpressionType.FAVOURITE_EXPRESSIONS) ? favouritesEmptyScreenHint: emptyScreenHint;
            AnimationHelper.alphaFadeInAnimation(viewGroup, FAST_ANIM_DURATION);
        }else {
            if(expressionType.equals(ExpressionType.FAVOURITE_EXPRESSIONS)) {
                favouritesEmptyScreenHint.setVisibility(View.GONE);
            }else {
                emptyScreenHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The skeleton items stay until updateExpressionsAdapter clears the adapter for a non-empty
     * result; an empty result hides the list instead.
     */
    private void startLoading() {
        expressionsAdapter.addAll(ExpressionDTO.createSkeletonExpressions());
        expressionsAdapter.notifyDataSetChanged();
    }

    /**
     * Retry target for addItems; skips the work once the fragment is detached.
     */
    public void addCategoryItemsIfAdded(ExpressionCategoryDTO category) {
        if(!isAdded()) {
            return;
        }
        addItems(category);
    }

    /**
     * Appends one page to the current list, on the UI thread.
     */
    @UiThread
    protected void addItems(ExpressionCategoryDTO category) {
        if(category.isValid()) {
            if(category.getExpressions() == null || category.getExpressions().size() == 0) {
                return;
            }
            if(expressionsRecycleView == null) {
                return;
            }
            if (expressionsAdapter == null) {
                return;
            }
            expressionsAdapter.setFadeAnim(false);
            // A null or empty next link marks the last page, so no further items are expected and
            // the spinner is hidden; any other value means more pages exist.
            if(category.getNext() == null || category.getNext().equals("")) {
                expressionsAdapter.setIsNewItems(false);
                expressionsAdapter.setShowSpinner(false);
            }else {
                expressionsAdapter.setIsNewItems(true);
            }
            for (ExpressionDTO expressionDTO : category.getExpressions()) {
                expressionsAdapter.add(expressionDTO);
                // Notifies at size() - 1 after each add, the position of the item just added.
                // setItemAnimator(null) in init keeps this from showing as an animation.
                expressionsAdapter.notifyItemInserted(expressionsAdapter.size() - 1);
            }
            // Marks the adapter's page request as finished once this page's items are in.
            expressionsAdapter.setNewDataInProgress(false);

        }else {
            // The retry reruns addCategoryItemsIfAdded on the same category object; it does not
            // send a new request.
            handleError(category.getErrorMessage(), () -> addCategoryItemsIfAdded(category));
        }
    }

    /**
     * Does nothing unless the host activity is started; all current adapter items are handed to
     * ExpressionDataHolder before the pager starts on the chosen one.
     */
    public void openWordCard(ExpressionDTO expressionDTO) {
        if(!getXActivity().isStarted()) {
            return;
        }
        ExpressionDataHolder.setExpressions(expressionsAdapter.provideItems());
        WordCardPagerActivity_.intent(getContext()).expressionDTO(expressionDTO).start();
    }

    /**
     * Ignored once bindFinished is set or while detached; otherwise stores the arguments and
     * starts the first fetch on a background thread.
     */
    public void bind(ExpressionLearnerTab expressionLearnerTab, ExpressionType expressionType, ExpressionTabController tabController,
                     Integer categoryId, boolean enableTabRefresh) {
        if(bindFinished) {
            return;
        }
        if(!isAdded()) {
            return;
        }
        this.expressionType = expressionType;
        this.expressionLearnerTab = expressionLearnerTab;
        this.tabController = tabController;
        this.categoryId = categoryId;
        this.enableTabRefresh = enableTabRefresh;
        fetchExpressions();
    }

    /**
     * Re-checks isAdded on the background thread, since the fragment may detach between bind and
     * this call.
     */
    @Background
    protected void fetchExpressions() {
        if(!isAdded()) {
            return;
        }
        webServerService.getExpressions(expressionType.getKey(), expressionLearnerTab.getExpressionGroup().getKey(), categoryId, new Callback<ExpressionCategoryDTO>() {
            @Override
            public void success(ExpressionCategoryDTO category, Response response) {
                // A null body is reported with a generic string resource; validity of a non-null
                // body is checked later in updateUI.
                if(category != null) {
                    updateUI(category);
                }else {
                    // This retry calls fetchExpressions directly, which still returns early if the
                    // fragment has detached.
                    handleError(getResources().getString(R.string.error_during_fetch_expressions_in_expression_list_fragment), () -> retryFetchExpressions());
                }

            }

            @Override
            public void failure(RetrofitError error) {
                handleError(error, () -> retryFetchExpressionsIfAdded());
            }

            public void retryFetchExpressions() {
                fetchExpressions();
            }

            public void retryFetchExpressionsIfAdded() {
                if(!isAdded()) {
                    return;
                }
                fetchExpressions();
            }
        });
    }

    /**
     * Three outcomes: non-null but invalid shows the server's error message, valid appends through
     * addItems, and null shows a generic string; every retry repeats the same nextPage.
     */
    @Background
    public void fetchPage(int nextPage) {
        if(!isAdded()) {
            return;
        }
        webServerService.getExpressionsByPage(expressionType.getKey(), expressionLearnerTab.getExpressionGroup().getKey(), nextPage, categoryId, new Callback<ExpressionCategoryDTO>() {
            @Override
            public void success(ExpressionCategoryDTO category, Response response) {
                if(category != null && !category.isValid()) {
                    handleError(category.getErrorMessage(), () -> retryFetchPageIfAdded(nextPage));
                }else if(category != null) {
                    addItems(category);
                }else {
                    handleError(getResources().getString(R.string.error_during_fetch_page_in_expression_list_fragment), () -> retryFetchPage(nextPage));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                handleError(error, () -> retryFetchPageIfAdded(nextPage));
            }

            public void retryFetchPage(int nextPage){
                fetchPage(nextPage);
            }

            public void retryFetchPageIfAdded(int nextPage){
                if(!isAdded()) {
                    return;
                }
                fetchPage(nextPage);
            }
        });
    }

    /**
     * Delegates to the adapter; the bottom-reached listener calls this.
     */
    public void fetchNewExpressions() {
        expressionsAdapter.fetchNewData();
    }

    /**
     * Dropped silently when detached, with no activity, or when the host isn't an XActivity; the
     * retry checks isAdded again on click, because the dialog can outlive the fragment's
     * attachment.
     */
    @UiThread
    void handleError(String message, SimpleSuccessCallback retryCallback) {
        if(!isAdded()) {
            return;
        }

        if(getActivity() == null) {
            return;
        }
        if(!isXActivityInstance()) {
            return;
        }

        getXActivity().handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
            @Override
            public void onRetry() {
                if(!isAdded()) {
                    return;
                }
                // A null retry callback turns the retry button into a no-op.
                if(retryCallback == null) {
                    return;
                }
                retryCallback.success();

            }
        }));
    }

    /**
     * A null error falls back to the message overload with an unknown-error string resource.
     */
    @UiThread
    void handleError(RetrofitError error, SimpleSuccessCallback retryCallback) {
        if(!isAdded()) {
            return;
        }
        if(error == null) {
            handleError(getResources().getString(R.string.unkonown_error_in_expression_list_fragment), retryCallback);
            return;
        }
        if(getActivity() == null) {
            return;
        }
        if(!isXActivityInstance()) {
            return;
        }
        // The message is the cause's toString, or an empty string when the error has no cause.
        String message = "";
        if(error != null && error.getCause() != null) {
            message = error.getCause().toString();
        }
        getXActivity().handleError(new DialogMessage(message, DialogMessage.DialogType.ERROR, new DialogErrorMessageAdapter() {
            @Override
            public void onRetry() {
                if(!isAdded()) {
                    return;
                }
                retryCallback.success();
            }
        }));
    }

    public void fetchExpressionsIfAdded() {
        if(!isAdded()) {
            return;
        }
        fetchExpressions();
    }

    /**
     * Clicks open the word card, and addNewItems is routed to fetchPage; nested scrolling is off,
     * and the list starts filled with skeleton items.
     */
    @AfterViews

    protected void init() {
        expressionsAdapter = new ExpressionRecyclerAdapter(getContext(), expressionDTO -> openWordCard(expressionDTO)) {
            @Override
            public void addNewItems(int nextPage) {
                fetchPage(nextPage);
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        expressionsRecycleView.setLayoutManager(layoutManager);
        expressionsRecycleView.setNestedScrollingEnabled(false);
        expressionsRecycleView.setItemAnimator(null);
        expressionsRecycleView.setAdapter(expressionsAdapter);
        startLoading();
    }

    /**
     * Lets the next bind call fetch again; it does not fetch by itself.
     */
    public void needToRefresh(){
        bindFinished = false;
    }

    /**
     * Unlike bind, this ignores bindFinished, always refetches and re-enables the tab-bar update.
     */
    public void refresh() {
        this.enableTabRefresh = true;
        fetchExpressions();
    }

    /**
     * For a non-empty result, replaces all items (skeletons included), turns on the fade animation
     * and marks more items as expected; the spinner shows only when next is non-empty. For a null
     * or empty result, the list is hidden, its items are left in place, and the empty hint is
     * shown.
     */
    @UiThread
    protected void updateExpressionsAdapter(ExpressionCategoryDTO category) {
        if(expressionsAdapter == null || emptyScreenHint == null) {
            return;
        }
        if(category != null && category.getExpressions() != null && category.getExpressions().size() != 0) {
            expressionsAdapter.setFadeAnim(true);
            expressionsAdapter.clear();
            expressionsAdapter.addAll(category.getExpressions());
            expressionsAdapter.notifyDataSetChanged();
            expressionsAdapter.setIsNewItems(true);
            if(category.getNext() != null && !category.getNext().equals("")) {
                expressionsAdapter.setShowSpinner(true);
            }
            // Hides the empty hint only if one is showing, so the list comes back after an earlier
            // empty result.
            if(emptyScreenHint.getVisibility() == View.VISIBLE || favouritesEmptyScreenHint.getVisibility() == View.VISIBLE) {
                setEmptyExpressionsPageVisibility(false);
            }
        }else {
            setEmptyExpressionsPageVisibility(true);
        }
    }

    /**
     * Called only with a non-null category from fetchExpressions; an invalid one is reported with
     * a retry that refetches while the fragment is still attached.
     */
    @UiThread
    protected void updateUI(ExpressionCategoryDTO category) {
        if(category.isValid()) {
            if(tabController != null && enableTabRefresh) {
                tabController.updateTabBar(category.getExpressionHeaderInfo());
            }
            updateExpressionsAdapter(category);
            setBottomReachedListener();
            // Set last, after the list and listener are in place, so a later bind is ignored only
            // once loading has succeeded.
            bindFinished = true;
        }else {
            handleError(category.getErrorMessage(), () -> fetchExpressionsIfAdded());
        }
    }

}
