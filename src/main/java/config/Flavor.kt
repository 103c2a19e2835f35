package config

/** The backend environment the app is built for. */
enum class Flavor {
    PROD,
    STAGE,
    UAT,
}
