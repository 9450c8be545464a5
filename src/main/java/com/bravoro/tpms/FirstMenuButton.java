/*
 * An actor that draws its image centred on its x and y, tinted by its colour times the parent
 * alpha, with a blue label underneath. A touch inside its bounds registers it in the drag slot for
 * the current pointer.
 */
package com.bravoro.tpms;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FirstMenuButton extends Actor {
	public TextureRegion img;
	/**
	 * Always replaced by the constructor argument.
	 */
	public String menu_text = "\u85cd\u7259";
	
	public FirstMenuButton(TextureRegion aimg,float x,float y, float w, float h,String _menu_text) {
		setHeight(h);
		setWidth(w);
		setX(x);
		setY(y);
		img = aimg;
		menu_text = _menu_text;
	}
	@Override
	public void draw(SpriteBatch batch,float parentAlpha)
	{
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
					
						
		// The origin sits at half size, so the rotate and scale actions from FirstMenu pivot about
		// the image centre.
		batch.draw(img, 
				getX()-getWidth()/2,
				getY()-getHeight()/2,
				getWidth()/2,
				getHeight()/2,
				getWidth(), getHeight(), 
				getScaleX(), getScaleY(),
				getRotation());
		
		// The shared font scale is reset on every draw. The label is centred under the image, 5 px
		// below its bottom edge, and fades with it.
		FirstGame.me.font.setScale(FirstGame.me.text_scale/2.8f);
		BitmapFont.TextBounds txt = FirstGame.me.font.getBounds(menu_text);
		FirstGame.me.font.setColor(Color.BLUE.r, Color.BLUE.g, Color.BLUE.b, color.a * parentAlpha);
		FirstGame.me.font.draw(batch, menu_text, getX()-txt.width/2, getY()-getHeight()/2-5);
	
	}
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Local coordinates are tested against half the size each way, which matches the centred
		// drawing.
		if (x > -this.getWidth()/2 && y > -this.getHeight()/2 && 
						this.getWidth()/2 > x && this.getHeight()/2 > y) {
			FirstStage._currentBody[FirstStage._pointer] = this;
			return this;
		} else {
			return null;
		}
	}
}
