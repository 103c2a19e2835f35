package com.belriria.student.model.learning.lesson

/** What a lesson's intro shows (LessonIntroBinding's lessonIntro). */
interface LessonIntroArgs
