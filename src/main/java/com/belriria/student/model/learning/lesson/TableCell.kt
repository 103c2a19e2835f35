package com.belriria.student.model.learning.lesson

/** One cell of a table in a lesson's content (TableCellBinding's cell). */
interface TableCell
