/*
 * Robolectric tests of the Config helpers. They store the project config and reload it through the
 * application's onCreate, read and set the current menu item, check which pages count as without a
 * tab layout, and check how the FMS header is built.
 */
package com.norrevex.genesisapp.models

import com.norrevex.genesisapp.GenesisAppApplication
import mb.android.kits.kmm.shared.config.ProjectConfig
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigTest {
    /**
     * p1 is a Calendar page. ContentType.named does not know Bible, so p2 gets a null content
     * type.
     */
    private val config = ProjectConfig("""{"settings":{"app":{"fmsUserId":"u7"}},"pages":[{"id":"p1","contentType":"Calendar"},{"id":"p2","contentType":"Bible"}]}""")

    @Test
    fun storedConfigIsLoadedAgainAtStartAndClearingKeepsTheMenuItem() {
        setCurrentMenuId("p1")
        config.store()
        assertTrue(hasSavedProjectConfig())
        // Swapping the in-memory config first means the raw text can only match again if onCreate
        // reloads it from storage.
        Config.projectConfig = ProjectConfig("""{"settings":{"app":{"fmsUserId":"other"}},"pages":[]}""")
        GenesisAppApplication.getInstance().onCreate()
        assertEquals(config.raw, Config.projectConfig.raw)
        clearSharedPrefsProjectConfig()
        assertFalse(hasSavedProjectConfig())
        assertEquals("p1", getCurrentMenuId())
    }

    @Test
    fun bothSettersPersistTheMenuItem() {
        assertEquals("", getCurrentMenuId())
        setCurrentMenuIdAsync("p1")
        assertEquals("p1", getCurrentMenuId())
        setCurrentMenuId("p2")
        assertEquals("p2", getCurrentMenuId())
    }

    @Test
    fun onlyAHardCodedPageIsWithoutTabLayout() {
        // No menu item is set yet, so this expects false.
        assertFalse(config.menuItemWithoutTabLayout())
        setCurrentMenuId("p2")
        assertFalse(config.menuItemWithoutTabLayout())
        setCurrentMenuId("p1")
        // Only the Calendar page counts. The Bible page, whose content type is null, does not.
        assertTrue(config.menuItemWithoutTabLayout())
    }

    @Test
    fun fmsHeaderJoinsTokenAndUserId() {
        // Environment.current reads this property. The header joins it with the stored fmsUserId
        // u7 as "mb2 t0k:u7".
        System.setProperty("fms.token", "t0k")
        config.store()
        assertEquals("mb2 t0k:u7", getAuthTokenForFMS())
    }
}
