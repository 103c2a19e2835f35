package auth

/** What opens a sign-in's activity for the login screen. */
interface ActivityLauncher
