// Stand-in for com.facebook.CallbackManager (Facebook Android SDK 12). The login and share
// stand-ins answer their callbacks directly, so no activity result is ever waiting here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
