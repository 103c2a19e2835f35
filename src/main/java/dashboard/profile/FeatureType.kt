package dashboard.profile

/** Features the profile lists that only DKT and public-administration members have. */
enum class FeatureType { LEADERBOARD, CERTIFICATES }
