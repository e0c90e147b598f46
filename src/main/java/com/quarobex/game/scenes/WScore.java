package com.quarobex.game.scenes;

/**
 * One record of the world leaderboard; sorting puts the highest score first.
 */
public class WScore implements Comparable<WScore> {
	public String name;
	public int score;

	public WScore(String name, int score) {
		this.name = name;
		this.score = score;
	}

	@Override
	public int compareTo(WScore other) {
		return Integer.compare(other.score, score);
	}
}
