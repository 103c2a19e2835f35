package com.belriria.student.model.user

/**
 * The user's server-side variables; nothing reads their contents yet.
 */
class UserVariables
