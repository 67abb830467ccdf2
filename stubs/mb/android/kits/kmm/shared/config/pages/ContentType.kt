// Stand-in for the shared config kit's page content types, only those the app names.
package mb.android.kits.kmm.shared.config.pages

sealed class ContentType {
    object Sermons : ContentType()
    object DiscoverEvents : ContentType()
    object DiscoverSermons : ContentType()
    object Calendar : ContentType()

    companion object {
        /** null for a content type the app doesn't name */
        fun named(name: String) = listOf(Sermons, DiscoverEvents, DiscoverSermons, Calendar).find { it.javaClass.simpleName == name }
    }
}
