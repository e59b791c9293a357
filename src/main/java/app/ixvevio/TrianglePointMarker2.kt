/*
 * Sprite point marker drawn as a triangle by PathMarkerDrawer.
 */
package app.ixvevio

import com.ixvevio.charting.visuals.pointmarkers.SpritePointMarker

class TrianglePointMarker2 : SpritePointMarker(PathMarkerDrawer())
