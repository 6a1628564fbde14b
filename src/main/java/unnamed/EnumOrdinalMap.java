/*
 * Builds, once at class load, a table that turns each constant of zzevp into a case number from 1
 * to 8. The slot at a constant's value minus one holds its number, and any unlisted slot stays 0.
 * Each assignment is guarded, so a field missing at runtime skips only that entry.
 */
package unnamed;

import com.google.android.gms.internal.zzevp;

public final class EnumOrdinalMap {
    public static final int[] ordinalMap;
    
    static {
        // Sized by the count of values, so a constant with value 1 maps to slot 0.
        ordinalMap = new int[zzevp.values$50KLMJ33DTMIUPRFDTJMOP9FE1P6UT3FC9QMCBQ7CLN6ASJ1EHIM8JB5EDPM2PR59HKN8P949LIN8Q3FCHA6UIBEEPNMMP9R0().length];
        try {
            ordinalMap[zzevp.zzoos - 1] = 1;
        } catch (NoSuchFieldError e) { }
        try {
            ordinalMap[zzevp.zzooo - 1] = 2;
        } catch (NoSuchFieldError e) { }
        try {
            ordinalMap[zzevp.zzoor - 1] = 3;
        } catch (NoSuchFieldError e) { }
        try {
            ordinalMap[zzevp.zzoot - 1] = 4;
        } catch (NoSuchFieldError e) { }
        try {
            ordinalMap[zzevp.zzoop - 1] = 5;
        } catch (NoSuchFieldError e) { }
        try {
            ordinalMap[zzevp.zzooq - 1] = 6;
        } catch (NoSuchFieldError e) { }
        try {
            ordinalMap[zzevp.zzoou - 1] = 7;
        } catch (NoSuchFieldError e) { }
        try {
            ordinalMap[zzevp.zzoov - 1] = 8;
        } catch (NoSuchFieldError e) { }
    }
}
