/*
 * Receives character clicks from the special-characters panel and passes each one to
 * InputView.appendCharacter for the InputView it was built with.
 */
package com.application.xeropan.views.input;

import com.application.xeropan.interfaces.CharacterClickCallback;

public final class CharacterClickForwarder
  implements CharacterClickCallback {
  private final InputView inputView;

  public CharacterClickForwarder(InputView inputView) {
    this.inputView = inputView;
  }

  @Override
  public final void onCharacterClicked(String character) {
    InputView.appendCharacter(inputView, character);
  }
}
