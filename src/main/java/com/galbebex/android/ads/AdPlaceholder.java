/*
 * Empty final class with no members; constructing it does nothing.
 */
package com.galbebex.android.ads;

public final class AdPlaceholder {
}
