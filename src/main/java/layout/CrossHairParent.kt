package layout

/** A chart's parent that wants to know when the crosshair moves (for example to stop its own scrolling). */
interface CrossHairParent {
    fun onCrossHairMoved()
}
