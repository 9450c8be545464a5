/*
 * A text actor that rises by len over time seconds and then removes itself from the stage root. It
 * draws with the shared font at its own scale and colour, and it never takes touches.
 */
package com.bravoro.tpms;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

//动画效果 就是文字飘动 然后自动删除
public class FirstScore extends Actor{
	int size;
	Color col;
	String text;
	public FirstScore(float x,float y, float len,float time,String text,int size,Color col) 
	{
		this.col=col;
		this.size = size;
		this.text = text;
		// The font is scaled first so the measured bounds match the drawn text. The start point is
		// shifted left by half the width and up by half the height.
		FirstGame.me.font.setScale(this.size);
		BitmapFont.TextBounds txt_size = FirstGame.me.font.getBounds(text);
		float xx = x - txt_size.width/2;
		float yy = y + txt_size.height/2;
	    this.setX(xx);
	    this.setY(yy);
	    
	    MoveToAction act_move = new MoveToAction(); 
	    // The target adds half a text height on top of len.
	    act_move.setPosition(xx,yy+len+txt_size.height/2);
	    act_move.setDuration(time);
 	    SequenceAction q = new SequenceAction();
 	    q.addAction(act_move);
 	    // Runs only after the move ends, in the same act call or a later one.
 	    q.addAction(new CompleteAction(this));
	    this.addAction(q);
	    
	}
	private class CompleteAction extends Action
	{
		FirstScore _act;
		CompleteAction(FirstScore act)
		{
			_act = act;
		}
		@Override
		public boolean act(float ddt) {
			FirstGame.me.stage.getRoot().removeActor(_act);
			// Returning true ends the action.
			return true;
		}
		
	}
	
	
	@Override
	public void draw (SpriteBatch batch,float parentAlpha) {
		// Scale and colour are set every frame because other draws change the shared font.
		FirstGame.me.font.setScale(this.size);
		FirstGame.me.font.setColor(col);
		FirstGame.me.font.draw(batch, this.text,this.getX(), this.getY());
    }
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}

}
