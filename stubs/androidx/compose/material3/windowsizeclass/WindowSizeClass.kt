// Stand-in for androidx.compose.material3:material3-window-size-class, which no registry here
// serves: only the width size classes that peopleui's internet-resume sheet reads.
package androidx.compose.material3.windowsizeclass

@JvmInline
value class WindowWidthSizeClass private constructor(private val value: Int) {
    companion object {
        val Compact = WindowWidthSizeClass(0)
        val Medium = WindowWidthSizeClass(1)
        val Expanded = WindowWidthSizeClass(2)

        // The library's breakpoints: below 600dp Compact, below 840dp Medium, else Expanded.
        fun fromWidthDp(widthDp: Int) =
            if (widthDp < 600) Compact else if (widthDp < 840) Medium else Expanded
    }
}

class WindowSizeClass(val widthSizeClass: WindowWidthSizeClass)
