/*
 * Two plain constants with no data, naming the kinds of HUD the code can refer to.
 */
package com.application.xeropan.models.enums;

public enum HudType {
  MenuHud,
  LanguageChooserHud
}
