package com.belriria.student.model.billing

/**
 * The result of the user's last redeemed promotion code; nothing reads its contents yet.
 */
class PromotionCodeResult
