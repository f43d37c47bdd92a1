package app.theme

/** Minimal brand color contract. */
interface ThemeColors {
    /**
     * None of the four colors has a default, so every implementer must provide them all.
     */
    val backgroundColor: Int

    val accentColor: Int

    val linkColor: Int

    val textColor: Int
}
