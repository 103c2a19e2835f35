package com.belriria.student;

/**
 * The app's data-binding variable ids, as the data-binding compiler writes them. The binding
 * classes pass most ids as numbers; these are the ones that code names.
 */
public class BR {
  public static final int _all = 0;
  public static final int listener = 60;
  public static final int parentViewModel = 61;
}
