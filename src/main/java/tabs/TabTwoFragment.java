/*
 * Empty ConfigEntry subclass returned by TabPagerAdapter.getUserConfig.
 */
package tabs;

import entry.ConfigEntry;

public final class TabTwoFragment extends ConfigEntry {
}
