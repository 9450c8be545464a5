/*
 * Routes touches on the tire-pressure screen and owns its pop-up dialogs. touchDown clears the
 * slot for the pointer and then lets the base Stage run hit tests, during which an actor's hit()
 * (as in FirstTire) writes itself into _currentBody. It then dispatches on the exact class of the
 * recorded actor: a tire sends a tire-change task, and menu buttons toggle dialogs or Bluetooth. A
 * touch that hits nothing and lands below the car cycles the background. The constructor allocates
 * the static slot array, so it must run before any touch arrives.
 */
package com.bravoro.tpms;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class FirstStage extends Stage {
	// Actor hit by each touch pointer, set by the actors' hit() methods
	public static Actor[] _currentBody;
	/**
	 * Pointer of the touch now being handled; it is static so that hit() in the actors can pick
	 * the matching _currentBody slot without holding a stage reference.
	 */
	public static int _pointer = 0;

	@Override
	public boolean keyDown(int keyCode) {
		return super.keyDown(keyCode);
	}

	@Override
	public boolean keyTyped(char character) {
		return super.keyTyped(character);
	}

	@Override
	public boolean keyUp(int keyCode) {
		return super.keyUp(keyCode);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return super.mouseMoved(screenX, screenY);
	}

	@Override
	public boolean scrolled(int amount) {
		return super.scrolled(amount);
	}

	/**
	 * A non-null reference means that dialog is on screen; the touch handlers toggle each dialog
	 * by testing it against null.
	 */
	public YesNoWindow exit_yesno = null;
	public YesNoWindow set_alarm_yesno = null;
	public YesNoWindow pair_yesno = null;
	
	public MenuWindow unit_window = null;
	
	/**
	 * Removes every dialog and clears all four references. Each "open" path calls this first, so
	 * the new dialog replaces any other rather than stacking on it.
	 */
	public void CloseDialogWindow(){
		FirstGame.me.stage.getRoot().removeActor(exit_yesno);
		exit_yesno = null;
		FirstGame.me.stage.getRoot().removeActor(pair_yesno);
		pair_yesno = null;
		FirstGame.me.stage.getRoot().removeActor(set_alarm_yesno);
		set_alarm_yesno = null;
		FirstGame.me.stage.getRoot().removeActor(unit_window);
		unit_window = null;
	}
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Must be set before super.touchDown, because the hit tests it triggers read _pointer to
		// choose their slot.
		_pointer = pointer;
		// Cleared first so that an actor left over from an earlier touch on this pointer is not
		// taken as hit now.
		_currentBody[pointer] = null;
		boolean ret = super.touchDown(screenX, screenY, pointer, button);
		if (_currentBody[pointer] == null){
			// touch below the car switches the background
			if (screenY > Gdx.graphics.getHeight()/2 + FirstGame.me.car.getHeight()/2f){
				Log.d("TPMS", "Back change hit");
				// Wraps around the array; with 3 backgrounds, index 2 becomes 0. The save task is
				// queued so the choice persists.
				FirstGame.me.back_index = (FirstGame.me.back_index+1)%FirstGame.me.backs.length;
				MainActivity.me.SendMessage(MainActivity.TASK_SAVEGAME, null);
				
			}
		}
		else
		{
			// Exact class comparison, so a subclass of FirstTire or FirstMenu would fall through
			// every branch.
			if (_currentBody[pointer].getClass() == FirstTire.class){
				FirstTire act = (FirstTire)_currentBody[pointer];
				act.TouchDown();
				// The tasks do not follow array order: tire[2] is the right rear and tire[3] the
				// left rear.
				if (act == FirstGame.me.tire[0]){
					MainActivity.me.SendMessage(MainActivity.TASK_CHANGE_TIRE_FL, null);
				}
				else if (act == FirstGame.me.tire[1]){
					MainActivity.me.SendMessage(MainActivity.TASK_CHANGE_TIRE_FR, null);
				}
				else if (act == FirstGame.me.tire[2]){
					MainActivity.me.SendMessage(MainActivity.TASK_CHANGE_TIRE_RR, null);
				}
				else if (act == FirstGame.me.tire[3]){
					MainActivity.me.SendMessage(MainActivity.TASK_CHANGE_TIRE_RL, null);
				}
			}
			else if (_currentBody[pointer].getClass() == FirstCar.class){
				FirstCar act = (FirstCar)_currentBody[pointer];
				act.TouchDown();
			}
			else if (_currentBody[pointer].getClass() == FirstMenu.class){
				FirstMenu act = (FirstMenu)_currentBody[pointer];
				act.TouchMenu();
			}
			else if (_currentBody[pointer].getClass() == FirstMenu.FirstMenuButtonHelp.class){
				// A second tap on the help button while the pairing dialog is open closes it
				// instead of reopening it.
				if (pair_yesno == null){
					CloseDialogWindow();
					pair_yesno = new YesNoWindow(new YesNoWindow.YesNoWindowListener() {
						
						@Override
						public void onYes() {
							MainActivity.me.SendMessage(MainActivity.TASK_TIRE_PAIR, null);
							
							FirstGame.me.stage.getRoot().removeActor(pair_yesno);
							pair_yesno = null;
						}
						
						@Override
						public void onNo() {
							FirstGame.me.stage.getRoot().removeActor(pair_yesno);
							pair_yesno = null;
						}
					},MainActivity.me.TXT_START_SENSOR_PAIR[MainActivity.me.lang_select], FirstGame.me.skin);
					// Integer division places the dialog's bottom edge at mid-height; for a
					// 1080-pixel screen, y = 1080 - 540 = 540.
					pair_yesno.setPosition((Gdx.graphics.getWidth() - pair_yesno.getWidth()) / 2f, Gdx.graphics.getHeight()-Gdx.graphics.getHeight()/2);
					FirstGame.me.stage.addActor(pair_yesno);
					pair_yesno.setVisible(true);
				}
				else{
					FirstGame.me.stage.getRoot().removeActor(pair_yesno);
					pair_yesno = null;
				}
			}
			else if (_currentBody[pointer].getClass() == FirstMenu.FirstMenuButtonBluetooth.class){
				// Toggles Bluetooth according to its current readiness: it starts it when not
				// ready and closes it when ready.
				if (!MainActivity.me.bt_is_ready){
					MainActivity.me.SendMessage(MainActivity.TASK_BT_INIT, null);
				}
				else{
					MainActivity.me.SendMessage(MainActivity.TASK_BT_CLOSE, null);
				}
			}
			else if (_currentBody[pointer].getClass() == FirstMenu.FirstMenuButtonSetLED.class){
				if (unit_window==null){
					CloseDialogWindow();
					unit_window = new MenuWindow("",FirstGame.me.skin);
					// Bottom edge at one third of the screen height, for example 360 on a
					// 1080-pixel screen.
					unit_window.setPosition((Gdx.graphics.getWidth() - unit_window.getWidth()) / 2f, Gdx.graphics.getHeight()/3);
					FirstGame.me.stage.addActor(unit_window);
					unit_window.setVisible(true);
				}
				else
				{
					FirstGame.me.stage.getRoot().removeActor(unit_window);
					unit_window = null;
				}
			}
			else if (_currentBody[pointer].getClass() == FirstMenu.FirstMenuButtonUpload.class){
				if (set_alarm_yesno == null){
					CloseDialogWindow();
					set_alarm_yesno = new YesNoWindow(new YesNoWindow.YesNoWindowListener() {
						
						@Override
						public void onYes() {
							MainActivity.me.SendMessage(MainActivity.TASK_CHANGE_TIRE_ALARM, null);
							
							FirstGame.me.stage.getRoot().removeActor(set_alarm_yesno);
							set_alarm_yesno = null;
						}
						
						@Override
						public void onNo() {
							FirstGame.me.stage.getRoot().removeActor(set_alarm_yesno);
							set_alarm_yesno = null;
						}
					}, MainActivity.me.TXT_SET_DEFAULT_ALARM_RANGE[MainActivity.me.lang_select], FirstGame.me.skin);
					set_alarm_yesno.setPosition((Gdx.graphics.getWidth() - set_alarm_yesno.getWidth()) / 2f, Gdx.graphics.getHeight()-Gdx.graphics.getHeight()/2);
					FirstGame.me.stage.addActor(set_alarm_yesno);
					set_alarm_yesno.setVisible(true);
				}
				else{
					FirstGame.me.stage.getRoot().removeActor(set_alarm_yesno);
					set_alarm_yesno = null;
				}
				
			}
			
		}
		// Returns the base Stage result whatever this method dispatched.
		return ret;
	}
	

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return super.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Frees the slot so a later touch on this pointer starts from empty.
		_currentBody[pointer] = null;
		return super.touchUp(screenX, screenY, pointer, button);
	}

	FirstStage(int width, int height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
		
		// Pointer indices 0 to 29 have a slot.
		_currentBody = new Actor[30];
	}

}
