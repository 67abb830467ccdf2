/*
 * Registers itself as the single Application instance and, when a project config was saved
 * earlier, loads it again before any activity runs.
 */
package com.norrevex.genesisapp

import android.app.Application
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.hasSavedProjectConfig

class GenesisAppApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        // A config stored before a restart is loaded again
        if (hasSavedProjectConfig()) Config.loadProjectConfig()
    }

    companion object {
        /**
         * lateinit, so getInstance throws until onCreate has run.
         */
        private lateinit var instance: GenesisAppApplication

        fun getInstance() = instance
    }
}
