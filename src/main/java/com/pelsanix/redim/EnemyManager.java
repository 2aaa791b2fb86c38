/*
 * Holds the visual side of the enemies and the pointer. It builds the shared circle sprites and
 * rings from screen-relative sizes, maps each Enemy to a sprite subclass by its type, and keeps
 * lists of enemy sprites and finishable effects. Kill, hit and removal events explode, pulse or
 * unhighlight the matching sprite and queue colour and scale tweens on the pointer or on a new
 * RingEffect. update() eases the shared origin toward the tilt target, draws the pointer and
 * health ring, drops finished entries, renders the rest, and draws the level display last. init()
 * and setPointer() must both run before update().
 */
package com.pelsanix.redim;

import com.pelsanix.RESIZE.R;

import java.util.ArrayList;
import java.util.List;
import lib.common.animation.EaseInOutSineTween;
import lib.common.animation.LinearTween;
import lib.common.animation.TweenManager;
import lib.gl.gl.Texture2;
import lib.gl.gl.shape.CircleShape;
import lib.gl.motion.Kinematics;

final class EnemyManager {

	/**
	 * Both values are copied from the GameView once in the constructor and are not read again.
	 */
	final float powerDownDuration, powerUpDuration;

	/** Visual effects. */
	final List effects = new ArrayList(30);
	/** Visual representation of all active enemies. */
	private final List enemyViews = new ArrayList(30);
	/** Pending tilt offset of the glow, to smooth out motion. */
	private final float[] tiltOffset = {0.0f, 0.0f};
	// Visual components.
	private HealthRing healthRing = null;
	/**
	 * Every RingEffect made in onEnemyKilled wraps this same catchRing, which each effect
	 * configures just before it renders.
	 */
	CircleRing catchRing = null, protectorRing = null;
	CircleSprite shadowSmall = null, iconProtector = null, iconCollector = null,
			iconSlowmo = null, iconScoreX2 = null, iconScoreP10p = null,
			iconHealer = null, iconLevelUp = null, iconMadness = null,
			iconParalyze = null, iconSpeedup = null, iconScoreX05 = null,
			iconScoreM10p = null, iconKiller = null, iconLevelDown = null, pointerCircle = null;
	private CircleRing lightC = null;
	CircleSprite halo = null;
	CircleRing skillRing = null;
	// Movement.
	Kinematics pointer = null;
	private PointerSprite pointerSprite = null;
	private LevelDisplay levelDisplay = null;

	final TweenManager effectLayer;
	GameView screen = null;
	Skill activeSkill = null;

	/** Colors for different types of enemies and other effects. */
	final static float[] colorIndigo = {0.24f, 0.31f, 0.71f, 1.00f};
	private final static float[] colorLightGreen	= { 0.61f, 0.80f, 0.39f, 1.00f },
	colorDeepOrange	= { 0.93f, 0.32f, 0.31f, 1.00f };
	final static float[] colorGreenLight = { 0.54f, 0.76f, 0.29f, 1.00f },
	colorRed = { 0.95f, 0.26f, 0.21f, 1.00f },
	colorBlue = { 0.12f, 0.58f, 0.95f, 1.00f },
	colorGrey = {0.5f, 0.5f, 0.5f, 1.0f},
	colorGreen = { 0.39f, 0.86f, 0.09f, 1.00f },
	colorPink = { 0.91f, 0.11f, 0.38f, 1.00f };

	EnemyManager(GameView view, TweenManager layer) {
		effectLayer = layer;
		screen = view;
		powerDownDuration=screen.getPowerDownDuration();
		powerUpDuration=screen.getPowerUpDuration();
	}

	private void releaseSprites() {
		// pointerCircle is used as the marker that init() has already run once. Every other sprite
		// field is assumed to be non-null whenever it is.
		if (pointerCircle != null) {
			pointerCircle.release();
			shadowSmall.release();
			iconCollector.release();
			iconProtector.release();
			iconSlowmo.release();
			iconScoreX2.release();
			iconScoreP10p.release();
			iconHealer.release();
			iconLevelUp.release();
			iconMadness.release();
			iconParalyze.release();
			iconSpeedup.release();
			iconScoreX05.release();
			iconScoreM10p.release();
			iconKiller.release();
			iconLevelDown.release();
			halo.release();
			catchRing.release();
			protectorRing.release();
			lightC.release();
			skillRing.release();
		}
	}

	void init() {
		// All sprite sizes derive from this unit. For example, a unit of 1000 gives a 40 px small
		// shadow, 60 px icons, an 80 px halo and a 100 px health ring.
		final float unit = screen.getScreenHeight()*screen.getRatio()[1];
		// Sizes are truncated to whole pixels, so a unit of 1010 gives a small shadow of 40 rather
		// than 40.4.
		final int smallSize = (int) (unit * 0.04f);
		final int icon_Size = (int) (unit * 0.060f); 
		final Texture2 quad_smallshadow = new Texture2(new CircleShape(smallSize, smallSize));
		// This one glow texture is shared by every CircleSprite created in init().
		final Texture2 quad_circleshadow = new Texture2(R.drawable.circle_shadow);
		// This runs after the new textures are created but before the fields are overwritten, so
		// the previous sprites are released while still reachable.
		releaseSprites();
		// The pointer circle texture is as wide as the screen and does not use the unit.
		pointerCircle = new CircleSprite(new Texture2(new CircleShape(screen.getScreenWidth() , screen.getScreenWidth())), quad_circleshadow);
		catchRing = new CircleRing();
		protectorRing = new CircleRing();
		shadowSmall = new CircleSprite(quad_smallshadow, quad_circleshadow);
		// Each icon is rasterised from a raw resource into an icon_Size square. The good icons
		// come first, then the bad ones.
		iconCollector = new CircleSprite(new Texture2(R.raw.svg_good_collector,icon_Size,icon_Size,1), quad_circleshadow);
		iconProtector = new CircleSprite(new Texture2(R.raw.svg_good_protector,icon_Size,icon_Size,1), quad_circleshadow);
		iconSlowmo = new CircleSprite(new Texture2(R.raw.svg_good_slowmo,icon_Size,icon_Size,1), quad_circleshadow);
		iconScoreX2 = new CircleSprite(new Texture2(R.raw.svg_good_score_x2,icon_Size,icon_Size,1), quad_circleshadow);
		iconScoreP10p = new CircleSprite(new Texture2(R.raw.svg_good_score_p10p,icon_Size,icon_Size,1), quad_circleshadow);
		iconHealer = new CircleSprite(new Texture2(R.raw.svg_good_healer,icon_Size,icon_Size,1), quad_circleshadow);
		iconLevelUp = new CircleSprite(new Texture2(R.raw.svg_good_levelup,icon_Size,icon_Size,1), quad_circleshadow);
		iconMadness = new CircleSprite(new Texture2(R.raw.svg_bad_madness,icon_Size,icon_Size,1), quad_circleshadow);
		iconParalyze = new CircleSprite(new Texture2(R.raw.svg_bad_paralyze,icon_Size,icon_Size,1), quad_circleshadow);
		iconSpeedup = new CircleSprite(new Texture2(R.raw.svg_bad_speedup,icon_Size,icon_Size,1), quad_circleshadow);
		iconScoreX05 = new CircleSprite(new Texture2(R.raw.svg_bad_score_x05,icon_Size,icon_Size,1), quad_circleshadow);
		iconScoreM10p = new CircleSprite(new Texture2(R.raw.svg_bad_score_m10p,icon_Size,icon_Size,1), quad_circleshadow);
		iconKiller = new CircleSprite(new Texture2(R.raw.svg_bad_killer,icon_Size,icon_Size,1), quad_circleshadow);
		iconLevelDown = new CircleSprite(new Texture2(R.raw.svg_bad_leveldown,icon_Size,icon_Size,1), quad_circleshadow);

		final int cursorSize = (int) (unit * 0.1f);
		final int iconSize = (int) (unit * 0.08f);
		// The cursor texture is the only CircleShape here built with a third argument, 0.25.
		final Texture2 quad_cursor = new Texture2(new CircleShape(cursorSize, cursorSize, 0.25f));
		final Texture2 quad_icon = new Texture2(new CircleShape(iconSize, iconSize));
		// The health ring draws through its own CircleSprite, which is created on each init()
		// call.
		healthRing = new HealthRing(this, new CircleSprite(quad_cursor, quad_circleshadow));
		halo = new CircleSprite(quad_icon, quad_circleshadow);
		lightC = new CircleRing();
		skillRing = new CircleRing();
	}
	void setHealth(float health) {
		// healthRing is null until init() has run.
		healthRing.setHealth(health);
	}

	void setLevel(long level) {
		levelDisplay.setValue(level);
	}

	void addEnemy(Enemy enemy) {
		final EnemySprite enemySprite;
		// Only the two regular types get an explicit colour here. Every other sprite class is
		// built without one in this method.
		switch (enemy.getType()) {
		case GoodRegular:
			enemySprite = new GoodRegularSprite(this, enemy);
			enemySprite.setColor(colorLightGreen);
			break;
		case GoodCollector:
			enemySprite = new CollectorSprite(this, enemy);
			break;
		case GoodProtector:
			enemySprite = new ProtectorSkill(this, enemy);
			break;
		case GoodSlowdown:
			enemySprite = new SlowdownSkill(this, enemy);
			break;
		case GoodScoreX2:
			enemySprite = new ScoreX2Skill(this, enemy);
			break;
		case GoodScoreP10p:
			enemySprite = new ScoreP10pSkill(this, enemy);
			break;
		case GoodHealer:
			enemySprite = new HealerSprite(this, enemy);
			break;
		case GoodLevelUp:
			enemySprite = new LevelUpSprite(this, enemy);
			break;
		case BadRegular:
			enemySprite = new BadRegularSprite(this, enemy);
			enemySprite.setColor(colorDeepOrange);
			break;
		case BadMadness:
			enemySprite = new MadnessSkill(this, enemy);
			break;
		case BadParalyze:
			enemySprite = new ParalyzeSkill(this, enemy);
			break;
		case BadSpeedup:
			enemySprite = new SpeedupSkill(this, enemy );
			break;
		case BadScoreX05p:
			enemySprite = new ScoreX05Skill(this, enemy );
			break;
		case BadScoreM10p:
			enemySprite = new ScoreM10pSkill(this, enemy);
			break;
		case BadKiller:
			enemySprite = new KillerSprite(this, enemy);
			break;
		case BadLevelDown:
			enemySprite = new LevelDownSprite(this, enemy);
			break;
		default:
			// A type that matches no case leaves enemySprite null, and that null is still added to
			// the list.
			enemySprite = null;
			break;
		}
		enemyViews.add(enemySprite);
	}
	/**
	 * This must be called before update(), setLevel() or setLevelProgress(), because they use
	 * pointerSprite, levelDisplay and pointer, which are set only here.
	 */
	void setPointer(Kinematics pointer) {
		this.pointer = pointer;
		pointerSprite = new PointerSprite(this);
		levelDisplay = new LevelDisplay(this);
	}
	void setTiltOffset(float[] offset) {
		// The offset is scaled down to 2.5%, and y is negated so that a downward tilt
		// maps to the opposite sign in origin space.
		tiltOffset[0] = offset[0] * 0.025f;
		// For example, an offset of (4, 2) gives a target of (0.1, -0.05).
		tiltOffset[1] = -offset[1] * 0.025f;
	}

	void update() {
		final float sensitivity = 0.5f;

		// Each call covers half of the remaining distance, so the origin goes from 0 toward a
		// target of 0.1 as 0.05, 0.075, 0.0875 and so on. Because Sprite.getOrigin() is static,
		// every sprite that reads it shifts together.
		Sprite.getOrigin()[0] = Sprite.getOrigin()[0] + (tiltOffset[0] - Sprite.getOrigin()[0]) * sensitivity;
		Sprite.getOrigin()[1] = Sprite.getOrigin()[1] + (tiltOffset[1] - Sprite.getOrigin()[1]) * sensitivity;
		pointerSprite.onUpdate();
		// The health ring is moved onto the pointer's current position before it is drawn.
		healthRing.getPosition()[0] = pointer.getPosition()[0];
		healthRing.getPosition()[1] = pointer.getPosition()[1];
		healthRing.onUpdate();

		// Drop finished sprites by moving the last one into their slot.
		int p = effects.size() - 1;
		for ( int i = 0; i < p; i++ ) {
			if (((FinishableSprite) effects.get( i )).isFinished()) {
				effects.set( i, effects.get( p ) );
				effects.remove( p );
				i--;
				p--;
			}
		}
		if (p>=0) if (((FinishableSprite) effects.get( p )).isFinished()) effects.remove( p );

		// Enemy sprites are dropped with the same swap-and-remove pass as the effects.
		int q=enemyViews.size()-1;
		for ( int i = 0; i < q; i++) {
			if (((EnemySprite) enemyViews.get( i )).isFinished() ) {
				enemyViews.set( i, enemyViews.get( q ) );
				enemyViews.remove( q );
				i--;
				q--;
			}
		}
		if (q>=0) if (((EnemySprite) enemyViews.get( q )).isFinished()) enemyViews.remove( q );
		// Effects are drawn before enemies, so enemy sprites appear on top of them.
		for (Object enemyView : effects)
		{
			FinishableSprite fs = (FinishableSprite) enemyView;
			fs.render();
		}
		for (Object enemyView : enemyViews)
		{
			EnemySprite es = (EnemySprite) enemyView;
			es.render();
		}
		levelDisplay.onUpdate();
	}

	void setLevelProgress(float progress) {
		levelDisplay.setProgress(progress);
	}


	/** Starts an effect when an enemy is destroyed. */
	void onEnemyKilled(Enemy enemy) {
		// Start explosion effect.
		for (Object anEnemyView : enemyViews) {
			final EnemySprite sprite = (EnemySprite) anEnemyView;
			// Sprites are matched by reference, so only a sprite that holds this exact Enemy
			// explodes.
			if (sprite.getEnemy() == enemy) sprite.explode();
		}
		// Draw instantaneous visual effects.
		final RingEffect ring = new RingEffect(catchRing);
		ring.getPosition()[0] = pointer.getPosition()[0];
		ring.getPosition()[1] = pointer.getPosition()[1];
		// The inner scale starts 0.005 below the outer scale. Over 2 seconds the inner grows by
		// 0.5 and the outer by 0.52, so the band widens to 0.025 while alpha fades from 0.75 to 0.
		ring.getHeightScale()[0] = pointer.getScale()[0] - 0.005f;
		ring.getWidthScale()[0] = pointer.getScale()[0];
		ring.setColor(EnemyManager.colorLightGreen);
		ring.getColor()[3] = 0.75f;
		// Start visual effects.
		ring.setVisible(false);
		effectLayer.add(new EaseInOutSineTween(), ring.getColor(), 3, ring.getColor()[3], 0.0f, 2.0f, 0.0f, null);
		effectLayer.add(new LinearTween(), ring.getHeightScale(), 0, ring.getHeightScale()[0], ring.getHeightScale()[0] + 0.5f, 2.0f, 0.0f, null);
		effectLayer.add(new LinearTween(), ring.getWidthScale(), 0, ring.getWidthScale()[0], ring.getWidthScale()[0] + 0.52f, 2.0f, 0.0f, ring);
		effects.add(ring);
		switch (enemy.getType()) {
		// default is written first, but Java still takes the GoodRegular case for that type. Every
		// other type pulses index 1 from 1 to 1.5 and back, with the return tween offset by 0.25.
		default:
			effectLayer.add(new EaseInOutSineTween(), pointerSprite.getColor(), 1, 1f, 1.5f, 0.25f, 0, null);
			effectLayer.add(new EaseInOutSineTween(), pointerSprite.getColor(), 1, 1.5f, 1f, 0.25f, 0.25f, null);
			break;
		case GoodRegular:
			// Regular good enemies pulse index 2 of the pointer colour by a smaller 1.2 instead of
			// index 1 by 1.5.
			effectLayer.add(new EaseInOutSineTween(), pointerSprite.getColor(), 2, 1f, 1.2f, 0.25f, 0, null);
			effectLayer.add(new EaseInOutSineTween(), pointerSprite.getColor(), 2, 1.2f, 1f, 0.25f, 0.25f, null);
			break;
		}
	}

	/** Removes all sprites from the screen. */
	void clear() {
		effects.clear();
		enemyViews.clear();
		// Tweens already queued on effectLayer are left in place.
		activeSkill = null;
	}

	void onEnemyRemoved(Enemy enemy) {
		for(Object anEnemyView : enemyViews) {
			final EnemySprite sprite = (EnemySprite) anEnemyView;
			// The matching sprite is only unhighlighted. It stays in enemyViews until it reports
			// itself finished.
			if ( sprite.getEnemy() == enemy) sprite.unhighlight();
		}
		switch (enemy.getType()) {
		case BadRegular:
			// Removals tween colour index 0. Regular bad enemies pulse to 1.2, and all other types
			// pulse to 1.5.
			effectLayer.add(new EaseInOutSineTween(), pointerSprite.getColor(), 0, 1.0f, 1.2f, 0.25f, 0, null);
			effectLayer.add(new EaseInOutSineTween(), pointerSprite.getColor(), 0, 1.2f, 1.0f, 0.25f, 0.25f, null);
			break;
		default:
			effectLayer.add(new EaseInOutSineTween(), pointerSprite.getColor(), 0, 1.0f, 1.5f, 0.25f, 0, null);
			effectLayer.add(new EaseInOutSineTween(), pointerSprite.getColor(), 0, 1.5f, 1.0f, 0.25f, 0.25f, null);
			break;
		}
	}

	/** Starts an effect when an enemy is hit. */
	void onEnemyHit(Enemy enemy) {
		for (Object anEnemyView : enemyViews) {
			EnemySprite sprite = (EnemySprite) anEnemyView;
			// Matching is by reference, so nothing pulses if no sprite holds this enemy.
			if (sprite.getEnemy() == enemy) {
				sprite.drawPulse();
			}
		}
	}

}
