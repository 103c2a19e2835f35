package com.belriria.student.feature.billing.info

import java.io.Serializable

/** An information screen's content. */
sealed class InfoType : Serializable {
    /** What a public-administration exam asks of the learner before it opens. */
    data class PublicAdministrationExamRequirement(val title: String, val description: String) : InfoType()
}
