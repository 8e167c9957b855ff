package api.graphql

internal object HttpPrefixPredicate : (String) -> Boolean {
    override fun invoke(url: String): Boolean = (url.lowercase()).startsWith("http")
}
