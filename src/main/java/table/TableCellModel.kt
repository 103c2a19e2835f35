package table

/** How a table cell view shows its cell (TableCellBinding's cellModel). */
interface TableCellModel
