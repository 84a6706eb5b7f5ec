/*
 * Ids of bindable variables for data-binding layouts; _all (0) stands for every property at once.
 */
package com.elvator.chat.sdk;

public class BR {
  public static final int _all = 0;

  public static final int bean = 1;

  public static final int model = 2;

  public static final int uiModel = 3;
}
