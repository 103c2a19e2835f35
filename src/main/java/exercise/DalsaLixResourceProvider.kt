package exercise

import javax.inject.Inject

/** The resources the fill-the-gap screen is given. */
class DalsaLixResourceProvider @Inject constructor()
