/*
 * A confirmation dialog that shows a message above OK and Cancel buttons. OK calls the listener's
 * onYes and Cancel calls its onNo. The window never removes itself, so the listener must take it
 * off the stage and clear any reference to it, as FirstStage's listeners do.
 */
package com.bravoro.tpms;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class YesNoWindow extends Window {
	public interface YesNoWindowListener{
		void onNo();
		void onYes();
	}
	
	public YesNoWindowListener listener;
	public YesNoWindow(YesNoWindowListener lis, String title, Skin skin){
		// The window's title bar stays empty; the title argument is shown as the first row's text
		// instead.
		super("",skin);
		listener = lis;
		defaults().spaceBottom(10).spaceTop(10).spaceLeft(10).spaceRight(10).align(Align.center).padLeft(10);
		int w = Gdx.graphics.getWidth()/3;

		BitmapFont.TextBounds bounds = skin.getFont("default-font").getBounds("A");
		int h = (int) (bounds.height * 1.2f);
		
		row();
		add(title).height(h).colspan(20).fillX();
		{
			row();
			// OK is placed on a new row, with Cancel added beside it in the same row.
			TextButton btn = new TextButton(MainActivity.me.TXT_OK[MainActivity.me.lang_select],skin.get(TextButton.TextButtonStyle.class));
			row();
			add(btn).width(w);
			btn.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					listener.onYes();
				}
			});
		}
		{
			TextButton btn = new TextButton(MainActivity.me.TXT_CANCEL[MainActivity.me.lang_select],skin.get(TextButton.TextButtonStyle.class));
			add(btn).width(w);
			btn.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					listener.onNo();
				}
			});
		}
		add(" ").fillX().colspan(20);
		row();
		
		// A blank row at half height pads the bottom before pack sizes the window.
		add("\u3000").height(h/2).colspan(20).fillX();
		
		pack();

	}
}
