/*
 * An invisible anchor actor that lays out four icon buttons in a row centred on its x. It adds
 * itself and the buttons to FirstGame.me.stage, so that stage must already exist. HideMenu sends
 * each button back to the anchor while it spins, shrinks and fades; ShowMenu only sets show_menu.
 * Button labels come from MainActivity's text tables for the current lang_select.
 */
package com.bravoro.tpms;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

public class FirstMenu extends Actor {
	
	public FirstMenu(float x, float y, float w, float h) {
		setHeight(h);
		setWidth(w);
		setX(x);
		setY(y);
		// Loads menu0.png to menu5.png; the buttons use images 0 to 4.
		imgs = new TextureRegion[6];
		for(int i=0;i<imgs.length;i++)
		{
			Texture img = new Texture(Gdx.files.internal("menu"+Integer.toString(i)+".png"));
			imgs[i] = new TextureRegion(img, 0, 0,
					img.getWidth(), img.getHeight());
		}
		
		// Buttons are spaced one step of 0.85 × the given size apart and drawn at 0.9 of a step.
		// With w = 120 the step is 102, the centres sit at x - 153, x - 51, x + 51 and x + 153,
		// and each button is 91.8 wide.
		float scale_img = 0.85f;
		float btn_w = w*scale_img;
		float btn_h = h*scale_img;
		btn_bluetooth = new FirstMenuButtonBluetooth(imgs[1],imgs[0],x-2*btn_w+btn_w/2,y-btn_h/2,btn_w*0.9f,btn_h*0.9f);
		
		btn_set_led = new FirstMenuButtonSetLED(imgs[2],x-1*btn_w+btn_w/2,y-btn_h/2,btn_w*0.9f,btn_h*0.9f);
		
		btn_upload = new FirstMenuButtonUpload(imgs[3],x+1*btn_w-btn_w/2,y-btn_h/2,btn_w*0.9f,btn_h*0.9f);
		
		btn_help = new FirstMenuButtonHelp(imgs[4],x+2*btn_w-btn_w/2,y-btn_h/2,btn_w*0.9f,btn_h*0.9f);

		// This array order sets HideMenu's stagger, with help first and bluetooth last.
		btns = new FirstMenuButton[]{
				btn_help,btn_upload,btn_set_led,btn_bluetooth
				};
		FirstGame.me.stage.addActor(this);
		for(int i=0;i<btns.length;i++)
			FirstGame.me.stage.addActor(btns[i]);
		Log.d("TPMS", "FirstMenu-FirstMenu");
	}
	@Override
	public void draw(SpriteBatch batch,float parentAlpha)
	{
	}
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Bounds reach half the size on each side of the local origin. A hit stores this actor in
		// the drag slot for the current pointer.
		if (x > -this.getWidth()/2 && y > -this.getHeight()/2 && 
						this.getWidth()/2 > x && this.getHeight()/2 > y) {
			FirstStage._currentBody[FirstStage._pointer] = this;
			return this;
		} else {
			return null;
		}
	}
	
	/**
	 * Rotation is always a full 360° turn over the same time.
	 */
	public ParallelAction NewAction(float tox,float toy,float toscale,float toalpha,float time)
	{
		// The move, scale and alpha actions run in parallel with the rotation, so all four finish
		// after time seconds.
		MoveToAction move = new MoveToAction();
		move.setPosition(tox,toy);
		move.setDuration(time);
		
		RotateByAction r = new RotateByAction();
		r.setAmount(360);
		r.setDuration(time);
		
		ScaleToAction scale = new ScaleToAction();
		scale.setScale(toscale, toscale);
		scale.setDuration(time);
		
		AlphaAction alpha = new AlphaAction();
		alpha.setAlpha(toalpha);
		alpha.setDuration(time);
		
		ParallelAction p = new ParallelAction();
		p.addAction(r);
		p.addAction(move);
		p.addAction(scale);
		p.addAction(alpha);
		return p;
	}
	public void ShowMenu()
	{
		show_menu = true;
	}
	public boolean show_menu = false;
	public void HideMenu()
	{
		// Button i gets (i + 1) tenths of a second: help 0.1 s, upload 0.2, LED 0.3, bluetooth
		// 0.4. Each action runs alongside any action the button already has.
		float ami_sec = 1;//1 second
		float ami_factor = ami_sec / 10; 
		for(int i=0;i<btns.length;i++)
		{
			float move_time = (i+1)*ami_factor;
			btns[i].addAction(NewAction(
					this.getX(),	
					this.getY(),
					0,//scaleX
					0,//colorAlpha
					move_time
									
					));
		}
	
		show_menu = false;
		FirstGame.me.stage.CloseDialogWindow();
	}
	
	public void TouchMenu()
	{
	}
	public FirstMenuButtonBluetooth btn_bluetooth;
	public FirstMenuButtonHelp btn_help;
	public FirstMenuButtonUpload btn_upload;
	public FirstMenuButtonSetLED btn_set_led;
	
	public FirstMenuButton btns[];
	public final int MENU_BUTTON_COUNT=10;
	public TextureRegion imgs[];
	
	/**
	 * Shows aimg while MainActivity reports bluetooth ready and bimg otherwise, checked on every
	 * draw.
	 */
	public class FirstMenuButtonBluetooth extends FirstMenuButton
	{
		public TextureRegion img_on;
		public TextureRegion img_off;
		public FirstMenuButtonBluetooth(TextureRegion aimg,TextureRegion bimg, float x, float y, float w, float h) {
			super(aimg, x, y, w, h,MainActivity.me.TXT_MENU_BLUETOOTH[MainActivity.me.lang_select]);
			img_on = aimg;
			img_off = bimg;
		}
		@Override
		public void draw(SpriteBatch batch,float parentAlpha)
		{
			if(MainActivity.me.bt_is_ready)
				this.img = img_on;
			else
				this.img = img_off;
			super.draw(batch, parentAlpha);
		}
	}
	/**
	 * img is reset on every draw, so any other assignment to img never shows.
	 */
	public class FirstMenuButtonSetLED extends FirstMenuButton
	{
		public TextureRegion img_on;
		public FirstMenuButtonSetLED(TextureRegion aimg, float x, float y, float w, float h) {
			super(aimg, x, y, w, h,MainActivity.me.TXT_MENU_UNIT[MainActivity.me.lang_select]);
			img_on = aimg;
		}
		@Override
		public void draw(SpriteBatch batch,float parentAlpha)
		{
			this.img = img_on;
			super.draw(batch, parentAlpha);
		}
	}
	
	public class FirstMenuButtonHelp extends FirstMenuButton
	{

		public FirstMenuButtonHelp(TextureRegion aimg, float x, float y, float w, float h) {
			super(aimg, x, y, w, h,MainActivity.me.TXT_MENU_PAIR[MainActivity.me.lang_select]);
			
		}
		
	}
	public class FirstMenuButtonUpload extends FirstMenuButton
	{

		public FirstMenuButtonUpload(TextureRegion aimg, float x, float y, float w, float h) {
			super(aimg, x, y, w, h,MainActivity.me.TXT_MENU_ALARM[MainActivity.me.lang_select]);
			
		}
		
	}
	/**
	 * Constructors read the label texts only once, so this must run after lang_select changes for
	 * the buttons to switch language.
	 */
	public void UpdateLang()
	{
		this.btn_bluetooth.menu_text= MainActivity.me.TXT_MENU_BLUETOOTH[MainActivity.me.lang_select];
		this.btn_help.menu_text= MainActivity.me.TXT_MENU_PAIR[MainActivity.me.lang_select];
		this.btn_upload.menu_text= MainActivity.me.TXT_MENU_ALARM[MainActivity.me.lang_select];
		this.btn_set_led.menu_text= MainActivity.me.TXT_MENU_UNIT[MainActivity.me.lang_select];
			
	}
}
