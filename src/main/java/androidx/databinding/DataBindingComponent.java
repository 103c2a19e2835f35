package androidx.databinding;

/** Written by the data-binding compiler in a generated build (one per app): the app has no component methods. */
public interface DataBindingComponent {}
