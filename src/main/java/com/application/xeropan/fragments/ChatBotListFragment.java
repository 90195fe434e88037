/*
 * Shows chatbot lesson groups for one level in a RecyclerView, with a shimmer placeholder while
 * data loads and an empty view when there are no groups. init() builds the list, subscribes to
 * ChatBotGroupDataProvider for the level and starts loading, which fills the adapter with
 * placeholder rows. The provider later calls onDataRefreshed, which passes the response to bind().
 * bind() marks assignments on each group's lessons, swaps in the real groups and stops the
 * shimmer. onDetach ends the subscription for the same level.
 */
package com.application.xeropan.fragments;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.application.xeropan.GrammarActivity;
import com.application.xeropan.LessonListActivity;
import com.application.xeropan.R;
import com.application.xeropan.adapters.LessonRecyclerAdapter;
import com.application.xeropan.classroom.utils.ClassRoomDataHolder;
import com.application.xeropan.core.XActivity;
import com.application.xeropan.models.dto.ChatBotGroupDTO;
import com.application.xeropan.models.dto.ChatBotGroupsDTO;
import com.application.xeropan.models.dto.LessonDTO;
import com.application.xeropan.models.dto.LessonGroupDTO;
import com.application.xeropan.modules.ChatBotGroupDataProvider;
import com.application.xeropan.tests.view.GrammarSearchEmptyView;
import com.application.xeropan.utils.ShimmerLoader;
import com.application.xeropan.utils.SimplePopupHelper;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_chatbot_list)
public class ChatBotListFragment extends Fragment implements ChatBotGroupDataProvider.ChatBotUpdateSubscriber {
    /**
     * Level key for the data provider. The default of -1, when no argument is given, makes
     * isSearchResult() true.
     */
    @FragmentArg
    int level = -1;
    @ViewById
    RecyclerView lessonsRecyclerView;
    @ViewById
    ShimmerFrameLayout shimmerLayout;
    @ViewById
    GrammarSearchEmptyView emptyView;

    private ShimmerLoader shimmerLoader;
    LessonRecyclerAdapter adapter;
    private SimplePopupHelper simplePopupHelper;
    /**
     * Reset to false whenever placeholder data is shown and set to true once real data is bound.
     */
    private boolean isBound = false;

    private ChatBotGroupsDTO model;
    @Bean
    ChatBotGroupDataProvider chatBotDataProvider;

    private boolean isSearchResult() { return (level == -1); }

    @AfterViews
    void init() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        lessonsRecyclerView.setLayoutManager(layoutManager);

        simplePopupHelper = new SimplePopupHelper();

        adapter = new LessonRecyclerAdapter(getContext(), new ArrayList<>());
        adapter.setMode(LessonListActivity.Mode.CHAT_BOT_LESSONS);
        lessonsRecyclerView.setAdapter(adapter);

        // The same level value is passed to unSubscribeFrom in onDetach, so a changed level
        // between the two calls would leave the subscription in place.
        chatBotDataProvider.subscribeTo(level, this);

        emptyView.setEmptyIcon(getResources().getDrawable(R.drawable.ic_empty_teach_bot_list));
        emptyView.setText(null, getResources().getString(R.string.empty_chatbot_list_text));
        emptyView.setOnEmptyTeachBotList();

        // With change animations off, notifying a changed item redraws it in place instead of
        // cross-fading.
        RecyclerView.ItemAnimator animator = lessonsRecyclerView.getItemAnimator();
        if (animator != null) {
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }
        }

        // The shimmer runs over the list. Its onLoading callback replaces the contents with
        // placeholder rows and marks the fragment as not bound.
        shimmerLoader = new ShimmerLoader(shimmerLayout) {
            @Override
            protected void onLoading() {
                isBound = false;
                adapter.refreshData(provideMockData());
            }

            @Override
            protected void onLoaded() {

            }
        };

        loading();
    }

    public void loading() {
        shimmerLoader.startLoading();
    }

    /**
     * One untitled group holding five blank lessons, so the shimmer has five rows to cover. Every
     * lesson is a default-constructed LessonDTO.
     */
    private List<LessonGroupDTO> provideMockData() {
        List<LessonGroupDTO> lessonGroups = new ArrayList<>();

        List<LessonDTO> lessons = new ArrayList<>();

        lessons.add(new LessonDTO());
        lessons.add(new LessonDTO());
        lessons.add(new LessonDTO());
        lessons.add(new LessonDTO());
        lessons.add(new LessonDTO());

        LessonGroupDTO lessonGroupDTO = new LessonGroupDTO("", lessons);

        lessonGroups.add(lessonGroupDTO);
        return lessonGroups;
    }

    @UiThread
    public void bind(ChatBotGroupsDTO model) {
        this.model = model;
        isBound = true;


        // Assignment state is applied to every group's lessons before the adapter sees them.
        if (model.getChatbotGroups() != null) {
            for (ChatBotGroupDTO chatBotGroupDTO : model.getChatbotGroups()) {
                ClassRoomDataHolder.setAssignmentForLessonGroups(chatBotGroupDTO.getLessons());
            }
        }


        // The cast goes through a raw List, so the compiler accepts the chatbot groups as
        // List<LessonGroupDTO>. No element is converted or checked at this point.
        adapter.refreshData((List<LessonGroupDTO>) (List) model.getChatbotGroups());
        shimmerLoader.stopLoading();

        // The empty view is shown for a null group list or for an empty one. Nothing here hides it
        // again on a later non-empty bind.
        if (model.getChatbotGroups() == null || (model.getChatbotGroups().isEmpty() && emptyView != null)) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDataRefreshed(int levelTheme, ChatBotGroupsDTO responseObject) {
        Log.d("GRAMMAR_BINDING", levelTheme + " refreshed!");
        bind(responseObject);
    }

    protected XActivity getXActivity() {
        return ((XActivity) getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (chatBotDataProvider != null)
            chatBotDataProvider.unSubscribeFrom(level, this);
    }

    @UiThread
    void refreshUi() {
        // A GrammarActivity also reloads the page for this fragment's level. Other XActivity hosts
        // only have the loading indicator hidden.
        getXActivity().hideXLoading();
        if (getXActivity() instanceof GrammarActivity) {
            ((GrammarActivity) getXActivity()).fetchPage(level);
        }
    }
}
