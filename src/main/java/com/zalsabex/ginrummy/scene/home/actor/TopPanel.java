/*
 * Builds the home screen's top strip of icon buttons and routes their clicks. The constructor
 * casts the scene to HomeScene and runs init, which places four buttons from the left edge and
 * three from the right, then creates two permanent message popups on the scene. Every click lands
 * in onButtonClick, which toggles the stored sound setting, opens a panel owned by HomeScene,
 * posts a RedirectEvent, or shows a popup whose accept button posts the redirect, and then logs an
 * analytics event.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zalsabex.ginrummy.base.BaseGroup;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.event.AnalyticsEvent;
import com.zalsabex.ginrummy.event.RedirectEvent;
import com.zalsabex.ginrummy.scene.home.HomeScene;
import com.zalsabex.ginrummy.widget.MessagePopup;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.widget.ImageButton;

public class TopPanel extends BaseGroup implements ClickCallback {
	
	/**
	 * Chained builder where with must come first, because into and bounds use the panel it creates
	 * and would otherwise meet a null field; bounds ends the chain and returns the panel.
	 */
	public static final class Builder {
		TopPanel ui;

		public Builder with(BaseScene scene) {
			ui = new TopPanel(scene);
			return this;
		}
		
		public Builder into(BaseScene scene) {
			scene.addActor(ui);
			return this;
		}
		
		public Builder into(Group group) {
			group.addActor(ui);
			return this;
		}

		public TopPanel bounds(float x, float y, float width, float height) {
			ui.setBounds(x, y, width, height);
			return ui;
		}
	}

	ImageButton optionsButton;
	ImageButton facebookButton;
	ImageButton instagramButton;
	ImageButton gameButton;
	ImageButton ginOnlineButton;
	ImageButton soundButton;
	ImageButton helpButton;
	HomeScene homeScene;
	MessagePopup ourGamesPopup;
	MessagePopup ginOnlinePopup;

	public TopPanel(BaseScene scene) {
		super(scene);
		// Any scene other than HomeScene fails here with ClassCastException; the typed field is
		// what later reaches optionsPanel and helpPanel.
		homeScene = (HomeScene) scene;
		init();
	}
	
	public void init() {
		// Only the buttons are hit-tested, so touches on empty parts of the strip fall through to
		// actors below.
		setTouchable(Touchable.childrenOnly);
		
		TextureAtlas homeAtlas = asset.getAtlas("atlas/home.atlas");
		
		// The left-hand buttons sit at 36-unit steps from x=6 in the order facebook, instagram,
		// gin_online, games, although they are created in a different order.
		facebookButton = new ImageButton.Builder().with(scene).into(this).buttonId("facebook")
				.bounds(6f, 0f, 32f, 32f)
				.imageEnabled(homeAtlas.findRegion("fb_btn")).click(this);

		instagramButton = new ImageButton.Builder().with(scene).into(this).buttonId("instagram")
				.bounds(42f, 0f, 32f, 32f)
				.imageEnabled(asset.getTexture("instagram_btn.png")).click(this);
		
		gameButton = new ImageButton.Builder().with(scene).into(this).buttonId("games")
				.bounds(114f, 0f, 32f, 32f)
				.imageEnabled(homeAtlas.findRegion("games_btn")).click(this);

		ginOnlineButton = new ImageButton.Builder().with(scene).into(this).buttonId("gin_online")
				.bounds(78f, 0f, 31f, 31f)
				.imageEnabled(asset.getTexture("gin_online_btn.png")).click(this);
		
		// The right-hand buttons are placed inward from the world width in 36-unit steps: with a
		// width of 800, options lands at 764, sound at 728 and help at 692.
		optionsButton = new ImageButton.Builder().with(scene).into(this).buttonId("options")
				.bounds(viewport.getWorldWidth()-36f, 0f, 32f, 32f)
				.imageEnabled(homeAtlas.findRegion("settings")).click(this);

		// The switchable sound button starts in the state saved in database.user.sounds; if
		// building it throws, a plain button shown as enabled is made in the same spot instead.
		try {
			soundButton = new ImageButton.Builder().with(scene).into(this).buttonId("sound")
					.bounds(viewport.getWorldWidth()-72f, 0f, 32f, 32f)
					.imageEnabled(homeAtlas.findRegion("sound_on"))
					.imageDisabled(homeAtlas.findRegion("sound_off"))
					.switchable(true).enabled(database.user.sounds)
					.click(this);

		} catch (Exception e) {
			
			soundButton = new ImageButton.Builder().with(scene).into(this).buttonId("sound")
					.bounds(viewport.getWorldWidth()-72f, 0f, 32f, 32f)
					.imageEnabled(homeAtlas.findRegion("sound_on"))
					.enabled(true)
					.click(this);
		}
		
		helpButton = new ImageButton.Builder().with(scene).into(this).buttonId("help")
				.bounds(viewport.getWorldWidth()-108f, 0f, 32f, 32f)
				.imageEnabled(homeAtlas.findRegion("help_btn")).click(this);

		// Added to the scene rather than this strip; accept posts the games redirect before
		// hiding, while cancel only closes.
		ourGamesPopup = new MessagePopup.Builder()
				.with(scene)
				.into(scene)
				.textSize(16)
				.isPermanent(true)
				.build(new MessagePopup.MessagePopupListener() {
					@Override
					public void onMessagePopupAccept(MessagePopup messagePopup) {
						EventBus.post(new RedirectEvent(RedirectEvent.RedirectTo.SNG_GAMES));
						ourGamesPopup.hide();
					}
					@Override
					public void onMessagePopupCancel(MessagePopup messagePopup) {
						ourGamesPopup.close();
					}
				});

		ginOnlinePopup = new MessagePopup.Builder()
				.with(scene)
				.into(scene)
				.textSize(16)
				.isPermanent(true)
				.build(new MessagePopup.MessagePopupListener() {
					@Override
					public void onMessagePopupAccept(MessagePopup messagePopup) {
						EventBus.post(new RedirectEvent(RedirectEvent.RedirectTo.GIN_ONLINE));
						ginOnlinePopup.hide();
					}
					@Override
					public void onMessagePopupCancel(MessagePopup messagePopup) {
						ginOnlinePopup.close();
					}
				});
	}

	@Override
	public void onButtonClick(String buttonId) {
		switch (buttonId) {
			case "sound":
				// Stores the button's state as it stands when this callback runs as the user's
				// sound preference.
				database.user.sounds = soundButton.isEnabled();
				break;
				
			case "options":
				homeScene.optionsPanel.navigate();
				break;

			case "help":
				homeScene.helpPanel.navigate();
				break;

			case "facebook":
				EventBus.post(new RedirectEvent(RedirectEvent.RedirectTo.FACEBOOK_PAGE));
				break;

			case "games":
				// toFront after showing keeps the popup drawn above actors added to the scene
				// after it.
				ourGamesPopup.showWithBundleKey("tryOurGames");
				ourGamesPopup.toFront();
				break;

			case "instagram":
				EventBus.post(new RedirectEvent(RedirectEvent.RedirectTo.INSTAGRAM_PAGE));
				break;

			case "gin_online":
				ginOnlinePopup.showWithBundleKey("tryGinOnline");
				ginOnlinePopup.toFront();
				break;

				
			default:
				break;
		}
		// Posted after the switch for every id, including those that fall to default, with the id
		// appended to the action name.
		EventBus.post(new AnalyticsEvent("Button", "ButtonPressed_"+buttonId, null));
	}

}
