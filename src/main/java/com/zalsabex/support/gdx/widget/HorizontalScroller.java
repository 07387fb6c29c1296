/*
 * Lays out a list of actors in one or more horizontal rows inside a ScrollPane, with optional edge
 * shade images and a pair of tap buttons that shift the horizontal scroll. Items flow from
 * setItems into the per-row HorizontalGroups, which are stacked in one VerticalGroup that is the
 * pane's only content. Setup order matters. setRowSize must run before setItems so each row group
 * exists, and the widget's bounds should be set before any images are added because the images
 * copy its current size. setGradient must come before setScrollSize, and setButtons before
 * setButtonSize. Taps on items reach the ScrollerCallback through one shared listener.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.support.gdx.base.GdxGroup;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.util.Colors;

import java.util.ArrayList;
import java.util.List;

public class HorizontalScroller extends GdxGroup {

    /**
     * Receives the item actor whose listener fired, so one callback can serve every item.
     */
    public interface ScrollerCallback {
        void onScrollerItemClick(Actor itemClicked);
    }

    ScrollPane scrollPane;
    Image leftGradient;
    Image rightGradient;
    Image rightButton;
    Image leftButton;

    VerticalGroup verticalGroup;
    /**
     * Number of row groups; it is also the divisor in setItems when items are split across rows.
     */
    int rowSize = 1;
    List<HorizontalGroup> horizontalGroups;
    List<Actor> items;

    /**
     * Pixels added to or taken from the pane's horizontal scroll on each button click.
     */
    float onClickScrollAmount = 100f;
    ScrollerCallback scrollerCallback;

    enum ButtonType {
        NONE,
        BACK,
        NEXT
    }

    /**
     * Shared by all items. getListenerActor gives the item this listener is attached to rather
     * than a child that was hit, so the callback gets the whole item. Nothing is sent when no
     * callback is set.
     */
    private ClickListener itemClickListener = new ClickListener() {
        @Override
        public void clicked(final InputEvent event, float x, float y) {
            if(getScrollerCallback() != null) {
                getScrollerCallback().onScrollerItemClick(event.getListenerActor());
            }
        }
    };

    public HorizontalScroller(GdxScene scene) {
        super(scene);

        horizontalGroups = new ArrayList<>();

        verticalGroup = new VerticalGroup();
        // With transform off the group draws without applying its own matrix. With childrenOnly
        // the rows pass touches on to their items while the group itself takes no hits.
        verticalGroup.setTransform(false);
        verticalGroup.setTouchable(Touchable.childrenOnly);

        scrollPane = new ScrollPane(verticalGroup);
        addActor(scrollPane);
    }

    /**
     * Appends rowSize new groups to horizontalGroups. setItems reads the first rowSize entries, so
     * this must run before items are placed.
     */
    public void setRowSize(int rowSize) {
        this.rowSize = rowSize;

        for(int i=0; i<rowSize; i++) {
            HorizontalGroup group = new HorizontalGroup();
            group.setTransform(false);
            group.setTouchable(Touchable.childrenOnly);

            horizontalGroups.add(group);
        }
    }

    public void setItems(List<Actor> items) {

        clearItems();
        this.items = items;

        // placement order algorithm
        int size = items.size();
        // Items fill each row in turn rather than alternating. With 7 items and 2 rows, itemInCols
        // is ceil(3.5)=4, so row 0 gets indices 0–3 and row 1 gets 4–6. The index check skips
        // slots past the end when the count doesn't divide evenly.
        int itemInCols = MathUtils.ceil((float) size / rowSize);
        for(int i=0; i<rowSize; i++) {
            HorizontalGroup hGroup = horizontalGroups.get(i);

            for(int j=0; j<itemInCols; j++) {
                int index = (i*itemInCols) + j;
                if(index < size) {
                    hGroup.addActor(items.get(index));
                }
            }
            // Rows are added to the vertical group in order, so row 0 sits at the top.
            verticalGroup.addActor(hGroup);
        }
    }

    /**
     * Only reaches the items given to the latest setItems; with null or empty items nothing
     * happens. Passing false detaches the shared listener so taps stop reaching the callback.
     */
    public void setItemsClick(boolean click) {

        if(items != null && !items.isEmpty()) {
            for(Actor actor : items) {
                if(click) {
                    actor.addListener(itemClickListener);
                } else {
                    actor.removeListener(itemClickListener);
                }
            }
        }
    }

    /**
     * Both images start out covering the whole widget at its current size. setScrollSize later
     * narrows them to thin strips at the pane's edges, so it must run after this.
     */
    public void setGradient(TextureRegion textureRegion) {
        leftGradient = new Image(textureRegion);
        leftGradient.setBounds(0, 0, getWidth(), getHeight());
        addActor(leftGradient);

        rightGradient = new Image(textureRegion);
        rightGradient.setBounds(0, 0, getWidth(), getHeight());
        addActor(rightGradient);
    }

    public void setGradient(Texture texture) {
        setGradient(new TextureRegion(texture));
    }

    public void setButtons(TextureRegion textureRegion) {

        rightButton = new Image(textureRegion);
        rightButton.setBounds(0, 0, getWidth(), getHeight());
        addActor(rightButton);

        leftButton = new Image(textureRegion);
        leftButton.setBounds(0, 0, getWidth(), getHeight());
        addActor(leftButton);

        activateScrollButtons();
    }

    public void setButtons(Texture texture) {
        setButtons(new TextureRegion(texture));
    }

    /**
     * Centres the pane inside the widget: with a 400-wide widget and a 300-wide pane, posX is 50.
     * It then places each shade as a 4-pixel strip on one edge of the pane, here at x 50 and x
     * 346.
     */
    public void setScrollSize(float width, float height) {
        float posX = (getWidth() - width) * 0.5f;
        float posY = (getHeight() - height) * 0.5f;

        scrollPane.setBounds(posX, posY, width, height);

        leftGradient.setBounds(
                scrollPane.getX(),
                scrollPane.getY()-2,
                4,
                scrollPane.getHeight()-4);

        rightGradient.setBounds(
                scrollPane.getX() + scrollPane.getWidth() - 4,
                scrollPane.getY()-2,
                4,
                scrollPane.getHeight()-4);
        // Rotating 180 degrees about the centre mirrors the same texture, so its fade faces the
        // other way while the strip stays in place.
        rightGradient.setOrigin(Align.center);
        rightGradient.setRotation(180);
    }

    /**
     * Buttons sit at the widget's outer edges, vertically centred. A 40-wide button in a 400-wide
     * widget puts the right one at x 360 and the left one at x 0. Requires setButtons first.
     */
    public void setButtonSize(float width, float height) {
        float posY = (getHeight() - height) * 0.5f;
        rightButton.setBounds(getWidth() - width, posY, width, height);
        leftButton.setBounds(0, posY, width, height);

        // The left button reuses the right button's texture, turned half a turn about its centre
        // to point the other way.
        leftButton.setOrigin(Align.center);
        leftButton.setRotation(180);
    }
    
    /**
     * Sets the gap between items and the inner padding of every row. The space value, not padding,
     * is also used as the vertical group's left and right padding.
     */
    public void setSpacePadding(int space, int padding) {

        for(HorizontalGroup hGroup : horizontalGroups) {
            hGroup.space(space);
            hGroup.pad(padding);
        }

        verticalGroup.padLeft(space);
        verticalGroup.padRight(space);
    }

    /**
     * Sets the spacing between items inside each row and also between rows.
     */
    public void setSpace(int space) {
        for(HorizontalGroup hGroup : horizontalGroups) {
            hGroup.space(space);
        }

        verticalGroup.space(space);
    }

    public void setPadding(int padding) {
        for(HorizontalGroup hGroup : horizontalGroups) {
            hGroup.pad(padding);
        }

        verticalGroup.pad(padding);
    }

    public void setOnClickScrollAmount(float amount) {
        onClickScrollAmount = amount;
    }

    public void setScrollerCallback(ScrollerCallback scrollerCallback) {
        this.scrollerCallback = scrollerCallback;
    }

    public ScrollerCallback getScrollerCallback() {
        return scrollerCallback;
    }

    public ScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Empties every row and detaches the rows from the vertical group; setItems then adds them
     * back. The item list and its listeners are left as they were.
     */
    public void clearItems() {
        for(HorizontalGroup hGroup : horizontalGroups) {
            hGroup.clear();
        }

        verticalGroup.clear();
    }

    /**
     * On press each button grows to 1.2 and dims, and on release it returns to normal. On a full
     * click it moves the scroll by onClickScrollAmount: right for the right button, left for the
     * left one.
     */
    private void activateScrollButtons() {

        rightButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                scaleButtonsWithAnim(1.2f, ButtonType.NEXT);
                Colors.setActorAlpha(rightButton, 0.9f);

                // Returning the parent's result keeps ClickListener tracking this press, which is
                // what lets touchUp and clicked fire.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                scaleButtonsWithAnim(1f, ButtonType.NEXT);
                Colors.setActorAlpha(rightButton, 1f);

                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(final InputEvent event, float x, float y) {

                scrollPane.setScrollX(scrollPane.getScrollX() + onClickScrollAmount);
            }
        });

        leftButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                scaleButtonsWithAnim(1.2f, ButtonType.BACK);
                Colors.setActorAlpha(leftButton, 0.9f);

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                scaleButtonsWithAnim(1f, ButtonType.BACK);
                Colors.setActorAlpha(leftButton, 1f);

                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(final InputEvent event, float x, float y) {

                scrollPane.setScrollX(scrollPane.getScrollX() - onClickScrollAmount);
            }
        });
    }

    public void scaleButtonsWithAnim(float scale, ButtonType type) {

        Actor actor;
        // Anything other than BACK, including NONE, animates the right button.
        actor = (type == ButtonType.BACK) ? leftButton : rightButton;

        // A centred origin makes the bounce scale grow and shrink around the middle instead of the
        // bottom-left corner.
        actor.setOrigin(Align.center);
        actor.addAction(Actions.scaleTo(scale, scale, 0.2f, Interpolation.bounceOut));
    }

    public static final class Builder {

        /**
         * Holds the widget made by with(); every other method calls through to it, so with must
         * come first.
         */
        HorizontalScroller ui;

        public Builder with(GdxScene scene) {
            ui = new HorizontalScroller(scene);
            return this;
        }

        public Builder into(Group group) {
            group.addActor(ui);
            return this;
        }

        public Builder into(GdxScene scene) {
            scene.addActor(ui);
            return this;
        }

        public Builder rows(int rows) {
            ui.setRowSize(rows);
            return this;
        }

        public Builder items(List<Actor> items) {
            ui.setItems(items);
            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            ui.setBounds(x, y, w, h);
            return this;
        }

        public Builder shadowLeft(TextureRegion image) {
            ui.setGradient(image);
            return this;
        }

        public Builder shadowLeft(Texture texture) {
            ui.setGradient(texture);
            return this;
        }

        public Builder buttonRight(TextureRegion image) {
            ui.setButtons(image);
            return this;
        }

        public Builder buttonRight(Texture texture) {
            ui.setButtons(texture);
            return this;
        }

        public Builder buttonSize(float w, float h) {
            ui.setButtonSize(w, h);
            return this;
        }

        public Builder scrollSize(float w, float h) {
            ui.setScrollSize(w, h);
            return this;
        }

        public Builder spacePad(int space, int padding) {
            ui.setSpacePadding(space, padding);
            return this;
        }

        public Builder scrollAmount(float amount) {
            ui.setOnClickScrollAmount(amount);
            return this;
        }

        /**
         * Ends the chain like build, but also attaches the item listener, so items must already be
         * set for taps to register.
         */
        public HorizontalScroller click(ScrollerCallback callback) {
            ui.setScrollerCallback(callback);
            ui.setItemsClick(true);
            return ui;
        }

        public HorizontalScroller build() {
            return ui;
        }
    }
}
