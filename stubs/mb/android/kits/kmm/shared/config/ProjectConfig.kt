// Stand-in for the shared config kit: the project config parsed from its raw JSON text.
package mb.android.kits.kmm.shared.config

import kotlin.reflect.KClass
import mb.android.kits.kmm.shared.config.pages.ContentType
import org.json.JSONObject

class ProjectConfig(val raw: String) {
    private val json = JSONObject(raw)
    val settings = Settings(App(json.getJSONObject("settings").getJSONObject("app").getString("fmsUserId")))
    val pages = json.getJSONArray("pages").let { pages ->
        List(pages.length()) { pages.getJSONObject(it).run { Page(getString("id"), ContentType.named(optString("contentType"))) } }
    }

    class Settings(val app: App)
    class App(val fmsUserId: String)
    class Page(val id: String, val contentType: ContentType?)
}

/** Does the page with [pageId] have a content type of one of [types] */
fun ProjectConfig.hasContentTypeByPageId(types: List<KClass<out ContentType>>, pageId: String) =
    pages.any { page -> page.id == pageId && types.any { it.java.isInstance(page.contentType) } }
