package entry;

/**
 * One configuration entry that an ApiRegistry hands out.
 */
public class ConfigEntry {
}
