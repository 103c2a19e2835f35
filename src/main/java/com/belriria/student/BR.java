/*
 * Holds the numeric ids of binding variables that code names when it sets or signals a variable on
 * a binding. Each field is a static final int, so Java and Kotlin callers have the value inlined
 * where they use it.
 */
package com.belriria.student;

/**
 * The app's data-binding variable ids, as the data-binding compiler writes them. The binding
 * classes pass most ids as numbers; these are the ones that code names.
 */
public class BR {
  /**
   * 0 is the id the data-binding library reports when every property changes, as
   * BaseObservable.notifyChange does, so no named variable may share it.
   */
  public static final int _all = 0;
  /**
   * Values are not in declaration order (item 31, label 86, presenter 202, user 241). A new field
   * needs a value no other field holds, and because binding classes pass these ids as plain
   * numbers, an existing value must not change.
   */
  public static final int loading = 24;
  public static final int viewModel = 59;
  public static final int listener = 60;
  public static final int parentViewModel = 61;
  public static final int isEnabled = 62;
  public static final int isLoading = 63;
  public static final int level = 64;
  public static final int notification = 65;
  public static final int oldLevel = 66;
  public static final int onClick = 67;
  public static final int style = 68;
  public static final int text = 69;
  public static final int upgradeActionVisible = 70;
  public static final int withFrame = 71;
  public static final int courseState = 72;
  public static final int learnTabsState = 73;
  public static final int onTimerClick = 74;
  public static final int timerEnabled = 75;
  public static final int timerState = 76;
  public static final int title = 77;
  public static final int isChecked = 78;
  public static final int isHighlighted = 79;
  public static final int inputType = 80;
  public static final int maxLength = 81;
  public static final int endIconMode = 82;
  public static final int hint = 83;
  public static final int hasError = 84;
  public static final int error = 85;
  public static final int presenter = 202;
  public static final int learningResults = 204;
  public static final int label = 86;
  public static final int required = 87;
  public static final int helperText = 88;
  public static final int item = 31;
  public static final int user = 241;
  public static final int feature = 242;
  public static final int showDivider = 243;
  public static final int flashCardModel = 244;
  public static final int classroom = 245;
}
