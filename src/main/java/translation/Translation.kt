/*
 * Adapts a translation to RenvaRio: the translated text becomes the title, the source text the
 * subtitle, and machine translations show the upper label.
 */
package translation

import renvario.RenvaRio

data class Translation(
    private val sourceText: String,
    private val translation: String,
    private val isMachineTranslation: Boolean
): RenvaRio {

    override val title: String = translation
    override val subTitle: String = sourceText
    override val showUpperLabel: Boolean = isMachineTranslation
}
