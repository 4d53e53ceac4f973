// Stand-in for ProjectE's EMCHelper: EMC amounts with their digits grouped.
package moze_intel.projecte.utils;

import java.math.BigInteger;
import java.util.Locale;

public class EMCHelper {
    public static String formatEmc(BigInteger emc) {
        return String.format(Locale.ROOT, "%,d", emc);
    }
}
