package com.belriria.student.feature.choice_dialog

/** Which of the choice dialog's buttons shows that its work is under way. */
enum class LoadingState { NOT_LOADING, PRIMARY_BUTTON_LOADING, SECONDARY_BUTTON_LOADING }
