/*
 * Something with a result that receives points, or no ranking, per discipline.
 */
package aquilo.entity;
public interface ResultToPoints {
	Result getResult();
	String getResultInfo();
	boolean resultPreventsRanking();
	void setPoints(double pointsMin, double points, int discipline);
	void setNoRanking(int discipline);
}
