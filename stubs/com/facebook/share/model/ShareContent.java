// Stand-in for com.facebook.share.model.ShareContent (Facebook Android SDK 12): base of all
// shareable content.
package com.facebook.share.model;

public abstract class ShareContent {
}
