package com.norrevex.genesisapp.models

import android.content.Context
import com.norrevex.fmskit.services.Environment
import com.norrevex.genesisapp.GenesisAppApplication
import java.util.Locale
import mb.android.kits.kmm.shared.config.ProjectConfig
import mb.android.kits.kmm.shared.config.hasContentTypeByPageId
import mb.android.kits.kmm.shared.config.pages.ContentType

// internal prefix == not accessible outside this module

// SharedPreference Keys

private const val PREF_PROJECT_CONFIG = "com.norrevex.ministryone28c81d554c7c44b18e7e2d5d72b242fa.projectconfig"
/**
 * Menu state lives in its own preferences file, so clearing the project config never touches the
 * selected menu item.
 */
private const val PREF_MENU_STATE = "com.norrevex.ministryone28c81d554c7c44b18e7e2d5d72b242fa.menustate"

private const val KEY_RAW_CONFIG = "RAW_CONFIG"
private const val KEY_CURRENT_MODULE = "KEY_CURRENT_MODULE"
private const val KEY_CURRENT_MENU_ITEM = "KEY_CURRENT_MENU_ITEM"

/**
 * The raw version of the project config. Empty when the config doesn't exist
 */
internal val sharedPrefsConfigString: String
    get() {
        // A missing key and a stored empty string both read as "", which is how a cleared config
        // is reported as absent.
        return GenesisAppApplication.getInstance().getSharedPreferences(PREF_PROJECT_CONFIG, Context.MODE_PRIVATE)
            .getString(KEY_RAW_CONFIG, "")
            ?: ""
    }

/**
 * Does the shared preferences contain a [ProjectConfig]
 */
fun hasSavedProjectConfig() = sharedPrefsConfigString.isNotEmpty()

/**
 * Despite the name this uses commit(), so it blocks until the write reaches disk exactly like
 * setCurrentMenuId.
 */
fun setCurrentMenuIdAsync(pageId: String) {
    val prefs = GenesisAppApplication.getInstance().getSharedPreferences(PREF_MENU_STATE, Context.MODE_PRIVATE) ?: return

    val editor = prefs.edit()
    editor.putString(KEY_CURRENT_MENU_ITEM, pageId)
    editor.commit()
}
fun setCurrentMenuId(pageId: String) {
    val prefs = GenesisAppApplication.getInstance().getSharedPreferences(PREF_MENU_STATE, Context.MODE_PRIVATE) ?: return

    val editor = prefs.edit()
    editor.putString(KEY_CURRENT_MENU_ITEM, pageId)
    editor.commit()
}

/**
 * Returns "" when no menu item has been stored yet.
 */
fun getCurrentMenuId(): String {
    return GenesisAppApplication.getInstance().getSharedPreferences(PREF_MENU_STATE, Context.MODE_PRIVATE)
        .getString(KEY_CURRENT_MENU_ITEM, "")
        ?: ""
}


/**
 * The raw text is written with commit() before loadProjectConfig runs, so the loader reads the
 * value just saved.
 */
internal fun ProjectConfig.store() {
    val prefs = GenesisAppApplication.getInstance().getSharedPreferences(PREF_PROJECT_CONFIG, Context.MODE_PRIVATE) ?: return

    val editor = prefs.edit()
    editor.putString(KEY_RAW_CONFIG, raw)
    editor.commit()

    // Tell the config to load this config
    Config.loadProjectConfig()
}

/**
 * Stores "" rather than removing the key; sharedPrefsConfigString treats both the same, so
 * hasSavedProjectConfig becomes false.
 */
internal fun clearSharedPrefsProjectConfig() {
    val prefs = GenesisAppApplication.getInstance().getSharedPreferences(PREF_PROJECT_CONFIG, Context.MODE_PRIVATE) ?: return

    val editor = prefs.edit()
    editor.putString(KEY_RAW_CONFIG, "")
    editor.commit()
}

/**
 * Some modules contain certain capabilities that don't exist inside the module as a page. This
 * returns if the menu items contain one of the hard coded ContentType
 */
fun ProjectConfig.menuItemWithoutTabLayout(): Boolean {

    // With no selected page there is nothing to match, so the answer is false.
    val currentPageId = getCurrentMenuId()
    if (currentPageId.isEmpty()) return false

    // Matched by class, so any instance of these ContentType subtypes counts regardless of its
    // fields.
    val hardcodedContentTypes = listOf(
        ContentType.Sermons::class,
        ContentType.DiscoverEvents::class,
        ContentType.DiscoverSermons::class,
        ContentType.Calendar::class
    )

    return hasContentTypeByPageId(hardcodedContentTypes, currentPageId)
}

/**
 * The loaded [ProjectConfig], built from the saved raw text
 */
object Config {
    lateinit var projectConfig: ProjectConfig

    fun loadProjectConfig() {
        projectConfig = ProjectConfig(sharedPrefsConfigString)
    }
}

// FMSKit Methods

fun getAuthTokenForFMS(): String =
    String.format(Locale.US, "mb2 %s:%s", Environment.current().fmsToken, Config.projectConfig.settings.app.fmsUserId)
