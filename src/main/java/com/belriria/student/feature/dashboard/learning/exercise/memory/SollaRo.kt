package com.belriria.student.feature.dashboard.learning.exercise.memory

import com.belriria.student.model.learning.exercise.Exercise
import sollaro.MemoryItem

/** A memory game: cards in pairs ([memoryItems], each pair's two parts sharing an id) to match. */
class SollaRo(val id: Long, val sessionId: String, val memoryItems: List<MemoryItem>) : Exercise
