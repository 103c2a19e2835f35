package selection

import com.belriria.student.model.core.TargetLanguage
import loadable.Loadable

/**
 * The course language item of the profile: the language's icon and name.
 * A placeholder, loading, until [copySelection] fills it in.
 */
data class CourseSelection(
    val type: SelectionType,
    val selected: Boolean,
    val targetLanguage: TargetLanguage,
    override val isLoading: Boolean = true,
    override val iconRes: Int? = null,
    val nameRes: Int? = null,
) : Loadable<Int> {
    override val content: Int? get() = nameRes

    fun copySelection(isFirstLoading: Boolean, iconRes: Int, nameRes: Int) =
        copy(type = SelectionType.SELECTED, isLoading = isFirstLoading, iconRes = iconRes, nameRes = nameRes)
}
