/*
 * Hosts the whole Compose UI in one activity, drawing NavGraph inside StridesTheme so every screen
 * gets the app's colours.
 */
package com.mivono.strides

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.mivono.strides.ui.navigation.NavGraph
import com.mivono.strides.ui.theme.StridesTheme
import dagger.hilt.android.AndroidEntryPoint

// The annotation names the real base class; Hilt_MainActivity is generated from it.
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContent runs after super.onCreate, so Hilt has already injected the activity before
        // any composable runs.
        setContent {
            StridesTheme {
                NavGraph()
            }
        }
    }
}
