/*
 * A burst of short-lived particles from one point, moved under simple gravity and drawn with the
 * shared AssetsV1.bloodParticle sprite. The set reports isLife false once an update finds no
 * particle alive.
 */
package com.pelverel.revenge.dotkich.phuckich;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class ParticlesV1 {
	int numP;
	particle[] arrParticles;
	boolean isLife = true;

	public ParticlesV1(int num, Vector2 pos, float scale) {
		numP = num;
		arrParticles = new particle[numP];
		for (int i = 0; i < numP; i++) {
			arrParticles[i] = new particle(pos, scale);
		}
	}

	public void update(float dt) {
		int count = 0;
		for (int i = 0; i < numP; i++) {
			if (arrParticles[i].isLife) {
				count++;

				arrParticles[i].update(dt);
			}
		}
		if (count < 1) {
			isLife = false;

		}
	}

	public void render(SpriteBatch s) {
		for (int i = 0; i < numP; i++) {
			if (arrParticles[i].isLife) {
				// The side length is scale * 8; for example, scale 2 draws a 16x16 sprite.
				AssetsV1.bloodParticle
						.setSize(arrParticles[i].scale * 8, arrParticles[i].scale * 8);
				AssetsV1.bloodParticle.setPosition(arrParticles[i].p.x, arrParticles[i].p.y);
				AssetsV1.bloodParticle.draw(s);

			}
		}

	}

	class particle {
		public particle(Vector2 pos, float scale) {
			p.set(pos.x, pos.y);
			Random rnd = new Random();
			// Each component is -10..9 before halving, so -5..4.5. lifeTime is in [0, 1) in the
			// units of dt. Field initializers run before this body, so p and v already exist here.
			v.set(rnd.nextInt(20) - 10, rnd.nextInt(20) - 10);
			v.mul(0.5f);
			currentTime = 0;
			lifeTime = rnd.nextFloat();
			isLife = true;
			this.scale = scale;
		}

		public void update(float dt) {

			currentTime += dt;
			// Example dt 0.016: coefDelta is 0.08, so gravity lowers v.y by 0.32 per call and the
			// position moves by v * 0.08 * scale. f is cleared afterwards so the force does not
			// accumulate.
			float coefDelta = dt * 5;

			// gravity
			f.y -= 4;

			v.add(f.cpy().mul(coefDelta));
			p.add(v.cpy().mul(coefDelta).mul(scale));
			f.set(0, 0);
			if (currentTime > lifeTime) {
				isLife = false;
			}

		}

		Vector2 p = new Vector2();
		Vector2 f = new Vector2();
		Vector2 v = new Vector2();
		float lifeTime = 1;
		float currentTime = 0;
		float scale;
		boolean isLife;
	}
}
