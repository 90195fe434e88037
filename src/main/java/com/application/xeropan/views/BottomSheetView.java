/*
 * Shows a bottom-sheet menu as a vertical RecyclerView list whose single entry, the chat-reset
 * string, posts a ResetChatEvent on ServiceBus when tapped. init runs after the layout's views are
 * bound: it creates the adapter, fills it and attaches it with a LinearLayoutManager.
 */
package com.application.xeropan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.application.xeropan.R;
import com.application.xeropan.adapters.BottomSheetAdapter;
import com.application.xeropan.core.ServiceBus;
import com.application.xeropan.core.event.Event;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_bottom_sheet)
public class BottomSheetView extends FrameLayout {
    @ViewById
    RecyclerView recyclerView;

    BottomSheetAdapter bottomSheetAdapter;

    public BottomSheetView(Context context) {
        super(context);
    }

    public BottomSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Posted on each tap of the reset item. Being a non-static inner class, each instance holds a
     * reference to the enclosing BottomSheetView.
     */
    public class ResetChatEvent extends Event {}

    private void setUpBottomSheetMenu(){
        bottomSheetAdapter.add(new BottomSheetItemVM(getResources().getString(R.string.ChatFragment_reset), new OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceBus.triggerEvent(new ResetChatEvent());
            }
        }));
    }
    @AfterViews
    void init() {
        // The adapter must exist before setUpBottomSheetMenu adds to it, and recyclerView must
        // already be bound, which @AfterViews ensures.
        bottomSheetAdapter = new BottomSheetAdapter(getContext());
        setUpBottomSheetMenu();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(bottomSheetAdapter);
    }
}
