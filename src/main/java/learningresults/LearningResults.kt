package learningresults

/**
 * The user's learning results as the profile shows them: stars collected, days of the learning
 * streak, and minutes spent learning.
 */
data class LearningResults(val stars: Int, val streakDays: Int, val minutesSpent: Int)
