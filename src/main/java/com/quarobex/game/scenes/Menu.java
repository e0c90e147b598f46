/*
 * Builds and runs the main menu scene. The constructor sets shared button styling and markup
 * colour names, loads saved scores outside web builds, and stacks the title, three text buttons
 * and subtitle in a centred column, with two corner icon buttons. Each Tick sizes the icons from
 * screen width, turns a tap or key into a scene change, then draws. checkKing reads the first
 * entry of Mines.scores, stores a new best through HighScores and chooses the subtitle text by
 * score band; it relies on the static title and subtitle that the constructor sets.
 */
package com.quarobex.game.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.quarobex.game.engine.Center;
import com.quarobex.game.engine.Column;
import com.quarobex.game.engine.Game;
import com.quarobex.game.engine.IconButton;
import com.quarobex.game.engine.Label;
import com.quarobex.game.engine.Scene;
import com.quarobex.game.engine.TextButton;

import java.nio.ByteBuffer;

public class Menu extends Scene
{
	/**
	 * Static so that the static checkKing can change their text from outside an instance.
	 */
	static TextButton title, subtitle;
	public static String updatext = "[y]Update[] available!\n";
	TextButton play, hscores, help;
	Column buttons;
	IconButton settings, credits;

	public Menu()
	{
		Gdx.input.setCatchBackKey(true);
		TextButton.rradius = 100;
		TextButton.bcolor.set(0.99f, 0.48f, 0.20f);
		TextButton.fcolor.set(1, 1, 1);

		// Registers colour names for libGDX text markup, so tags such as [o] and [ro] in checkKing
		// and [y] in updatext resolve to these colours.
		Colors.put("w", new Color(1, 1, 1, 1));// white
		Colors.put("r", new Color(0.99f, 0.28f, 0.20f, 1));// red
		Colors.put("g", new Color(0.66f, 0.92f, 0.42f, 1));// green
		Colors.put("b", new Color(0.49f, 0.64f, 0.99f, 1));// blue
		Colors.put("o", new Color(0.99f, 0.48f, 0.20f, 1));// orange
		Colors.put("y", new Color(0.99f, 0.80f, 0.18f, 1));// yellow
		Colors.put("s", new Color(0.98f, 0.88f, 0.58f, 1));// sand
		Colors.put("d", new Color(0.15f, 0.20f, 0.25f, 1));// dark blue
		Colors.put("a", new Color(0.41f, 0.47f, 0.57f, 1));// grey
		Colors.put("ro", new Color(0.99f, 0.423f, 0.20f, 1));// reddish orange

		play = new TextButton("play");
		hscores = new TextButton("highscores");
		help = new TextButton("help");

		title = new Label("[#f56e3f]Apple[] [#feae74]Knight[]");
		subtitle = new Label("[#f56e3f]Apple[] [#feae74]Knight[]");
		title.text = "[#f56e3f]Apple[] []Knight[]";
		// Local files are not read on web builds, so the scores stay as they are there.
		if (!Game.web)
			loadScores();
		// Runs after loading so the subtitle reflects the saved top score; Mines.scores must hold
		// at least one entry by now.
		checkKing();
		title.color.set(1, 0.7f, 0.4f);
		title.color.set(0.99f, 0.98f, 0.99f);
		TextButton.fcolor.set(1, 1, 1);
		subtitle.weight = 0.06f;
		subtitle.wrap = true;

		TextButton.rradius = 0;

		// settings
		settings = new IconButton();
		credits = new IconButton();
		credits.itint.set(Game.col(12, 18, 24));

		settings.itint.set(credits.itint);

		credits.icon = Game.getSprite("info.png");
		settings.icon = Game.getSprite("gear.png");
		settings.drawbg = false;
		credits.drawbg = false;

		credits.radius = 100;

		credits.setColor(0.06f, 0.08f, 0.1f);

		settings.fraction = 0.5f;
		credits.fraction = 0.5f;
		addChildren(credits, settings);

		Column v = new Column();

		buttons = new Column(play, hscores, help);
		buttons.easex = true;
		buttons.speed = 0.3f;

		v.addChildren(title, buttons, subtitle);

		Center center = new Center();
		v.pscale.set(0.85f, 0.99f);

		center.addChild(v);
		addChild(center);

		center.align |= 0;

		title.weight = 0.35f;
		buttons.weight = 0.45f;
		buttons.padding = 10;
	}

	@Override
	public void Tick()
	{
		// Icon size scales with screen width: 56 at width 400, 112 at width 800.
		float v = 56 * Game.width / 400f;
		settings.size.set(v, v);
		credits.size.set(settings.size);
		credits.pos.set(Game.width - credits.size.x, credits.size.y);
		settings.pos.set(0, settings.size.y);

		// desktop-only keys to cycle the top score for testing
		if (Gdx.input.isKeyJustPressed(Keys.W) && Game.desktop)
		{
			// W steps the test score by 10 and wraps past 100 to 2, so 100 becomes 110 and then 2.
			tempscore += 10;
			if (tempscore > 100)
				tempscore = 2;
			Mines.scores.set(0, tempscore);
			checkKing();
		}
		if (Gdx.input.isKeyJustPressed(Keys.S) && Game.desktop)
		{
			tempscore += 100;
			if (tempscore > 1000)
				tempscore = 0;
			Mines.scores.set(0, tempscore);
			checkKing();
		}

		// Pulses the play button: green swings 0.48±0.08 and blue 0.20±0.04.
		play.setColor(0.99f, 0.48f + (float) Math.sin(Game.time * 16) * 0.4f * 0.2f,
				0.20f + (float) Math.sin(Game.time * 16) * 0.4f * 0.1f);
		// The else-if chain lets at most one scene change happen per tick, with play taking
		// priority.
		if (play.tapped || Gdx.input.isKeyJustPressed(Keys.SPACE))
			changeScene("mines");
		else if (hscores.tapped)
			changeScene("highscores");
		else if (help.tapped || Gdx.input.isKeyJustPressed(Keys.H))
			changeScene("help");
		else if (credits.tapped || Gdx.input.isKeyJustPressed(Keys.C))
			changeScene("credits");
		else if (settings.tapped)
			changeScene("index");

		super.Tick();
		settings.size.set(v, v);
		credits.size.set(settings.size);
		// pos.y uses size.y before the next line resets it, so it trails by one tick; at height
		// 800 it settles at 128.
		subtitle.pos.y = subtitle.size.y * 2f;
		subtitle.size.y = Game.height * 0.08f;
		Draw();
	}

	/**
	 * Desktop-only test counter driven by the W and S keys.
	 */
	float tempscore = 0;

	void loadScores()
	{
		FileHandle f = Gdx.files.local("scores.data");
		if (f.exists())
		{
			byte[] bytes = new byte[120];
			// Reads a 120-byte buffer, but only the first 20 bytes are decoded below.
			f.readBytes(bytes, 0, 120);
			// Clears only when the file exists; otherwise the existing list is kept.
			Mines.scores.clear();

			for (int i = 0; i < 5; i++)
			{
				// ByteBuffer defaults to big-endian, so each score is four big-endian bytes at
				// offsets 0, 4, 8, 12 and 16.
				float x = ByteBuffer.wrap(bytes, 0 + 4 * i, 4).getFloat();

				Mines.scores.add(x);
			}
		}
	}

	public static void checkKing()
	{
		// Truncates toward zero, so a stored 99.9 counts as 99 for every threshold below.
		int topscore = Mines.scores.get(0).intValue();
		if (topscore > HighScores.TopScore)// save
		{
			HighScores.TopScore = topscore;
			HighScores.setHScore(topscore);
			HighScores.getHScores();
		}
		System.out.println("topscore: " + topscore);

		if (topscore < 1)
			subtitle.setText("\n[o]hello[] there!\n");
		else if (topscore < 10)
		{
			// A non-zero fifth score means five games are on record; the list must hold at least
			// five entries.
			if (!Mines.scores.get(4).equals(0f))
				subtitle.setText("[o]suggestion:"
						+ "[]\nplay some [ro]mindless[] []running[] game");
			else
				subtitle.setText("\n[o]baby[] steps" + "\n");

		} else if (topscore < 20)
		{
			subtitle.setText("\nquite impressive for a [o]bird[]");
			if (!Mines.scores.get(4).equals(0f))
				subtitle.setText("\ngo play some [o]candy[] related game");

		} else if (topscore < 30)
			subtitle.setText("\n[]"
					+ "[o]un[]remarkable[]"
					+ "\n");
		else if (topscore < 40)
		{
			subtitle.setText("\ntry [o]harder[]\n");

		} else if (topscore < 50)
			subtitle.setText("\n" + "you [ro]may[] stand a [o]chance[] \n");
		else if (topscore < 60)

			subtitle.setText("\n[o]half[] way there" + "\n");
		else if (topscore < 90)
			subtitle.setText("\njust...  [o]do[] it!" + "\n");
		else if (topscore < 100)
			subtitle.setText("\n" + "[ro]nervous[] nineties\n");
		// These ifs are independent, so the highest threshold passed sets the final text; 450 ends
		// on "wow", not "impressive".
		if (topscore > 99)
		{
			title.text = "[o]" + " [][#fc6c33]Apple []Knight"
					+ "[o] " + "[]";
			subtitle.setText("now [o]show off[] until your friends [ro]abandon[] you");
			Mines.king = true;
		}

		if (topscore > 199)
			subtitle.setText("\nshow me [o]what[] you got\n");
		// With an int score, this holds from 250 upward.
		if (topscore > 249.5f)
			subtitle.setText("\nstretch your [o]limits[]\n");
		if (topscore > 299)
			subtitle.setText("\nyou are a [ro]master[]\n");
		if (topscore > 399)
			subtitle.setText("\n [o]wow[]\n");
		if (topscore > 499)
			subtitle.setText("\n [o]impressive[]\n");
		if (topscore > 998)
			subtitle.setText("\n [r]speech[]less\n");
		if (topscore > 1999)
			subtitle.setText("\n [r]super[]human\n");
		// On web builds this replaces any score-based text.
		if (Game.web)
			subtitle.setText("\nplay the [o]mobile[] version" + " for [ro]best experience[]");

		// Checked last, so the update notice overrides every other subtitle.
		if ((Game.data.contains("updatable") ? Game.data.getBoolean("updatable") : false)
				|| Game.version < Game.latestVersion)
			subtitle.setText(updatext);
	}

	@Override
	public void Draw()
	{
		// The background is painted first so the children draw over it.
		Game.background();

		super.Draw();
	}

}
