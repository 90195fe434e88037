/*
 * Builds share intents for e-mail, selected social apps and text messages, and makes random
 * strings of digits and lowercase letters. The builders only return intents; starting them is left
 * to the caller.
 */
package com.application.xeropan.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Html;

import com.application.xeropan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class MessageHelper {
    private static final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnm";

    /**
     * The recipient list is empty and the body is the HTML text parsed into styled text, so the
     * address is chosen in the mail app.
     */
    public static Intent buildEmailIntent(String subject, String text){
        final Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.setType("text/html");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,Html.fromHtml(text));
        return emailIntent;
    }

    /**
     * Makes one targeted intent per installed share target whose package is in supportedApps. It
     * wraps the first in a chooser and passes the rest as initial intents. When nothing matches,
     * remove(0) on the empty list throws and the catch turns that into a null return. An empty
     * query result also returns null.
     */
    public static Intent buildSocialMediaIntent(Context context, String text){
        try {
            final List<String> supportedApps = Arrays.asList("com.ghost.android","com.twitter.android", "com.instagram.android");
            final List<Intent> intents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            final List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!activities.isEmpty()) {
                for (final ResolveInfo info : activities) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // Package names are lowercased both for the lookup and for setPackage.
                    if (supportedApps.contains(info.activityInfo.packageName.toLowerCase())) {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
                        shareIntent.setPackage(info.activityInfo.packageName.toLowerCase());
                        intents.add(shareIntent);
                    }
                }
                final Intent chooserIntent = Intent.createChooser(intents.remove(0), context.getResources().getString(R.string.share_social_media));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) intents.toArray(new Intent[intents.size()]));
                return chooserIntent;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The second setType replaces the first, so the intent is typed text/plain. The text goes into
     * both EXTRA_TEXT and sms_body.
     */
    public static Intent buildTextMessageIntent(String text){

        final Intent smsIntent = new Intent(Intent.ACTION_SEND);
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.setType("text/plain");
        smsIntent.putExtra(Intent.EXTRA_TEXT, text);
        smsIntent.putExtra("sms_body", text);
        return smsIntent;
    }

    /**
     * Draws each character independently from the 36 allowed characters. A size of 0 gives an
     * empty string, and a negative size makes the StringBuilder constructor throw.
     */
    public static String getRandomString(int sizeOfRandomString) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(sizeOfRandomString);
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }
}
