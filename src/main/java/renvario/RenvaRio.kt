/*
 * Describes a notification with an optional title, a required subtitle and a flag for showing an
 * upper label.
 */
package renvario

interface RenvaRio {
    val title: String?
    val subTitle: String
    val showUpperLabel: Boolean
}
