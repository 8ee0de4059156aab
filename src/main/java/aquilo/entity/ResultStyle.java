package aquilo.entity;

import java.text.NumberFormat;

/**
 * A result of one value, the style mark; the higher mark is better.
 */
//=========================================================
public class ResultStyle extends Result {
//=========================================================

	//-----------------------------------------------------
	@Override
	public int noOfValues() {
	//-----------------------------------------------------
		// a constant: Result sizes its arrays before this class's fields exist
		return 1;
	}

	//-----------------------------------------------------
	@Override
	public String getDescription(int iValue) {
	//-----------------------------------------------------
		return "Style";
	}

	//-----------------------------------------------------
	@Override
	public NumberFormat getFormat(int iValue) {
	//-----------------------------------------------------
		return fmtStyle;
	}

	//-----------------------------------------------------
	@Override
	public int compare(Result r) {
	//-----------------------------------------------------
		if (!hasValue() || !r.hasValue())
			return super.compare(r);
		// the higher mark is better
		return Double.compare(result[0], r.result[0]);
	}

	//-----------------------------------------------------
	@Override
	public int compareDiff(Result r) {
	//-----------------------------------------------------
		if (!hasValue() || !r.hasValue())
			return super.compare(r);
		// diff = best - this: the smaller diff is better
		return Double.compare(r.diff[0], diff[0]);
	}

	//-----------------------------------------------------
	@Override
	protected String formatResult() {
	//-----------------------------------------------------
		return fmtStyle.format(result[0]);
	}

	//-----------------------------------------------------
	@Override
	protected String formatDiff() {
	//-----------------------------------------------------
		return fmtStyle.format(diff[0]);
	}

}//class ResultStyle
