/*
 * Names the keys by which a round's list of rides can be sorted.
 */
package aquilo.entity;

public enum RidesOrder {
	StartNo,
	HorseNo,
	RiderBootNo,
	Team,
	Result,
	Difference
}
