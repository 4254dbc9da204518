package com.mivono.strides

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

// Without the Hilt Gradle plugin the annotation names the real base class, and the app extends
// the generated Hilt_StridesApplication.
@HiltAndroidApp(Application::class)
class StridesApplication : Hilt_StridesApplication()
