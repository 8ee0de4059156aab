package aquilo.entity;

import java.text.NumberFormat;

/**
 * A result of two values, faults then style mark; fewer faults are better, then the higher mark.
 */
//=========================================================
public class ResultFaultsStyle extends Result {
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
		return (iValue == 0 ? "Faults" : "Style");
	}

	//-----------------------------------------------------
	@Override
	public NumberFormat getFormat(int iValue) {
	//-----------------------------------------------------
		return (iValue == 0 ? fmtFaults : fmtStyle);
	}

	//-----------------------------------------------------
	@Override
	public int compare(Result r) {
	//-----------------------------------------------------
		if (!hasValue() || !r.hasValue())
			return super.compare(r);
		// fewer faults are better, then the higher mark
		int c = Double.compare(r.result[0], result[0]);
		// For faults r comes first, so fewer faults give a result above 0: 4 faults against 8
		// gives 1. For the mark this comes first, so the higher mark gives a result above 0.
		return (c != 0 ? c : Double.compare(result[1], r.result[1]));
	}

	//-----------------------------------------------------
	@Override
	public int compareDiff(Result r) {
	//-----------------------------------------------------
		if (!hasValue() || !r.hasValue())
			return super.compare(r);
		// diff = best - this: the larger faults diff is better, then the smaller mark diff
		int c = Double.compare(diff[0], r.diff[0]);
		// With diff = best - this, a ride 4 faults behind the best has faults diff -4, so the diff
		// nearer 0 wins. A mark behind the best gives a positive diff, so the arguments are
		// swapped for the mark.
		return (c != 0 ? c : Double.compare(r.diff[1], diff[1]));
	}

	//-----------------------------------------------------
	@Override
	protected String formatResult() {
	//-----------------------------------------------------
		return fmtFaults.format(result[0]) + valueSep + fmtStyle.format(result[1]);
	}

	//-----------------------------------------------------
	@Override
	protected String formatDiff() {
	//-----------------------------------------------------
		return fmtFaults.format(diff[0]) + valueSep + fmtStyle.format(diff[1]);
	}

}//class ResultFaultsStyle
