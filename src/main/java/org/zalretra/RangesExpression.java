package org.zalretra;

/**
 * Wraps a semver4j {@link org.semver4j.RangesExpression} so that {@link RangesListFactory} can
 * turn it into a {@link RangesList}.
 */
public class RangesExpression {

    private final org.semver4j.RangesExpression expression;

    public RangesExpression(org.semver4j.RangesExpression expression) {
        this.expression = expression;
    }

    RangesList get() {
        return new RangesList(org.semver4j.RangesListFactory.create(expression));
    }
}
