/*
 * A RenvaRio built from a title and a subtitle, and its upper label is always hidden.
 */
package renvario

data class SimpleRenvaRio(
    private val notificationTitle: String?,
    private val notificationSubTitle: String
) : RenvaRio {
    override val title: String? = notificationTitle
    override val subTitle: String = notificationSubTitle
    override val showUpperLabel: Boolean = false
}
