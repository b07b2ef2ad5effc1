/*
 * Declares an empty public class whose only member is an empty public static nested class c_2.
 */
package com.google.android.exoplayer2.source.dash;

public class d_2 {

    public static class c_2 {
    }
}
