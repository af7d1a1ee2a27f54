// Stand-in for the Galbebex SDK's ad view listener (obfuscated name kept); it declares nothing.
package com.galbebex.android.c;

public interface b_2 {
}
