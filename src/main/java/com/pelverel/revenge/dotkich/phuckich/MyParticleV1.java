/*
 * Holds a Particle array, each Particle with p, v and f vectors, while every constructor and
 * method body here is empty.
 */
package com.pelverel.revenge.dotkich.phuckich;

import com.badlogic.gdx.math.Vector2;

public class MyParticleV1 {
	Particle[] arrParticle;

	public MyParticleV1(int num) {

	}

	class Particle {
		Vector2 p;
		Vector2 v;
		Vector2 f;

		public Particle() {
		}

		public void update() {

		}
	}

	public void update() {

	}

	public void render() {

	}

}
