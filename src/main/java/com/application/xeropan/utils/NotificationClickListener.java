/*
 * Shared click listener that does nothing. Its single instance is built when the class loads, and
 * the private constructor stops callers from making more.
 */
package com.application.xeropan.utils;

import android.view.View;

public final class NotificationClickListener implements View.OnClickListener
{
    public static final NotificationClickListener instance;
    static
    {
        instance = new NotificationClickListener();
    }

    private NotificationClickListener()
    {
        super();
    }

    @Override
    public final void onClick(View v)
    {
        // The click is taken and nothing else happens.
    }
}
