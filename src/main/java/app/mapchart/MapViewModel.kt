package app.mapchart

import androidx.lifecycle.ViewModel

/**
 * The map-chart tab's view model (MapChartFragment keeps one per fragment); the tab's figures are
 * set by the fragment itself for now.
 */
class MapViewModel : ViewModel()
