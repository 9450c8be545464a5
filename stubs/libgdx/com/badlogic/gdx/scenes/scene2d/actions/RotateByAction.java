package com.badlogic.gdx.scenes.scene2d.actions;

/** Stand-in for libGDX 0.9.8 (not the real library): turns the actor by an amount of degrees. */
public class RotateByAction extends TemporalAction {
	private float start, amount;

	public void setAmount(float amount) {
		this.amount = amount;
	}

	@Override
	protected void begin() {
		start = actor.getRotation();
	}

	@Override
	protected void update(float percent) {
		actor.setRotation(start + amount * percent);
	}
}
