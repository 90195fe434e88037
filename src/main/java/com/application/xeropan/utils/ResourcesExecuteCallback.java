/*
 * Clickable-string callback that builds an ACTION_SENDTO intent from string resources when
 * executed. The intent's mailto URI comes from one string resource, and it is started through a
 * chooser whose title comes from another.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.application.xeropan.R;
import com.application.xeropan.interfaces.ClickableStringCallback;

public final class ResourcesExecuteCallback implements ClickableStringCallback {
    private final Resources resources;
    private final Context context;

    public ResourcesExecuteCallback(Resources resources, Context context) {
        this.resources = resources;
        this.context = context;
    }

    @Override
    public final void execute() {
        // Opens an e-mail chooser addressed to the support address
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The URI is built as "mailto: " followed by the resource string, with a space after the
        // colon exactly as written.
        intent.setData(Uri.parse("mailto: " + this.resources.getString(R.string.mailAdress)));
        // Wrapping in createChooser makes the platform show the app picker instead of silently
        // using a default handler.
        this.context.startActivity(Intent.createChooser(intent, this.resources.getString(R.string.Send_Email)));
    }
}
