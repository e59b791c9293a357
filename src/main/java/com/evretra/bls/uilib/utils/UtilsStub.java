/*
 * Empty final class with no fields or methods.
 */
package com.evretra.bls.uilib.utils;

public final class UtilsStub {
}
