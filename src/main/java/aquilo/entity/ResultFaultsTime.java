package aquilo.entity;

import java.text.NumberFormat;

/**
 * A result of two values, faults then time; fewer faults are better, then the shorter time.
 */
//=========================================================
public class ResultFaultsTime extends Result {
//=========================================================

	//-----------------------------------------------------
	@Override
	public int noOfValues() {
	//-----------------------------------------------------
		// a constant: Result sizes its arrays before this class's fields exist
		return 2;
	}

	//-----------------------------------------------------
	@Override
	public String getDescription(int iValue) {
	//-----------------------------------------------------
		return (iValue == 0 ? "Faults" : "Time");
	}

	//-----------------------------------------------------
	@Override
	public NumberFormat getFormat(int iValue) {
	//-----------------------------------------------------
		return (iValue == 0 ? fmtFaults : fmtTime);
	}

	//-----------------------------------------------------
	@Override
	public int compare(Result r) {
	//-----------------------------------------------------
		if (!hasValue() || !r.hasValue())
			return super.compare(r);
		// fewer faults are better, then the shorter time
		int c = Double.compare(r.result[0], result[0]);
		// Both values put r first, because fewer faults and a shorter time are both better. For
		// example, 60.5 s against 62 s gives 1.
		return (c != 0 ? c : Double.compare(r.result[1], result[1]));
	}

	//-----------------------------------------------------
	@Override
	public int compareDiff(Result r) {
	//-----------------------------------------------------
		if (!hasValue() || !r.hasValue())
			return super.compare(r);
		// diff = best - this: for faults and time the larger diff is better
		int c = Double.compare(diff[0], r.diff[0]);
		// Unlike compare, nothing is swapped here. A ride 2 s slower than the best has time diff
		// -2 and loses to one at -1, and faults behave the same way.
		return (c != 0 ? c : Double.compare(diff[1], r.diff[1]));
	}

	//-----------------------------------------------------
	@Override
	protected String formatResult() {
	//-----------------------------------------------------
		return fmtFaults.format(result[0]) + valueSep + fmtTime.format(result[1]);
	}

	//-----------------------------------------------------
	@Override
	protected String formatDiff() {
	//-----------------------------------------------------
		return fmtFaults.format(diff[0]) + valueSep + fmtTime.format(diff[1]);
	}

}//class ResultFaultsTime
