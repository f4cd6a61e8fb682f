package com.seltador.facelink.util;

/**
 * Static utility methods pertaining to bit flags.
 *
 */
public class BitFlags {

    public static boolean hasFlag(int bitFlag, int flag) {
        // Every bit of flag must be set. hasFlag(0b110, 0b010) is true, and flag 0 is always true.
        return (bitFlag & flag) == flag;
    }

}
