/*
 * Shows one of five car images centred on its position and moves to the next image on each touch.
 * The constructor loads car0.png to car4.png. draw shows cars[car_index], and hit tests a box
 * centred on the local origin and records the actor in FirstStage._currentBody. TouchDown advances
 * the index and asks MainActivity to run its save task.
 */
package com.bravoro.tpms;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FirstCar extends Actor {
  private TextureRegion cars[] = null;
  public int car_index = 0;

  public FirstCar(float ax, float ay, float ww, float hh) {
    setHeight(hh);
    setWidth(ww);
    setX(ax);
    setY(ay);

    // Alloc car image (5 images)
    cars = new TextureRegion[5];
    for (int i = 0; i < cars.length; i++) {
      Texture texture = new Texture(Gdx.files.internal("car" + Integer.toString(i) + ".png"));
      cars[i] = new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
    }
  }

  @Override
  public void draw(SpriteBatch batch, float parentAlpha) {
    Color color = getColor();
    batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

    // Position is treated as the centre: subtracting half the size gives the lower-left corner,
    // and the half-size origin makes scale and rotation act about that centre.
    batch.draw(cars[car_index],
        getX() - (getWidth() / 2), // Change the origin from left to center
        getY() - (getHeight() / 2), // Change the origin from left to center

        (getWidth() / 2), // originX: center
        (getHeight() / 2), // originY: center

        getWidth(),
        getHeight(),

        getScaleX(),
        getScaleY(),

        getRotation()
    );
  }

  public void TouchDown() {
    Log.d("TPMS", "Car hit");
    // Change next car
    car_index = (car_index + 1) % cars.length;
    MainActivity.me.SendMessage(MainActivity.TASK_SAVEGAME, null);
  }

  @Override
  public Actor hit(float x, float y, boolean touchable) {
    // x,y: hit point
    if (x > -(getWidth() / 2) && y > -(getHeight() / 2) &&
        (getWidth() / 2) > x && (getHeight() / 2) > y) {
      // Add the touched object to current body array
      FirstStage._currentBody[FirstStage._pointer] = this;
      return this;
    } else {
      return null;
    }
  }
}
