/*
 * Shows a screen of running tips. A fixed list pairs title and description string resources. The
 * screen composable wraps its content in a scaffold with a top bar. Each tip renders as a padded
 * column of two texts, and the top bar's back action uses the navigator read from the composition.
 */
package com.mivono.strides.ui.tips

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mivono.pebble.LocalItemContentPadding
import com.mivono.pebble.MaterialBarsScaffold
import com.mivono.pebble.PebbleTopBar
import com.mivono.strides.R
import com.mivono.strides.model.Tip
import com.mivono.strides.ui.navigation.LocalNavigator

/**
 * Entries hold resource ids rather than text, so stringResource resolves each title and
 * description at composition time for the current locale.
 */
val runningTips = listOf(
    Tip(R.string.tip_start_slowly, R.string.tip_start_slowly_desc),
    Tip(R.string.tip_warm_up, R.string.tip_warm_up_desc),
    Tip(R.string.tip_footwear, R.string.tip_footwear_desc),
    Tip(R.string.tip_hydration, R.string.tip_hydration_desc),
    Tip(R.string.tip_listen_body, R.string.tip_listen_body_desc),
    Tip(R.string.tip_terrain, R.string.tip_terrain_desc),
    Tip(R.string.tip_cross_train, R.string.tip_cross_train_desc),
    Tip(R.string.tip_goals, R.string.tip_goals_desc),
    Tip(R.string.tip_music, R.string.tip_music_desc),
    Tip(R.string.tip_rest, R.string.tip_rest_desc),
    Tip(R.string.tip_nutrition, R.string.tip_nutrition_desc),
    Tip(R.string.tip_stretching, R.string.tip_stretching_desc),
    Tip(R.string.tip_safety, R.string.tip_safety_desc),
    Tip(R.string.tip_sights, R.string.tip_sights_desc),
    Tip(R.string.tip_professional, R.string.tip_professional_desc)
)

@Composable
fun RunningTips() {
    // Read from the composition local while composing, and captured by the back lambda below.
    val navigator = LocalNavigator.current
    MaterialBarsScaffold(
        topBar = { modifier ->
            PebbleTopBar(
                modifier = modifier,
                title = stringResource(R.string.running_tips),
                // Navigates back to the previous screen
                onNavigateBack = { navigator.popBackStack() }
            )
        },
        content = runningTipsContent,
    )
}

/**
 * The tip's title, then its description.
 */
@Composable
fun RunningTipContent(tip: Tip) {
    // Padding comes from the value LocalItemContentPadding provides at this point in the tree, and
    // 8.dp separates the title from the description.
    Column(
        modifier = Modifier.padding(LocalItemContentPadding.current),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(stringResource(tip.titleId), style = MaterialTheme.typography.titleMedium)
        Text(stringResource(tip.descriptionId), style = MaterialTheme.typography.bodyMedium)
    }
}
