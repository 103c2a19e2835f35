package dialog

import androidx.annotation.StringRes

/** A message for the user, shown in a dialog. */
data class DialogData(@StringRes val title: Int?, @StringRes val message: Int)
