/*
 * Collects settings through chained calls and then creates a scene2d Group in build(), attaching
 * it to a parent group if one was given, otherwise to the scene. Each build() makes a new Group
 * from the stored settings, so one builder can produce several alike groups.
 */
package com.zalsabex.support.gdx.builder;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zalsabex.support.gdx.base.GdxScene;

public class GroupBuilder {
    GdxScene parentScene;
    Group parentGroup;
    
    Group group;
    boolean visible = true;
    float x, y, w, h;
    Touchable touchable;
    /**
     * -1 means no origin alignment was chosen, and build() then leaves the group's origin alone.
     */
    int origin = -1;
    boolean transform = false;
    
    public GroupBuilder(){}
    
    public GroupBuilder into(GdxScene sc) {
        this.parentScene = sc;
        return this;
    }
    
    public GroupBuilder into(Group group) {
        this.parentGroup = group;
        return this;
    }
    
    public GroupBuilder bounds(float x, float y, float w, float h) {
        this.x = x; this.y = y;this.w = w; this.h = h;
        return this;
    }
    
    public GroupBuilder visible(boolean visible) {
        this.visible = visible;
        return this;
    }
    
    public GroupBuilder touchable(Touchable touchable) {
        this.touchable = touchable;
        return this;
    }
    
    public GroupBuilder origin(int origin) {
        this.origin = origin;
        return this;
    }
    
    public GroupBuilder transform(boolean transform) {
        this.transform = transform;
        return this;
    }
    
    public Group build() {
        group = new Group();
        group.setBounds(x, y, w, h);
        group.setVisible(visible);
        group.setTransform(transform);
        // A parent group wins over a scene when both are set; with neither, the group is returned
        // unattached.
        if (parentGroup != null) {
            parentGroup.addActor(group);
        }
        else if (parentScene != null) {
            parentScene.addActor(group);
        }
        if (touchable != null)
            group.setTouchable(touchable);
        // Bounds are set above first, since an alignment origin is computed from the group's width
        // and height.
        if (origin != -1)
            group.setOrigin(origin);
        return group;
    }
}
