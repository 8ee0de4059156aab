package org.semver4j;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Creates instances of {@link RangesList} based on a given string.
 * <p>
 * Creation means parsing that string into {@link RangesList} structure.
 */
public class RangesListFactory {

    /**
     * Creates an instance of {@link RangesList} based on a given {@code string}, the format of the
     * string should match npm ranges format.
     */
    @NotNull
    public static RangesList create(@NotNull String string) {
        // The string is parsed in npm range syntax, and a new parser is created for every call.
        return new RangesString().get(string);
    }

    /**
     * Creates an instance of {@link RangesList} based  on a given {@link RangesExpression} structure.
     */
    @NotNull
    @ApiStatus.AvailableSince("4.2.0")
    public static RangesList create(@NotNull RangesExpression instance) {
        // The expression builds the list itself; this overload only delegates to it.
        return instance.get();
    }
}
