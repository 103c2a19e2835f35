package grid

/** The models of a horizontally scrolling grid and of its plain text cells. */
object GridModels {
    interface ScrollGridViewModel

    interface SimpleTextViewModel
}
