/*
 * Draws one wheel with its pressure and temperature readings and a warning overlay. The actor's
 * position is treated as its centre, both for drawing and for hit testing. draw shows readings
 * only while Bluetooth is ready and a response has been received, converts them to the units
 * chosen in MainActivity and gently pulses the scale. Each label is drawn twice, as a shadow and
 * then in colour. hit() records the tire in FirstStage._currentBody for the current pointer, and
 * FirstStage.touchDown reads it from there.
 */
package com.bravoro.tpms;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FirstTire extends Actor{

	/**
	 * The readings are shown only when first_response is true and last_no_response is false.
	 */
	public long response_time_ms = 0;
	public boolean first_response = false; 
	public boolean last_no_response = false;
	
	public float tpms_p = 0;	// kPa
	public float tpms_t = 0;	// deg C
	public float tpms_b = 0;
	public float tpms_a = 0;
	
	/**
	 * Thresholds in kPa and °C, the same units as the readings; draw looks only at the mark_fail
	 * flags and never at these values.
	 */
	public float tpms_alart_p_high = 300;
	public float tpms_alart_p_low = 80;
	public float tpms_alart_t_high = 100;
	public float tpms_alart_b_low = 1900;
	
	public boolean mark_fail_p = false;
	public boolean mark_fail_t = false;
	public boolean mark_fail_b = false;
	
	
	/**
	 * Example: 200 kPa gives 29 psi.
	 */
	float KPA2PSI(float kpa){
		return kpa * 0.145f;
	}
	
	/**
	 * Example: 250 kPa gives 2.5 bar.
	 */
	float KPA2BAR(float kpa){
		return kpa * 0.01f;
	}
	
	/**
	 * Example: 25 °C gives 77 °F.
	 */
	float C2F(float C){
		return C * 1.8f + 32;
	}
	
	private TextureRegion ref_region ; 
	private TextureRegion tire_warning = null; 
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// These placeholders stay when there is no live reading.
		String str_temp = "----";
		String str_press = "----";
		
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		// The origin is offset by half the size, so the region is centred on (x, y) and scales and
		// rotates about that centre.
		batch.draw(ref_region, 
				getX() - getWidth() / 2, 
				getY() - getHeight() / 2, 
				getWidth() / 2, 
				getHeight() / 2, 
				getWidth(), 
				getHeight(), 
				getScaleX(), 
				getScaleY(), 
				getRotation());

		//draw label
		if (MainActivity.me.bt_is_ready && !last_no_response && first_response){
			// Scale is 0.95 plus 5% of the animation tick; a tick of 0.5 gives 0.975.
			setScale(0.95f + (FirstGame.me.ami_time_tick) * 0.05f);
			
			float tpms_t2 = tpms_t;
			if (MainActivity.me.unit_t==1){
				tpms_t2 = C2F(tpms_t);
			}
			str_temp = String.format("%.0f ", tpms_t2);
			
			float tpms_p2 = tpms_p;
			// Unit indices 0, 1 and 2 follow the pressure list order in MenuWindow. Bar keeps one
			// decimal because its values are small: 230 kPa shows as "2.3".
			if (MainActivity.me.unit_p==0) str_press = String.format("%.0f ", tpms_p2);
			else if (MainActivity.me.unit_p==1){
				tpms_p2 = KPA2PSI(tpms_p);str_press = String.format("%.0f ", tpms_p2);
			}
			else if (MainActivity.me.unit_p==2){
				tpms_p2 = KPA2BAR(tpms_p);str_press = String.format("%.1f ", tpms_p2);
			}
			
		}
		else{
			setScale(1.00f);
		}
		
		// shadow text, offset by 4 pixels
		FirstGame.me.font.setColor(mark_fail_t ? Color.RED:Color.BLACK);
		// Temperature is drawn at 0.7 scale under the wheel, while pressure is drawn at full scale
		// above it.
		FirstGame.me.font.setScale(FirstGame.me.text_scale * 0.7f);
		BitmapFont.TextBounds tbt = FirstGame.me.font.getBounds(str_temp);
		FirstGame.me.font.draw(batch, str_temp, getX() - tbt.width / 2 + 4, getY() - getHeight() / 2 - 4);
		
		FirstGame.me.font.setColor(mark_fail_p ? Color.RED:Color.BLACK);
		FirstGame.me.font.setScale(FirstGame.me.text_scale);
		BitmapFont.TextBounds tbp = FirstGame.me.font.getBounds(str_press);
		// The +4 -4 puts the shadow 4 pixels right of and 4 pixels below the coloured pressure
		// text, which sits at +4.
		FirstGame.me.font.draw(batch, str_press, getX() - tbp.width / 2 + 4, getY() + getHeight() / 2 + tbp.height + 4 - 4);
		
		// The coloured text is drawn after its shadow so that it lies on top; red replaces blue
		// when the reading is flagged.
		FirstGame.me.font.setColor(mark_fail_t ? Color.RED:Color.BLUE);
		FirstGame.me.font.setScale(FirstGame.me.text_scale * 0.7f);
		tbt = FirstGame.me.font.getBounds(str_temp);
		FirstGame.me.font.draw(batch, str_temp, getX() - tbt.width / 2, getY() - getHeight() / 2);
		
		FirstGame.me.font.setColor(mark_fail_p ? Color.RED:Color.BLUE);
		FirstGame.me.font.setScale(FirstGame.me.text_scale);
		tbp = FirstGame.me.font.getBounds(str_press);
		FirstGame.me.font.draw(batch, str_press, getX() - tbp.width / 2, getY() + getHeight() / 2 + tbp.height + 4);
		
		//draw warning flag
		if (mark_fail_p || mark_fail_t || mark_fail_b){
			// Width is used for both sides, so the overlay is square and centred on the tire.
			batch.draw(
					tire_warning, 
					getX() - getWidth() / 2, 
					getY() - getWidth() / 2, 
					getWidth() / 2, 
					getHeight() / 2, 
					getWidth(), 
					getWidth(), 
					getScaleX(), 
					getScaleY(), 
					getRotation());
		}
	}

	public FirstTire(TextureRegion reg,float x,float y,float w,float h) {
		ref_region = reg ; 
		
		setHeight(h);
		setWidth(w);
		setX(x);
		setY(y);
		
		// Each tire loads its own warning texture when it is constructed.
		Texture tex = new Texture( Gdx.files.internal("tire_warning.png"));
		tire_warning = new TextureRegion(tex,0,0,tex.getWidth(),tex.getHeight());
	}

	public void TouchDown(){
		Log.d("TPMS", "Tire hit");
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		FirstTire ret = this;
		// Coordinates are local, so the box is centred on the origin to match the centred drawing.
		// The touchable flag is not consulted. A null return lets the Stage keep searching.
		if (x >-this.getWidth()/2 && y > -this.getHeight()/2 && x < this.getWidth()/2 && y < this.getHeight()/2){
			FirstStage._currentBody[FirstStage._pointer] = this;
		}
		else{
			ret = null;
		}
		return ret;
	}
	
}
