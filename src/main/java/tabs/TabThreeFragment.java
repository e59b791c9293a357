/*
 * Empty ConfigEntry subclass returned by TabPagerAdapter.getClientConfig.
 */
package tabs;

import entry.ConfigEntry;

public final class TabThreeFragment extends ConfigEntry {
}
