/*
 * Draws a red filled square at a fixed position and size, and reports touches that land strictly
 * inside it; a hit also stores this actor in FirstStage._currentBody at index FirstStage._pointer.
 */
package com.bravoro.tpms;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FirstActor extends Actor {
  float _x = 24;
  float _y = 24;
  float _width = 48;
  float _height = 48;

  private TextureRegion ref_region;

  public FirstActor(TextureRegion region, float ax, float ay, float d, int led_id) {
    ref_region = region;
    // The side d sets both width and height, and ax, ay is the lower-left corner that hit points
    // are compared against directly.
    _width = _height = d;
    _x = ax;
    _y = ay;
  }

  @Override
  public void draw(SpriteBatch batch, float parentAlpha) {
    // Pause batch for render shapes
    batch.end();

    FirstGame.me.shapeRenderer.begin(ShapeRenderer.ShapeType.FilledRectangle);
    FirstGame.me.shapeRenderer.setColor(Color.RED);
    FirstGame.me.shapeRenderer.filledRect(_x, _y, _width, _height);
    FirstGame.me.shapeRenderer.end();

    // Resume batch for render image
    batch.begin();
  }

  public void TouchDown() {
  }

  @Override
  public Actor hit(float x, float y, boolean touchable) {
    // Edges are excluded: with _x = 24 and _width = 48, x = 24 or x = 72 misses.
    if (x > _x && y > _y && (_x + _width) > x && (_y + _height) > y) {
      // Add the touched object to current body array
      FirstStage._currentBody[FirstStage._pointer] = this;
      return this;
    } else {
      return null;
    }
  }
}
