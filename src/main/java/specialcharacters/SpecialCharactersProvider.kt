package specialcharacters

/**
 * The letters of a language that a plain keyboard lacks, offered in a row above the input bar.
 */
class SpecialCharactersProvider {

    fun getSpecialCharactersForLanguage(language: String): List<Char> =
        SPECIAL_CHARACTERS[language].orEmpty().toList()

    private companion object {
        val SPECIAL_CHARACTERS = mapOf(
            "de" to "äöüß",
            "es" to "áéíñóúü¿¡",
            "fr" to "àâæçéèêëîïôœùûüÿ",
            "hu" to "áéíóöőúüű",
        )
    }
}
