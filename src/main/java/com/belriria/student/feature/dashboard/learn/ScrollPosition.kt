package com.belriria.student.feature.dashboard.learn

/** Where in the list an item scrolled to comes to rest. */
enum class ScrollPosition {
    TOP,
    CENTER,
}
