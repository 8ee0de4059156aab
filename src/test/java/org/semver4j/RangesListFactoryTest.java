/*
 * Checks that RangesListFactory builds equivalent range lists from a string with an OR alternative
 * and from a RangesExpression chain: 1.5.0 lies inside >=1.2.0 <2.0.0, 3.2.0 falls under ^3.1, and
 * 2.5.0 matches neither.
 */
package org.semver4j;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RangesListFactoryTest {

	@Test
	void rangesFromStringAndFromExpression() {
		RangesList list = RangesListFactory.create(">=1.2.0 <2.0.0 || ^3.1");
		assertTrue(list.isSatisfiedBy(new Semver("1.5.0")));
		assertTrue(list.isSatisfiedBy(new Semver("3.2.0")));
		assertFalse(list.isSatisfiedBy(new Semver("2.5.0")));

		RangesList fromExpression = RangesListFactory.create(
				RangesExpression.greaterOrEqual("1.2.0").and(RangesExpression.less("2.0.0")));
		assertTrue(fromExpression.isSatisfiedBy(new Semver("1.5.0")));
		assertFalse(fromExpression.isSatisfiedBy(new Semver("2.5.0")));
	}
}
