/*
 * Lists every ChatBotPartner vertically once recyclerView is bound, and passes a clicked row's
 * partner to the listener given through setBotSelectedListener. The listener is read only when a
 * click happens, so it may be set before or after init; while it is null, clicks do nothing.
 */
package com.application.xeropan.chat.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.chat.adapter.ChatBotSelectorAdapter;
import com.application.xeropan.chat.model.ChatBotPartner;
import com.application.xeropan.chat.presenter.BotSelectedListener;
import com.application.xeropan.presentation.RecyclerItemClickListener;

import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_chat_bot_selector)
public class ChatBotSelectorFragment extends Fragment {

    private BotSelectedListener botSelectedListener;

    @ViewById
    RecyclerView recyclerView;

    protected ChatBotSelectorAdapter adapter;

    /**
     * Runs after the view fields are bound, so recyclerView is non-null here; each time the view
     * is recreated, a new adapter and touch listener are made.
     */
    @AfterViews
    void init() {
        adapter = new ChatBotSelectorAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.addAll(Arrays.asList(ChatBotPartner.values()));
        // The whole list is refreshed after adding, so that the rows appear.
        adapter.notifyDataSetChanged();

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (botSelectedListener != null) {
                    botSelectedListener.onBotSelected(adapter.getItem(position));
                }
            }

            @Override
            public void onItemTapped(View view, int position) {

            }

            @Override
            public void onItemReleased(View view, int position) {

            }
        }));
    }

    public void setBotSelectedListener(BotSelectedListener botSelectedListener) {
        this.botSelectedListener = botSelectedListener;
    }
}
