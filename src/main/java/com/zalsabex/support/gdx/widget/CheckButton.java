/*
 * A toggle made of two images, one shown when checked and one when not, with an optional label
 * beside them. A click listener on both images scales the visible one with a bounce while pressed,
 * toggles the state on click and reports the button id and new state to the CheckCallback. Setters
 * act at once on the current group size and existing children. Bounds must come before the images,
 * and the images must exist before the text, sizing and callback setters run. Builder applies
 * calls in the order given and returns the button from click.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.support.gdx.base.GdxGroup;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.util.CheckCallback;

public class CheckButton extends GdxGroup {

	String buttonId;
	/**
	 * Starts checked, which matches the disabled image being hidden when it is added.
	 */
	boolean isChecked = true;
	CheckCallback checkCallback;
	Image enabled, disabled;
	Label label;
	
	float scaleAmount = 1.2f;
	float animTime = 0.2f;
	
	private ClickListener clickListener = new ClickListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			scaleWithAnim(scaleAmount);
			setAlpha(0.9f);
			// Returns ClickListener's answer so that this listener also receives the matching
			// touchUp and click.
			return super.touchDown(event, x, y, pointer, button);
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			// The image is scaled back before super.touchUp triggers clicked and swaps the images,
			// so the image that was pressed is the one that shrinks.
			scaleWithAnim(1);
			setAlpha(1);
			super.touchUp(event, x, y, pointer, button);
		}
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			// The state is flipped and the images swapped before the callback, so the callback
			// receives the new state.
			setChecked(!isChecked);
			if (getCheckCallback() != null)
				getCheckCallback().onButtonChecked(getButtonId(), isChecked());
		}
	};
	
	public CheckButton(GdxScene scene) {
		super(scene);
	}

	public void setEnabledImage(TextureRegion reg) {
		enabled = new Image(reg);
		// The image takes the group's size at the moment of this call; a later setBounds on the
		// group does not resize it.
		enabled.setBounds(0, 0, getWidth(), getHeight());
		addActor(enabled);
	}
	
	public void setEnabledImage(Texture tex) {
		setEnabledImage(new TextureRegion(tex));
	}
	
	public void setDisabledImage(TextureRegion reg) {
		disabled = new Image(reg);
		disabled.setBounds(0, 0, getWidth(), getHeight());
		disabled.setVisible(false);
		addActor(disabled);
	} 
	
	public void setDisabledImage(Texture tex) {
		setDisabledImage(new TextureRegion(tex));
	}
	
	public void setImageSize(float width, float height) {
		enabled.setSize(width, height);
		disabled.setSize(width, height);
	}
	
	public void setText(String str, int fontSize) {
		label = widget.newLabel(str, fontSize);
		// Puts the label to the right of the enabled image, in the remaining width. A 200-wide
		// group with a 50-wide image gives a label at x 50 that is 150 wide.
		label.setBounds(enabled.getWidth(), 0, getWidth()-enabled.getWidth(), getHeight());
		label.setAlignment(Align.center | Align.left);
		addActor(label);
	}
	
	public void setText(String str, int fontSize, String style) {
		label = widget.newLabel(str, fontSize, style);
		// Unlike the two-argument version, this label covers the whole group and ignores the
		// image.
		label.setBounds(0, 0, getWidth(), getHeight());
		label.setAlignment(Align.center | Align.left);
		addActor(label);
	}
	
	public void setTextSize(float width, float height) {
		label.setSize(width, height);
		// Right-aligns the label and puts its top edge at the group's vertical middle. A 200x60
		// group and a 100x20 size give x 100 and y 10.
		label.setPosition(getWidth()-width, getHeight()*0.5f-height);
	}
	
	/**
	 * Moves the left edge right by w and shrinks the width by the same amount, so the right edge
	 * stays put.
	 */
	public void setSpace(float w) {
		label.setPosition(label.getX()+w, label.getY());
		label.setSize(label.getWidth()-w, label.getHeight());
	}

	public String getButtonId() {
		return buttonId;
	}

	public void setButtonId(String buttonId) {
		this.buttonId = buttonId;
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Stores the flag only; image visibility changes only through setChecked.
	 */
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public CheckCallback getCheckCallback() {
		return checkCallback;
	}

	public void setCheckCallback(CheckCallback checkCallback) {
		this.checkCallback = checkCallback;
		// Listeners sit on the two images, so only touches on an image count, and both images must
		// already be set.
		enabled.addListener(clickListener);
		disabled.addListener(clickListener);
	}
	
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
		enabled.setVisible(isChecked);
		disabled.setVisible(!isChecked);
	}
	
	public void scaleWithAnim(float scale) {
		// Picks the visible image and centers its origin so that it grows around its middle over
		// animTime.
		Actor chosen = isChecked ? enabled:disabled;
		chosen.setOrigin(Align.center);
		chosen.addAction(
				Actions.scaleTo(scale, scale, animTime, Interpolation.bounceOut));
	}
	
	/**
	 * with must come first, because every other method uses the button it creates.
	 */
	public static final class Builder {
		
		CheckButton button;
		
		public Builder with(GdxScene scene) {
			button = new CheckButton(scene);
			return this;
		}
		
		public Builder into(Group group) {
			group.addActor(button);
			return this;
		}
		
		public Builder into(GdxScene scene) {
			scene.addActor(button);
			return this;
		}
		
		public Builder buttonId(String id) {
			button.setButtonId(id);
			return this;
		}
		
		public Builder checked(boolean value) {
			button.setIsChecked(value);
			return this;
		}
		
		public Builder bounds(float x, float y, float w, float h) {
			button.setBounds(x, y, w, h);
			return this;
		}
		
		public Builder enabled(Texture tex) {
			button.setEnabledImage(new TextureRegion(tex));
			return this;
		}
		
		public Builder enabled(TextureRegion reg) {
			button.setEnabledImage(reg);
			return this;
		}
		
		public Builder disabled(Texture tex) {
			button.setDisabledImage(new TextureRegion(tex));
			return this;
		}
		
		public Builder disabled(TextureRegion reg) {
			button.setDisabledImage(reg);
			return this;
		}
		
		public Builder imageSize(float width, float height) {
			button.setImageSize(width, height);
			return this;
		}
		
		public Builder text(String str, int fontSize) {
			button.setText(str, fontSize);
			return this;
		}
		
		public Builder text(String str, int fontSize, String style) {
			button.setText(str, fontSize, style);
			return this;
		}
		
		public Builder textSize(float width, float height) {
			button.setTextSize(width, height);
			return this;
		}
		
		public Builder textColor(Color color) {
			button.label.getStyle().fontColor = color;
			return this;
		}
		
		public Builder space(float w) {
			button.setSpace(w);
			return this;
		}
		
		public CheckButton click(CheckCallback callback) {
			button.setCheckCallback(callback);
			// Makes the visible image match the flag stored by checked, which did not update
			// visibility.
			button.setChecked(button.isChecked());
			return button;
		}
			
		
	}
	

	
}
