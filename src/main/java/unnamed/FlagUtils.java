/*
 * Sets or clears bits in an int mask, leaving the other bits as they are.
 */
package unnamed;

public class FlagUtils {

    public static int addFlag(int flags, int flag) {

        return flags | flag;
    }

    public static int removeFlag(int flags, int flag) {

        return flags & ~flag;
    }

}
