package com.pelverel.revenge.dotkich.phuckich;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

/**
 * Button of two sprites: the first is drawn at x, y, and the second for a moment after a touch
 * lands on it.
 */
public class MyButtonV1 {
	Sprite sprite1, sprite2;
	float x, y;
	/**
	 * 0 puts the last touch long past, so sprite1 shows until the first hit.
	 */
	long timeTouch = 0;

	public MyButtonV1(Sprite sprite1, Sprite sprite2, float x, float y) {
		this.sprite1 = sprite1;
		this.sprite2 = sprite2;
		this.x = x;
		this.y = y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public boolean checkTouch(float px, float py) {
		// The hit box has sprite1's size; a hit also starts the pressed look.
		if (OverlapTesterV1.pointInRectangle(new Rectangle(x, y, sprite1.getWidth(), sprite1.getHeight()), px, py)) {
			timeTouch = System.currentTimeMillis();
			return true;
		}
		return false;
	}

	public void render(SpriteBatch spritebatch) {
		// The pressed sprite shows for 300 ms after a touch.
		Sprite sprite = System.currentTimeMillis() - timeTouch < 300 ? sprite2 : sprite1;
		sprite.setPosition(x, y);
		sprite.draw(spritebatch);
	}
}
