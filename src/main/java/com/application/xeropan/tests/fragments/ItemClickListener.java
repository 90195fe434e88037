/*
 * Click listener forwarding the clicked view to TestType19's toggleCollapse, so the fragment
 * learns which view was tapped.
 */
package com.application.xeropan.tests.fragments;

import android.view.View;

public final class ItemClickListener  implements View.OnClickListener {
    private final TestType19 holder;

    public ItemClickListener(TestType19 holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        this.holder.toggleCollapse(it);
    }
}
