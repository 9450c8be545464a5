/*
 * A settings dialog with three drop-downs: pressure unit, temperature unit and language. Each
 * drop-down starts at the index currently stored in MainActivity. Choosing an entry writes that
 * index back, queues a save and removes the window through the stage's unit_window reference. A
 * language change also refreshes the menu text through game_menu.UpdateLang. The stored indices
 * are what FirstTire reads when it formats readings, so the order of list entries matters.
 */
package com.bravoro.tpms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class MenuWindow extends Window {
	public MenuWindow(String title, Skin skin){
		super(title,skin);
		// Every cell gets 10 pixels of spacing, is centred and has 10 pixels of left padding.
		defaults().spaceBottom(10).spaceTop(10).spaceLeft(10).spaceRight(10).align(Align.center).padLeft(10);
		// Drop-downs are one third of the screen width wide.
		int w = Gdx.graphics.getWidth()/3;

		BitmapFont.TextBounds bounds = skin.getFont("default-font").getBounds("A");
		// Row height is 1.2 times the height of "A" in the default font.
		int h = (int) (bounds.height * 1.2f);
		
		row();
		// colspan 20 lets the heading span the whole row.
		add(MainActivity.me.TXT_CHANGE_DISPLAY_UNIT[MainActivity.me.lang_select]).height(h).colspan(20).fillX();
		
		row();
		add(MainActivity.me.TXT_PRESSURE[MainActivity.me.lang_select]);
		// Index 0 is kPa, 1 is psi and 2 is bar, matching FirstTire's unit_p branches.
		String[] UnitItems = {"kPA","PSI","bar"};
		sbUnitP = new SelectBox(UnitItems,skin);
		sbUnitP.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Any choice stores the index, queues a save and closes the window. Clearing the
				// stage's reference makes the next button tap open a fresh window.
				MainActivity.me.unit_p = sbUnitP.getSelectionIndex();
				MainActivity.me.SendMessage(MainActivity.TASK_SAVEGAME, null);
				FirstGame.me.stage.getRoot().removeActor(FirstGame.me.stage.unit_window);
				FirstGame.me.stage.unit_window = null;
			}
			
		});
		sbUnitP.setSelection(MainActivity.me.unit_p);
		add(sbUnitP).height(h).colspan(20).width(w);
		
		add(" ").height(h/2).colspan(20).fillX();
		row();
		add(MainActivity.me.TXT_TEMPERATURE[MainActivity.me.lang_select]);
		// Index 0 is Celsius and 1 is Fahrenheit; FirstTire converts when unit_t is 1.
		String[] UnitItemsT = {"\u00b0C","\u00b0F"};
		sbUnitT = new SelectBox(UnitItemsT,skin);
		sbUnitT.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MainActivity.me.unit_t = sbUnitT.getSelectionIndex();
				MainActivity.me.SendMessage(MainActivity.TASK_SAVEGAME, null);
				FirstGame.me.stage.getRoot().removeActor(FirstGame.me.stage.unit_window);
				FirstGame.me.stage.unit_window = null;
			}
			
		});
		sbUnitT.setSelection(MainActivity.me.unit_t);
		add(sbUnitT).height(h).colspan(20).width(w);
		
		add(" ").height(h/2).colspan(20).fillX();
		row();
		add(MainActivity.me.TXT_LANGUAGE[MainActivity.me.lang_select]);
		// Index 0 is English and 1 is Chinese. The labels themselves appear in the current
		// language.
		String[] Lang = {MainActivity.me.TXT_ENGLISH[MainActivity.me.lang_select],
				MainActivity.me.TXT_CHINESE[MainActivity.me.lang_select],
				};
		
		sbUnitLang = new SelectBox(Lang,skin);
		sbUnitLang.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				MainActivity.me.lang_select = sbUnitLang.getSelectionIndex();
				FirstGame.me.game_menu.UpdateLang();
				MainActivity.me.SendMessage(MainActivity.TASK_SAVEGAME, null);
				FirstGame.me.stage.getRoot().removeActor(FirstGame.me.stage.unit_window);
				FirstGame.me.stage.unit_window = null;
			}
			
		});
		sbUnitLang.setSelection(MainActivity.me.lang_select);
		add(sbUnitLang).height(h).colspan(20).width(w);
		
		add(" ").height(h/2).colspan(20).fillX();
		row();
		
		add(" ").height(h/2).colspan(20).fillX();
		
		// Sizes the window to its rows before FirstStage centres it by width.
		pack();

	}
	
	public SelectBox sbUnitP;
	public SelectBox sbUnitT;
	public SelectBox sbUnitLang;
}
