package adapter;

/**
 * The base that LegacyAdapter extends.
 */
public class Adapter {
}
