/*
 * Holds one shared public array of the integers 1 through 6.
 */
package download;

public final class NumberSteps {
    public final static int[] steps = {1, 2, 3, 4, 5, 6};
}
