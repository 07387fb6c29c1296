/*
 * Draws one playing card as layered images: a shadow, a highlight frame, the face looked up from
 * the cards atlas by type plus name, a back that hides the face when shown, and four indicator
 * strips along the top edge. setActive, setBack and showCardIndicator only toggle visibility of
 * these layers. isGround and isDeck are plain flags kept for other code and affect no drawing
 * here. The Builder stores scene, card data, bounds and parent and creates the card in build.
 */
package com.zalsabex.ginrummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.model.CardData;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.dynamiclistview.DynamicItem;
import com.zalsabex.support.gdx.util.Dimension;

import java.util.ArrayList;
import java.util.List;

/** Card actor */
public class CardActor extends DynamicItem {

    public static final String TAG = "CardActor";

    /**
     * Base card size; the shadow extends 3 units and the active frame 5 units beyond it on every
     * side, e.g. the shadow is 61 by 81.
     */
    public static final Dimension DIMENS = new Dimension(55, 75);

    public CardData cardData;

    public BaseScene scene;

    /**
     * Set through setGround and setDeck; nothing in this class reads them.
     */
    public boolean isGround, isDeck;

    Image shadowImage, activeImage, cardImage, cardBack;

    /**
     * Four strips at indices 0 to 3, each using atlas region card_indicator with index i + 1.
     */
    List<Image> cardIndicators;

    public CardActor(BaseScene scene, CardData data) {
        this.scene = scene;
        cardData = data;
        init();
    }

    /**
     * Creation order is draw order, so the back, added after the face, covers it when visible, and
     * the indicators stay above both; the constructor calls this, so card data must be non-null.
     */
    public void init() {
        TextureAtlas atlasCards = scene.asset.getAtlas("atlas/cards.atlas");
        TextureAtlas atlasTable = scene.asset.getAtlas("atlas/table.atlas");

        // Card shadow
        shadowImage =
                new ImageBuilder()
                        .into(this)
                        .bounds(
                                -3,
                                -3,
                                DIMENS.getWidth() + 6,
                                DIMENS.getHeight() + 6)
                        .image(atlasTable.findRegion("card_shadow"));

        // Card active image
        activeImage =
                new ImageBuilder()
                        .into(this)
                        .bounds(
                                -5,
                                -5,
                                DIMENS.getWidth() + 10,
                                DIMENS.getHeight() + 10)
                        .image(atlasTable.findRegion("card_active"));

        String name, type;
        name = cardData.cardName;
        type = cardData.cardType;
        // Region name is the type followed by the name, so type T and name N look up region TN.
        String card = type + name;

        // Card image
        cardImage =
                new ImageBuilder()
                        .into(this)
                        .fillParent(true)
                        .image(atlasCards.findRegion(card));

        // Card back image
        cardBack =
                new ImageBuilder()
                        .into(this)
                        .fillParent(true)
                        .image(atlasTable.findRegion("card_back"));
        // The back starts hidden so the face shows; the face and back use fillParent to follow the
        // card's own size, while shadow, frame and indicators use fixed DIMENS coordinates.
        cardBack.setVisible(false);

        // Card indicators
        cardIndicators = new ArrayList<>();
        // All four strips share the same 5-unit band at the top edge, y 70 to 75.
        for (int i = 0; i < 4; i++) {
            // Card indicator
            Image image =
                    new ImageBuilder()
                            .into(this)
                            .bounds(0, DIMENS.height - 5, DIMENS.width, 5)
                            .image(atlasTable.findRegion("card_indicator", i + 1));
            image.setVisible(false);
            cardIndicators.add(image);
        }

        // The highlight frame starts hidden.
        setActive(false);
    }

    public void setActive(boolean active) {
        activeImage.setVisible(active);
    }

    public void setGround(boolean isInGround) {
        isGround = isInGround;
    }

    public void setDeck(boolean isInDeck) {
        isDeck = isInDeck;
    }

    public void setBack(boolean show) {
        cardBack.setVisible(show);
    }

    /**
     * Hides all four first so at most one shows; any pos outside 0 to 3, such as -1, leaves all
     * hidden.
     */
    public void showCardIndicator(int pos) {
        for (int i = 0; i < 4; i++) {
            cardIndicators.get(i).setVisible(false);
        }

        if (pos > -1 && pos < 4) cardIndicators.get(pos).setVisible(true);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
    }

    @Override
    public void dispose() {
        // Base disposal runs first, then the data reference is dropped.
        super.dispose();
        cardData = null;
    }

    public static final class Builder {
        BaseScene scene, parentScene;

        Group parentGroup;

        CardData data;
        float x, y, w, h;

        CardActor actor;

        /**
         * Explicitly zeroes bounds, the same values the fields would default to.
         */
        public Builder() {
            x = 0;
            y = 0;
            w = 0;
            h = 0;
        }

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

        public Builder data(CardData data) {
            this.data = data;
            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            return this;
        }

        /**
         * Same attachment rule as elsewhere: a parent scene wins over a parent group, and with
         * neither the card stays unattached.
         */
        public CardActor build() {
            actor = new CardActor(scene, data);

            actor.setBounds(x, y, w, h);

            if (parentScene != null) parentScene.addActor(actor);
            else if (parentGroup != null) parentGroup.addActor(actor);

            return actor;
        }
    }
}
