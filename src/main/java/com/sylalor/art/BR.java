/*
 * Assigns fixed integer ids, zero to three, to four binding property names.
 */
package com.sylalor.art;

public class BR {
  public static final int _all = 0;

  public static final int bean = 1;

  public static final int model = 2;

  public static final int uiModel = 3;
}
