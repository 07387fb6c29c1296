/*
 * Changes the player name in the options panel by typing into its text field. It checks what the
 * field shows, what the user data stores and what the profile button shows, then quits and
 * relaunches to see the name again. Every step goes through DesktopHost helpers that act on the
 * running game, and UI state is read only after the waits that let panels finish moving.
 */
package com.zalsabex.ginrummy.scene.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalsabex.ginrummy.DesktopHost;

import org.junit.Test;

public class SaveLoadTest extends DesktopHost {

    @Test
    public void theNameFromOptionsKeepsThirteenCharactersAndComesBackOnTheNextStart() throws Exception {
        HomeScene home = (HomeScene) scene();
        // The promo is waited for and closed first, because the options button is reached only
        // after it.
        waitFor(() -> home.ginOnlinePromo.isVisible());
        click(button(home.ginOnlinePromo, "close"));
        click(button(home.topPanel, "options"));
        // Opened with no actions left means the slide-in has ended, so the click lands where the
        // field rests.
        waitFor(() -> home.optionsPanel.isOpened() && !home.optionsPanel.hasActions());

        // Types over "Player" with a leading space, which the name does not keep; the field
        // takes 13 characters and no more.
        TextField name = find(home.optionsPanel, TextField.class);
        click(name);
        // Keys go through the stage's input processor on the libGDX thread. END puts the cursor
        // after "Player", so the six backspaces clear exactly its six letters.
        onGdx(() -> {
            InputProcessor input = Gdx.input.getInputProcessor();
            input.keyDown(Input.Keys.END);
            input.keyUp(Input.Keys.END);
            for (char c : "\b\b\b\b\b\b Annabelle Lee-Smith\n".toCharArray()) input.keyTyped(c);
            return null;
        });
        // The field keeps 13 characters, the space plus twelve letters. The stored name has the
        // space trimmed, leaving twelve.
        assertEquals(" Annabelle Le", name.getText());
        assertEquals("Annabelle Le", home.database.user.name);
        assertTrue(texts(home.profileButton).contains("Annabelle Le"));
        click(button(home.optionsPanel, "close"));

        // Quitting pauses the game, which saves the user.
        quit();
        // Only data saved before the quit can reach the new instance, so this checks persistence
        // and not the old scene's state.
        launch();
        HomeScene next = (HomeScene) scene();
        assertTrue(texts(next.profileButton).contains("Annabelle Le"));
    }
}
