/*
 * A 397 by 20 strip that briefly shows a localized message. showBundle looks up the key, makes the
 * actor visible, fades it in over 0.5 s, waits 2 s, fades out over 0.5 s and then hides it. The
 * Builder differs from the others in this package: it only records settings, and build() creates
 * the actor. The scene given to with() is therefore needed before build(), and bounds set through
 * the Builder override the size init() sets.
 */
package com.zalsabex.ginrummy.scene.play.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseGroup;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;

public class NotificationActor extends BaseGroup {

    public static final float WIDTH = 397f;
    public static final float HEIGHT = 20f;

    Image bgImage;
    Label label;
    I18NBundle bundle;
    /**
     * A single shared end action hides the actor once the fade-out finishes, so a transparent
     * strip does not stay visible.
     */
    private final Runnable onEndAction = new Runnable() {
        @Override
        public void run() {
            setVisible(false);
        }
    };

    public NotificationActor(BaseScene scene) {
        super(scene);
        this.init();
    }

    private void init() {
        bundle = asset.getBundle("strings");
        asset.getAtlas("atlas/table.atlas");

        bgImage = new ImageBuilder().into(this).bounds(0, 0, WIDTH, HEIGHT).fillParent(true)
                .image(asset.skin.getDrawable("transparent_light"));
        // The label is inset 5 from the left and bottom, and is 10 shorter than the strip.
        label = new LabelBuilder().with(scene).into(this).bounds(5f, 5f, WIDTH - 5f, HEIGHT - 10f)
                .alignment(Align.center).text("", 11);

        this.setBounds(0, 0, WIDTH, HEIGHT);
        // Alpha starts at 0, so nothing shows until showBundle fades the strip in.
        this.setColor(this.getColor().r, this.getColor().g, this.getColor().b, 0);
    }

    public void showBundle(String key) {
        label.setText(bundle.get(key));

        setVisible(true);
        // Resetting alpha and clearing actions restarts a message that is still showing. The new
        // fade-in starts from transparent, and the old run's hide never fires partway through. One
        // message takes 0.5 + 2 + 0.5 = 3 s.
        setColor(getColor().r, getColor().g, getColor().b, 0);
        clearActions();
        addAction(Actions.sequence(Actions.fadeIn(0.5f), Actions.delay(2f, Actions.fadeOut(0.5f)), Actions.run(onEndAction)));
        // Moved to the front so the message draws over its siblings.
        toFront();
    }

    //-----------------------------------------------------------------
    // Builder class
    //-----------------------------------------------------------------
    public static final class Builder {
        BaseScene scene;
        BaseScene parentScene;
        Group parentGroup;
        NotificationActor actor;
        float x, y, w, h;

        public Builder with(BaseScene scene) {
            this.scene = scene;
            return this;
        }

        public Builder into(BaseScene scene) {
            this.parentScene = scene;
            return this;
        }

        public Builder into(Group group) {
            this.parentGroup = group;
            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            return this;
        }

        public NotificationActor build() {
            this.actor = new NotificationActor(scene);
            // Replaces the 397 by 20 size from init. If bounds() was never called, the size is 0
            // by 0.
            actor.setBounds(x, y, w, h);

            // If both into() calls were made, the scene is used. If neither was made, the actor is
            // returned unattached.
            if (parentScene != null) {
                parentScene.addActor(actor);
            } else if (parentGroup != null) {
                parentGroup.addActor(actor);
            }

            return this.actor;
        }
    }
}
