/*
 * Holds one stroke point; the empty constructor leaves it at 0,0.
 */
package com.ixvalio.gamesdk.paint;

/**
 * 坐标点 of a stroke, in the sender's pixels.
 */
public class LocationBean {
	public float x;
	public float y;

	public LocationBean() {
	}

	public LocationBean(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
