package com.belriria.student.model.user

/**
 * The user's A/B test assignment; nothing reads its contents yet.
 */
class AbInfo
