package core

/** What the login screen hands a sign-in's result to. */
interface ResultCallback
