package com.belriria.student.model.billing.sales

/** Where the app offers Pro; [id] is the position's id on the backend. */
enum class SalesPosition(val id: Int) {
    SHOP(1),
    ONBOARDING(2),
    ESP_ONBOARDING(3),
    WEEKEND(4),
    LOCKED_CONTENT(5),
    NO_MORE_TIME(6),
    LEVEL_UP(7),
}
