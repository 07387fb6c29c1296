package com.zalsabex.ginrummy.scene.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalsabex.ginrummy.DesktopHost;
import com.zalsabex.support.gdx.widget.ImageSelector;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class SaveLoadTest extends DesktopHost {

    @Test
    public void nameAndAvatarFromOptionsComeBackOnTheNextStart() throws Exception {
        HomeScene home = (HomeScene) scene();
        waitFor(() -> home.ginOnlinePromo.isVisible(), 10);
        click(button(home.ginOnlinePromo, "close"));
        click(button(home.topPanel, "options"));
        waitFor(() -> home.optionsPanel.isOpened() && !home.optionsPanel.hasActions(), 5);

        // Types over "Player" with a trailing space, which the name does not keep.
        TextField name = find(home.optionsPanel, TextField.class);
        click(name);
        onGdx(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            input.keyDown(Input.Keys.END);
            input.keyUp(Input.Keys.END);
            for (char c : "\b\b\b\b\b\bAnn \n".toCharArray()) input.keyTyped(c);
            return null;
        });
        assertEquals("Ann", home.database.user.name);
        assertTrue(texts(home.profileButton).contains("Ann"));
        ImageSelector avatars = find(home.optionsPanel, ImageSelector.class);
        click(avatars.getChildren().get(2));
        assertEquals(2, home.database.user.avatarIndex);
        click(button(home.optionsPanel, "close"));

        // Quitting pauses the game, which saves the user (XOR-encoded, so no plain name).
        quit();
        assertFalse(new String(Files.readAllBytes(Paths.get("data/user.bin"))).contains("Ann"));
        launch();
        HomeScene next = (HomeScene) scene();
        assertTrue(next != home);
        assertTrue(texts(next.profileButton).contains("Ann"));
        assertEquals(2, next.database.user.avatarIndex);
    }
}
