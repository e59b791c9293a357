/*
 * Declares a final subclass of Adapter that adds no members.
 */
package app.compat;

import adapter.Adapter;

public final class LegacyAdapter extends Adapter {}
