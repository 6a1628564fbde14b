package com.google.android.gms.internal;

/**
 * Stand-in for an obfuscated internal of a Google library that no registry serves: an enum kept
 * as int constants 1..8, with the generated values() that lists them.
 */
public final class zzevp {
    public static final int zzooo = 1;
    public static final int zzoop = 2;
    public static final int zzooq = 3;
    public static final int zzoor = 4;
    public static final int zzoos = 5;
    public static final int zzoot = 6;
    public static final int zzoou = 7;
    public static final int zzoov = 8;

    public static int[] values$50KLMJ33DTMIUPRFDTJMOP9FE1P6UT3FC9QMCBQ7CLN6ASJ1EHIM8JB5EDPM2PR59HKN8P949LIN8Q3FCHA6UIBEEPNMMP9R0() {
        return new int[]{zzooo, zzoop, zzooq, zzoor, zzoos, zzoot, zzoou, zzoov};
    }
}
