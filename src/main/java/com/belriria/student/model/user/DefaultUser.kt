package com.belriria.student.model.user

/** A user with no account yet: no id, name or token, at the first level, with no subscription. */
fun User.Companion.createDefault() = User(
    0, "", null, false, false, false, false, false, false, "", false, false, UserLevel(0, 0, 0, 0), 0,
    LevelNameDetails(0, "", "", null), SubscriptionState(Payment(null, false, null)),
)
