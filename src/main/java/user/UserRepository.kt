package user

/**
 * The signed-in user's data; every base view model holds it.
 */
interface UserRepository
