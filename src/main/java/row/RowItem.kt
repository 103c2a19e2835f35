package row

/** The model of a captioned row between dividers (DividerRowBinding's itemModel). */
interface RowItem
