package purchase

/** The purchase options that the shop's option grid shows. */
object PurchaseOptions {
    /** Hears the option grid's options (OptionGridBinding's listener). */
    interface OptionClickListener
}
