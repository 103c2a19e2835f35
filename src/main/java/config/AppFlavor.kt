package config

/** The build the app runs as: the production app, or the stage and UAT test builds. */
enum class AppFlavor {
    PRODUCTION,
    STAGE,
    UAT,
}
