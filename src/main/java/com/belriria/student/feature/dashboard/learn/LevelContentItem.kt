package com.belriria.student.feature.dashboard.learn

import com.belriria.student.model.core.LessonType
import com.belriria.student.model.user.User
import content.ContentSkeletonItem
import content.ExamRequirement
import hud.HudData
import lesson.LessonProgress
import lessons.LessonGroups
import timer.LearnTabsState

/** An entry of the Learn tab's lesson map, as shown. */
sealed class LevelContentItem {
    data class Section(val group: LessonGroups.LessonGroupData) : LevelContentItem()

    /**
     * A lesson: locked when it is Pro content and the user is not Pro, or an exam with a requirement; loading until its progress
     * is known; the next to continue with is the first open lesson not done.
     */
    data class Lesson(
        val id: Long,
        val title: String,
        val type: LessonType,
        val progress: LessonProgress?,
        val isLocked: Boolean,
        val isNextToContinueWith: Boolean,
        val animateLockIcon: Boolean,
        val examRequirement: ExamRequirement?,
    ) : LevelContentItem() {
        val isLoading: Boolean get() = progress == null
    }

    /** The level's test, open once all the level's lessons are done. */
    data class LevelTest(val level: Int, val isLocked: Boolean) : LevelContentItem()
}

/** What shows while the level loads: headings, all loading (no lessons, whose progress would be asked for). */
fun placeholderLevelContentItems(): List<LevelContentItem> =
    List(4) { LevelContentItem.Section(LessonGroups.LessonGroupData("", "", 0, true)) }

/** The lesson map item by item, the section tabs' ids being the items' indices. */
fun List<ContentSkeletonItem>.toLevelContentItems(
    levelInfo: HudData,
    user: User,
    progress: Map<Long, LessonProgress>,
    lockIconLessonIds: Set<Long>,
): List<LevelContentItem> {
    // An exam is locked while it has a requirement that is not met.
    val isOpen = { lesson: ContentSkeletonItem.Lesson -> (!lesson.isProContent || user.isPro) && lesson.examRequirement == null }
    val next = filterIsInstance<ContentSkeletonItem.Lesson>().firstOrNull { lesson ->
        isOpen(lesson) && progress[lesson.id]?.let { it.solvedExercises < it.exerciseCount } == true
    }
    val counters = levelInfo.content().counters()
    return mapIndexed { index, item ->
        when (item) {
            is ContentSkeletonItem.Section -> LevelContentItem.Section(
                LessonGroups.LessonGroupData(
                    item.title, item.subtitle,
                    drop(index + 1).takeWhile { it !is ContentSkeletonItem.Section }.count { it is ContentSkeletonItem.Lesson },
                    false
                )
            )
            is ContentSkeletonItem.Lesson -> LevelContentItem.Lesson(
                item.id, item.title, item.type, progress[item.id], !isOpen(item), item == next,
                item.id in lockIconLessonIds, item.examRequirement
            )
            is ContentSkeletonItem.LevelTest -> LevelContentItem.LevelTest(item.level, counters.leftCount() < counters.totalCount())
        }
    }
}

/** A tab for each section, its id the index of the section's heading. */
fun List<ContentSkeletonItem>.toLearnTabs(): List<LearnTabsState> =
    mapIndexedNotNull { index, item -> if (item is ContentSkeletonItem.Section) LearnTabsState(index) else null }
