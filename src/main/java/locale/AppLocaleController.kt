package locale

import javax.inject.Inject

/** The app's language setting, which the debug home holds. */
class AppLocaleController @Inject constructor()
