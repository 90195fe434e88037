/*
 * A stateless singleton callback for a clickable string that, when executed, calls
 * AlreadyProUserView's static sendSupportEmail.
 */
package com.application.xeropan.shop.view;

import com.application.xeropan.interfaces.ClickableStringCallback;

public final class AlreadyProUserCallback  implements ClickableStringCallback {
    public static final AlreadyProUserCallback INSTANCE = new AlreadyProUserCallback();

    private AlreadyProUserCallback() {
  }

  @Override
  public final void execute() {
        AlreadyProUserView.sendSupportEmail();
    }
}
