package dashboard.profile

import com.belriria.student.R
import learningresults.LearningResults

/** The learning results the profile lists, each with its label and its value in the results. */
enum class ProfileStat(val labelRes: Int, val value: (LearningResults) -> Int) {
    STARS(R.string.profile_stat_stars, LearningResults::stars),
    STREAK(R.string.profile_stat_streak, LearningResults::streakDays),
    TIME_SPENT_IN_APP(R.string.profile_stat_time_spent, LearningResults::minutesSpent),
}
