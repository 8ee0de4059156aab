package org.zalretra;

/**
 * Parses a string in npm range syntax into a {@link RangesList}, through semver4j's public factory.
 */
class RangesString {

    RangesList get(String rangesString) {
        return new RangesList(org.semver4j.RangesListFactory.create(rangesString));
    }
}
