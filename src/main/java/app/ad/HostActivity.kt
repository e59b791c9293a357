package app.ad

/**
 * Marks a screen that hosts ads (the video ad view).
 */
interface HostActivity
