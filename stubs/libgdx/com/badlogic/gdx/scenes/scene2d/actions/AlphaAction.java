package com.badlogic.gdx.scenes.scene2d.actions;

/** Stand-in for libGDX 0.9.8 (not the real library): fades the actor's colour to an alpha. */
public class AlphaAction extends TemporalAction {
	private float start, end;

	public void setAlpha(float alpha) {
		end = alpha;
	}

	@Override
	protected void begin() {
		start = actor.getColor().a;
	}

	@Override
	protected void update(float percent) {
		actor.getColor().a = start + (end - start) * percent;
	}
}
