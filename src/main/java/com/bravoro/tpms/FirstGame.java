/*
 * Runs the app's libGDX screen. create loads textures and the font, then builds a stage holding
 * one car actor, four tire actors and the menu. render draws the selected background, an optional
 * receiver battery warning and a battery bar under the car, then acts and draws the stage. The
 * constructor stores the instance in the static me, which the menu, buttons and floating texts use
 * to reach the stage and the shared font. resize swaps in a new stage and re-adds the same car and
 * tires with new bounds; after both create and resize, MainActivity is sent TASK_LOADGAME.
 */
package com.bravoro.tpms;

import android.content.res.Configuration;
import android.util.Log;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class FirstGame implements ApplicationListener {
	/**
	 * Indices 0 and 3 sit on the left and 1 and 2 on the right, with 2 and 3 at h/2 - car_h/3 and
	 * 0 and 1 at h/2 + car_h/3.
	 */
	public FirstTire tire[] = new FirstTire[4];
	public FirstCar car;

	public FirstMenu game_menu = null;

	/**
	 * Set by the constructor, so it must be assigned before create runs or any actor reads the
	 * stage or font through it.
	 */
	public static FirstGame me;
	/**
	 * Replaced on every resize, so a reference kept from before a resize points at a disposed
	 * stage.
	 */
	public FirstStage stage;

	public FirstSound sound = null;

	/**
	 * Shared by every text draw; each user sets its own scale and colour just before drawing.
	 */
	public BitmapFont font = null;

	public TextureRegion background = null;

	public Skin skin = null;

	/**
	 * Scale at which the probe text "000kPA" fills a set fraction of the screen height; it is
	 * halved for the battery bar and divided by 2.8 for menu labels.
	 */
	public float text_scale = 1;
	FirstGame() {
		me = this;

	}

	/**
	 * Holds back0.jpg to back6.jpg; render draws backs[back_index], so the index must stay between
	 * 0 and 6.
	 */
	public TextureRegion[] backs = null;
	public int back_index = 0;

	/**
	 * Seconds summed from frame deltas; ami_time_tick is derived from it at the start of each
	 * frame.
	 */
	public float gdx_time_tick = 0;
	public float ami_time_tick = 0;// 0~1 循环
	
	/**
	 * Nine-square bar built by UpdateBattery; it stays empty until the first update.
	 */
	public String txt_battery_text = "";
	public Color txt_battery_color = new Color(Color.RED);
	/**
	 * Uses tire_img, so create must load that texture first; the actor goes onto whichever stage
	 * is current.
	 */
	public FirstTire createTire(float x, float y, float w, float h) {
		FirstTire act = new FirstTire(tire_img, x, y, w, h);
		stage.addActor(act);
		return act;
	}

	public FirstCar createCar(float x, float y, float w, float h) {
		FirstCar act = new FirstCar(x, y, w, h);
		stage.addActor(act);
		return act;
	}

	/**
	 * With dont_remove_if_draged true, an actor held in a FirstStage._currentBody drag slot is
	 * left in place and keeps its slot, while an actor that is not held is still removed. With
	 * false, every slot holding it is cleared before removal.
	 */
	public void removeActor(FirstTire act, boolean dont_remove_if_draged) {
		boolean draged = false;
		for (int i = 0; i < FirstStage._currentBody.length; i++) {
			if (FirstStage._currentBody[i] == act) {
				if (dont_remove_if_draged == false)
					FirstStage._currentBody[i] = null;
				draged = true;
			}
		}
		if (draged && dont_remove_if_draged)
			return;
		me.stage.getRoot().removeActor(act);
	}
	/**
	 * Order matters here. tire_img must exist before AddActor, and the stage before AddActor and
	 * FirstMenu, whose constructor adds itself to FirstGame.me.stage. The font must exist before
	 * text_scale is measured.
	 */
	@Override
	public void create() {
		Texture texture = new Texture(Gdx.files.internal("tire.png"));
		tire_img = new TextureRegion(texture, 0, 0, texture.getWidth(),
				texture.getHeight());

		stage = new FirstStage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		Gdx.input.setInputProcessor(stage);

		shapeRenderer = new ShapeRenderer();

		AddActor();
		
		game_menu = new FirstMenu(Gdx.graphics.getWidth() / 2,
				Gdx.graphics.getHeight(), Gdx.graphics.getWidth() / 6,
				Gdx.graphics.getWidth() / 6);

		skin = new Skin();
		sound = new FirstSound(true, true);
		font = new BitmapFont(Gdx.files.internal("data/cf.fnt"),
				Gdx.files.internal("data/cf.png"), false);
		Texture bk = new Texture(Gdx.files.internal("back0.jpg"));
		background = new TextureRegion(bk, 0, 0, bk.getWidth(), bk.getHeight());

		batch = new SpriteBatch();
		me.font.setScale(1);
		BitmapFont.TextBounds txt_size = me.font.getBounds("000kPA");
		// Height / 4 is integer division before the float divide; for example, h = 800 with a text
		// height of 40 gives 200 / 40 = 5.
		text_scale = Gdx.graphics.getHeight() / 4 / txt_size.height;
		
		backs = new TextureRegion[7];
		for (int i = 0; i < backs.length; i++) {
			Texture bk2 = new Texture(Gdx.files.internal("back"+Integer.toString(i)+".jpg"));
			backs[i] = new TextureRegion(bk2, 0, 0, bk2.getWidth(), bk2.getHeight());
		}
		MainActivity.me.SendMessage(MainActivity.TASK_LOADGAME, null);
	}

	public void AddActor() {
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		Log.d("TPMS", "w=" + w + " h=" + h);

		// The car is 4/7 of the screen high and 10/22 of that wide, in integer math; h = 700 gives
		// a 181 by 400 car and 35 by 70 tires.
		int car_h = 4 * h / 7;
		int car_w = car_h * 10 / 22;

		car = FirstGame.me.createCar(w / 2, h / 2, car_w, car_h);// 车身

		int tire_h = h / 10;
		int tire_w = tire_h / 2;

		// Both orientations place the tires the same way here; resize uses different spacing.
		if (MainActivity.me.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d("TPMS", "ORIENTATION_LANDSCAPE");

			tire[3] = FirstGame.me.createTire(w * 1f / 5, h / 2 - car_h / 3,
					tire_w, tire_h);

			tire[2] = FirstGame.me.createTire(w - w * 1f / 5, h / 2 - car_h / 3,
					tire_w, tire_h);

			tire[0] = FirstGame.me.createTire(w * 1f / 5, h / 2 + car_h / 3,
					tire_w, tire_h);

			tire[1] = FirstGame.me.createTire(w - w * 1f / 5, h / 2 + car_h / 3,
					tire_w, tire_h);
		} else {
			Log.d("TPMS", "ORIENTATION_PORTRAIT");

			tire[3] = FirstGame.me.createTire(w * 1f / 5, h / 2 - car_h / 3,
					tire_w, tire_h);

			tire[2] = FirstGame.me.createTire(w - w * 1f / 5, h / 2 - car_h / 3,
					tire_w, tire_h);

			tire[0] = FirstGame.me.createTire(w * 1f / 5, h / 2 + car_h / 3,
					tire_w, tire_h);

			tire[1] = FirstGame.me.createTire(w - w * 1f / 5, h / 2 + car_h / 3,
					tire_w, tire_h);
		}

	}

	/**
	 * Detaches the actors from the current stage without disposing them, so resize can add them to
	 * the new stage.
	 */
	public void RemoveActor() {
		stage.getRoot().removeActor(car);
		stage.getRoot().removeActor(tire[0]);
		stage.getRoot().removeActor(tire[1]);
		stage.getRoot().removeActor(tire[2]);
		stage.getRoot().removeActor(tire[3]);
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	@Override
	public void pause() {
		Log.d("TPMS", "pause");
	}

	@Override
	public void resume() {
		Log.d("TPMS", "resume");
	}

	public TextureRegion tire_img;

	private SpriteBatch batch;

	public ShapeRenderer shapeRenderer;

	@Override
	public void render() {

		// Triangle wave: ticks at 50 per second are taken mod 51 and folded around 25. At t = 0,
		// itick is 25 and ami is 0; at 0.5 s, itick is 0 and ami is 1; at 1.0 s, itick is 25
		// again.
		int itick = Math.abs((int) (me.gdx_time_tick * 50) % 51 - 25);

		ami_time_tick = (25 - itick) / (float) 25;// 0~1 循环

		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		batch.begin();

		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		
		batch.draw(backs[back_index],
				(0), (0),w,h);

		batch.end();

		// Warning text is chosen by lang_select, centred horizontally, with its baseline 1.5 text
		// heights above the bottom.
		if (MainActivity.me.rx_battery_low) {
			batch.begin();

			me.font.setScale(text_scale);

			BitmapFont.TextBounds txt_size_s = me.font
					.getBounds(MainActivity.me.TXT_RX_BATTERY_LOW_MSG[MainActivity.me.lang_select]);

			font.setColor(Color.RED);// 接收器的电池没电了，需要换
			font.draw(batch, MainActivity.me.TXT_RX_BATTERY_LOW_MSG[MainActivity.me.lang_select],
					(Gdx.graphics.getWidth() - txt_size_s.width) / 2,
					txt_size_s.height * 1.5f);

			batch.end();
		}
		batch.begin();

		// The bar is centred on the car's x and drawn half a car height below its y.
		me.font.setScale(text_scale/2);

		BitmapFont.TextBounds txt_size_s = me.font
				.getBounds(txt_battery_text);

		font.setColor(txt_battery_color);// 节点的电池电量显示文字
		font.draw(batch, txt_battery_text, car.getX()-txt_size_s.width/2, car.getY()-car.getHeight()/2);

		batch.end();
		
		// The stage goes last, so actors appear above the background and texts.
		float dt = Gdx.graphics.getDeltaTime();
		gdx_time_tick += dt;
		stage.act(dt);
		stage.draw();
	}
	/**
	 * Builds 9 - v hollow squares and then v filled ones; v = 6 gives three hollow and six filled.
	 * v above 9 gives nine filled, and v below 0 gives 9 - v hollow. Colour is green above 6,
	 * orange from 4 to 6 and red at 3 or below.
	 */
	public void UpdateBattery(int v)
	{
		String tmp = "";
		int p=9;
		for(;p>v;p--)
		{
			tmp+="□";
		}
		for(;p>0;p--)
		{
			tmp+="■";
		}
		txt_battery_text=tmp;
		if(v>6)
			txt_battery_color = Color.GREEN;
		else if(v>3)
			txt_battery_color = Color.ORANGE;
		else
			txt_battery_color = Color.RED;
	}

	@Override
	public void resize(int width, int height) {
		// Actors are detached before the old stage is disposed and re-added afterwards; sizes come
		// from Gdx.graphics, not from the arguments.
		RemoveActor();
		// The old stage, renderers and skin are released before they are replaced.
		stage.dispose();
		shapeRenderer.dispose();
		stage = new FirstStage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		shapeRenderer = new ShapeRenderer();

		Gdx.input.setInputProcessor(stage);
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		// Landscape keeps car_h at 4h/7 with tires a quarter of the width in from each side;
		// portrait uses 3h/7 and a fifth.
		if (MainActivity.me.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int car_h = 4 * h / 7;
			int car_w = car_h * 10 / 22;

			car.setBounds(w / 2, h / 2, car_w, car_h);// 车身

			int tire_h = h / 10;
			int tire_w = tire_h / 2;

			Log.d("TPMS", "ORIENTATION_LANDSCAPE");

			tire[3].setBounds(w * 1f / 4, h / 2 - car_h / 3, tire_w, tire_h);

			tire[2].setBounds(w - w * 1f / 4, h / 2 - car_h / 3, tire_w,
					tire_h);

			tire[0].setBounds(w * 1f / 4, h / 2 + car_h / 3, tire_w, tire_h);

			tire[1].setBounds(w - w * 1f / 4, h / 2 + car_h / 3, tire_w, tire_h);
		} else {
			int car_h = 3 * h / 7;
			int car_w = car_h * 10 / 22;

			car.setBounds(w / 2, h / 2, car_w, car_h);// 车身

			int tire_h = h / 10;
			int tire_w = tire_h / 2;

			Log.d("TPMS", "ORIENTATION_PORTRAIT");

			tire[3].setBounds(w * 1f / 5, h / 2 - car_h / 3, tire_w, tire_h);

			tire[2].setBounds(w - w * 1f / 5, h / 2 - car_h / 3, tire_w,
					tire_h);

			tire[0].setBounds(w * 1f / 5, h / 2 + car_h / 3, tire_w, tire_h);

			tire[1].setBounds(w - w * 1f / 5, h / 2 + car_h / 3, tire_w, tire_h);
		}
		
		stage.addActor(car);// 车身

		stage.addActor(tire[0]);
		stage.addActor(tire[1]);
		stage.addActor(tire[2]);
		stage.addActor(tire[3]);

		batch.dispose();
		batch = new SpriteBatch();

		// The menu is rebuilt only after the new stage exists, because its constructor adds itself
		// there. Its buttons are w/9 in landscape and w/6 in portrait.
		if (MainActivity.me.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			game_menu = new FirstMenu(Gdx.graphics.getWidth() / 2,
					Gdx.graphics.getHeight(),
					Gdx.graphics.getWidth() / 3 / 3, Gdx.graphics.getWidth() / 3 / 3);
		else
		game_menu = new FirstMenu(Gdx.graphics.getWidth() / 2,
						Gdx.graphics.getHeight(), Gdx.graphics.getWidth() / 6,
						Gdx.graphics.getWidth() / 6);
		skin.dispose();
		skin = new Skin(Gdx.files.internal("data/uiskin.json"));
		
		me.font.setScale(1);
		BitmapFont.TextBounds txt_size = me.font.getBounds("000kPA");
		// The probe text is sized to fill a twelfth of the height in landscape and a twentieth in
		// portrait.
		if (MainActivity.me.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			text_scale = Gdx.graphics.getHeight() / 12 / txt_size.height;
		else
			text_scale = Gdx.graphics.getHeight() / 20 / txt_size.height;
		
		MainActivity.me.SendMessage(MainActivity.TASK_LOADGAME, null);
		// The skin was just reloaded, so this scaling starts from the font's loaded size and does
		// not pile up across resizes.
		skin.getFont("default-font").scale(text_scale/3);
		
	}

}
