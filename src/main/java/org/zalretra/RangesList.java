package org.zalretra;

import java.util.List;

import org.semver4j.Range;

/**
 * A list of version ranges (semver4j's RangesList), filled from a list semver4j has built.
 */
public class RangesList extends org.semver4j.RangesList {

    RangesList(org.semver4j.RangesList from) {
        for (List<Range> ranges : from.get()) {
            add(ranges);
        }
    }
}
