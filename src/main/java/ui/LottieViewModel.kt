package ui

/** What a Lottie-animated button shows (LottieButtonBinding's viewModel). */
interface LottieViewModel
