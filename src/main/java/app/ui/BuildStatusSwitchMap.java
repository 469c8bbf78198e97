/*
 * Static table mapping each BuildStatus ordinal to a case number (NEW 1, OK 2, KO 3, TESTING 4) so
 * a switch can branch on the table value; any slot not filled stays 0.
 */
package app.ui;

import deliver.io.core.data.api.models.BuildStatus;

public abstract class BuildStatusSwitchMap {
    public static final int[] $SwitchMap$deliver$io$core$data$api$models$BuildStatus;

    static {
        int[] ordinals = new int[BuildStatus.values().length];
        // NoSuchFieldError is swallowed in each block so a BuildStatus lacking one of these
        // constants leaves that slot at 0 instead of failing class initialization.
        try {
            ordinals[BuildStatus.NEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[BuildStatus.OK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[BuildStatus.KO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[BuildStatus.TESTING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$deliver$io$core$data$api$models$BuildStatus = ordinals;
    }
}
