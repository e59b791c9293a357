// Stand-in for the renamed commercial charting SDK (com.ixvevio, SciChart-shaped): how a value is looked up in a sorted list.
package com.ixvevio.data.numerics;

public enum SearchMode {
    Exact, Nearest, RoundDown, RoundUp
}
