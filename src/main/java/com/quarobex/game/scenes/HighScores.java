/*
 * Builds a high-score screen with two tabs, five local scores read from Mines.scores and a
 * fifty-row world leaderboard, and talks to a remote score server over HTTP. initHscores creates
 * the three shared static response listeners and starts a version check; the upload, fetch and
 * version requests are sent through those listeners, so it has to run before any of them. Fetched
 * leaderboard JSON is parsed in the network callback and the finished list is handed to the render
 * thread, which relabels the rows. Committing a name in the text field saves it, uploads this
 * device's top score and fetches the board again.
 */
package com.quarobex.game.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.quarobex.game.engine.Button;
import com.quarobex.game.engine.Center;
import com.quarobex.game.engine.Column;
import com.quarobex.game.engine.Game;
import com.quarobex.game.engine.Label;
import com.quarobex.game.engine.Row;
import com.quarobex.game.engine.Scene;
import com.quarobex.game.engine.TextButton;
import com.quarobex.game.engine.TextField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class HighScores extends Scene {
	/**
	 * hGet serves both fetches: getHScores rewrites its URL, while getHScore sends it with
	 * whatever URL it last held; vGet carries the version check and hPut the upload.
	 */
	static HttpRequest hGet = new HttpRequest("GET"),vGet = new HttpRequest("GET"), hPut = new HttpRequest("PUT");
	/**
	 * Static fields start null and are only assigned in initHscores.
	 */
	static HttpResponseListener slistener, wlistener , glistener;
	static int TopScore;
	public static ArrayList<WScore> whscores;
	Vector3 darkbg = new Vector3();
	Vector3 creamy = new Vector3();
	/**
	 * Cleared when a request goes out and set again only when a leaderboard response arrives.
	 */
	static boolean scloaded;
	static String result = "";
	public static Column scores,wscores;
	Label title = new Label("High[w]Scores[]");
	public static String defaultName = "enter your name";
	TextButton back,mine, world,pname;
	/**
	 * Sets both the number of leaderboard rows built and the limit sent to the server.
	 */
	static final int worldtop = 50;
	Row tabs;
	public static String PlayerName = defaultName;
	Label[] uselessscores;

	public HighScores() {
		
		// Scales the title against a 1280-wide reference; a 640-wide screen gives scale 2.
		title.scale = 1280f/Game.width ;
		title.weight = 0.2f;
		back = new TextButton("back");
		back.setColor(0.99f, 0.48f, 0.2f);
		back.zindex = 4;
		title.color.set(0.99f, 0.48f, 0.2f).scl(0.94f);
		
		// These columns are static, so the listeners and static refresh methods always reach the
		// ones from the most recently built screen.
		scores =new Column();
		wscores =new Column();
		
		
		scores.easex = true;
		wscores.easex = true;
		
		// fscale is a shared static and stays at 0.5 after this constructor.
		Game.fscale = 0.5f;
		// Exactly five labels: refreshScores reads children 0 to 4 by index.
		for(int i=0;i<5;i++)
		{
		Label s = new Label("--");
		s.halign = 0;
		 scores.addChild(s);
		
		}
		darkbg.set(0.15f, 0.17f, 0.19f).scl(0.4f);
		wscores.alpha = scores.alpha = 0.86f;
		wscores.drawbg = scores.drawbg = true;
		wscores.tint.set(darkbg);
		// Both columns now hold the same tint vector, so changing one tint changes the other.
		scores.tint = wscores.tint;
		wscores.radius = scores.radius =0;
		wscores.refreshable = true;
		wscores.masked = true;
		wscores.scroll = 5f;
		wscores.visible = false;
		wscores.padding = 0.2f;
		wscores.speed = scores.speed = 0.2f;
		// Each row holds rank, name and score labels in that order; refreshLeaderboard casts
		// children 0, 1 and 2 by that position.
		for(int i =0;i<worldtop;i++)
		{
		Label s = new Label("[d]--[]");
		s.halign = 0;
		Label n = new Label("[a]"+(i+1)+"[]");
		Label stxt = new Label("[d]--[]");
		stxt.weight = .35f;
		n.fsize = 1.5f;
		s.weight = 0.43f;
		 wscores.addChild(new Row(n,s,stxt));}
		
		// The static rradius is 0 while the tab buttons are built and is set back to 100
		// afterwards.
		TextButton.rradius = 0f;
		TextButton.bcolor.set(darkbg.cpy().scl(0.25f));
		
		mine = new TextButton("mine");
		world = new TextButton("world");
		pname = new TextField( PlayerName);
		mine.alpha = world.alpha = 0.86f;
		// set returns the same vector, so both buttons share one dcolor object.
		mine.dcolor = world.dcolor.set(darkbg);
		
		creamy.set(0.99f,0.58f,0.3f);
		mine.color.set(creamy);
		world.color.set(creamy.cpy().scl(0.8f));
		
		pname.setColor(darkbg);
		// Both tabs act as toggles and mine starts selected, matching the local list being the one
		// shown.
		mine.istoggle=world.istoggle = mine.toggle = true;
		tabs = new Row(mine,world);
		tabs.padding = 0f;
		tabs.weight = 0.1f;
		pname.weight = 0.07f;
		tabs.zindex = 1;
		title.weight = 0.1f;
		back.weight = 0.1f;
		TextButton.rradius = 100f;
		
		Column scoresandtabs = new Column(tabs,scores,wscores );
		scoresandtabs.padding = 0f;
		Column	hcontainer = new Column(title,pname,scoresandtabs,back);

		addChild(new Center(hcontainer));
		
	}
	public void Tick() {
		// A pull on the world list asks the server for the board again.
		if(wscores.gorefresh)
			{ System.out.println(" ho refresh those scores!!! "  + Game.time);
			getHScores();}
		// On first entry the local labels are filled and the world list's pull and offset are
		// reset.
		if(firstFrame) {
			System.out.println("first frame of hiGhscores");
			refreshScores();
			wscores.pull = 0;
			wscores.offy = 0f;
			firstFrame = false;
		}
		// index of the tapped tab, -1 if none
		int t = -1;
		// Tapping world (child 1) gives t = 1, so toggles become false, true and the world list is
		// shown.
		for(int i =0;i<tabs.children.size();i++) {
			if( ((Button)tabs.children.get(i)).tapped) {t=i;break;}
		}if(t>-1) {
			for(int i =0;i<tabs.children.size();i++) {
				if(i==t)
				((Button)(tabs.children.get(i))).toggle = true;
				else ((Button)(tabs.children.get(i))).toggle = false;
			}
			if(t == 0) {
				// impol is reset only when the visible list actually changes.
				if(wscores.visible)impol = 0;
				wscores.visible= false;
				scores.visible = true;
				mine.color.set(creamy);
				world.color.set(creamy).scl(0.7f);
			}else {
				if(scores.visible)impol = 0;
				wscores.offy = 0f;
				wscores.visible= true;
				scores.visible = false;
				world.color.set(0.99f, 0.58f, 0.3f);
				mine.color.set(creamy).scl(0.7f);
				
			}
		}
		if(back.tapped || Gdx.input.isKeyPressed(Keys.BACK))Scene.changeScene("menu");
		
		// The name is saved to Game.data, TopScore is uploaded under it and the board is fetched
		// straight away.
		if(((TextField)pname).isdone) {
			PlayerName = pname.text;
			Game.data.putString("playerName", PlayerName);
			Game.data.flush();
			setHScore(TopScore);
			getHScores();
			System.out.println("&&&&&&&&&& settin them high scoressss!!");
			
		}
		
		super.Tick();
		Draw();
	}
	
	/**
	 * Returns with the rows untouched when no list has arrived or it is empty.
	 */
	static void refreshLeaderboard() {
		if(whscores == null || whscores.size()<=0)return;
		// With 3 entries only rows 0 to 2 are rewritten; rows 3 to 49 keep their previous text.
		int dl = Math.min(whscores.size(),worldtop );
		for(int i=0;i<dl;i++)
		{
		Row r = (Row) wscores.children.get(i);
		Label n = (Label) r.children.get(0),s = (Label) r.children.get(1),stxt = (Label) r.children.get(2);
		WScore w = whscores.get(i);
		String txt;
		 
		// A score below 1 shows "--" in a dim colour instead of a name and score.
		if(w.score < 1) { txt = "--";
		s.color.set (0.20f,0.20f,0.30f);
		}else {
			n.text = "[a]"+(i+1)+"[]";
		 txt = "[CORAL]"+ w.name+"[]";
		
		 stxt.text =Integer.toString(w.score);
		
		}
		s.text = " "+txt;
		s.resized = true;
		}
	}
	static void refreshScores()
	{
		// Brightness falls with rank: row 0 is (1, 1, 1) and row 4 is (0.52, 0.36, 0.28).
		for(int i=0; i<5;i++)
		{
		Label s = (Label) scores.children.get(i);
		// Mines.scores needs at least five entries.
		float fs = Mines.scores.get(i);
		String txt;
		
		if(fs<1) { txt = "--";s.color.set (0.15f,0.20f,0.25f);}
		else {txt = Integer.toString((int) fs);
		s.color.set (1-.12f*i,1-.16f*i,1-.18f*i);
		
		}
		  s.text = " "+txt;
		  s.resized = true;
		}
	}
	
	public void Draw() {
		Game.background();
		
		super.Draw();
	}
	public static void setHScore(int hscore) {
		
		hPut.setUrl(scoresUrl()+"/HighScores/"+Game.deviceID+ ".json");
		// The default prompt text is never uploaded as a name; "stranger" is sent instead.
		String name = PlayerName.contains("enter yo") ? "stranger" : PlayerName;
		// Scores below 5 send no request.
		if(hscore < 5)return;
		// escape the name so it stays a single JSON string value
		name = name.replace("\\", "\\\\").replace("\"", "\\\"");
		String content = " {\n"+
				"\"name \":\"" + name +"\""+","+"\"score\":" + hscore + "}";
		hPut.setContent(content);
		
		// The response goes to slistener.
		Gdx.net.sendHttpRequest(hPut, slistener);
		
	}
	public static int getHScore() {
		scloaded = false;
		Gdx.net.sendHttpRequest(hGet, slistener);
		System.out.println("get request");
		return 0;
	}
	
	public static int getHScores() {
		scloaded = false;
		String url = scoresUrl()+"/HighScores.json";
		// With worldtop 50 this asks for entries ordered by "score" (quotes URL-encoded as %22)
		// and keeps the last 50.
		String rule = "?orderBy=%22score%22&limitToLast="+worldtop;
		String param ="&print=pretty";
		hGet.setUrl(url+rule+param);
		Gdx.net.sendHttpRequest(hGet, wlistener);
		System.out.println("asking scores");
		return 0;
	}
	public static void checkUpdate() {
		// The response goes to glistener.
		scloaded = false;
		System.out.println("checking version");
		String vurl = scoresUrl()+"/version.json";
		vGet.setUrl(vurl);
		Gdx.net.sendHttpRequest(vGet, glistener);
	}
	
	/** The score server, set by the system property scores.url. */
	static String scoresUrl() {
		// Falls back to a fixed default when the property is not set.
		return System.getProperty("scores.url", "https://scores.example");
	}

	public static void initHscores() {
		glistener = new HttpResponseListener() {
		
			@Override
			public void handleHttpResponse(HttpResponse httpResponse) {

				// result is one static field that every listener overwrites.
				result = httpResponse.getResultAsString();
				if(result==null)return;
				Game.latestVersion = Float.parseFloat(result);
				System.out.println("--Latest version:"+Game.latestVersion+"||");
				// For example, a local version of 1.2 against a server value of 1.3 makes
				// updatable true.
				boolean updatable = Game.version<Game.latestVersion ;
				Game.data.putBoolean("updatable", updatable);
				Game.data.flush();
				// The menu's text is changed on the render thread, which draws it.
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						if(updatable)Menu.subtitle.setText(Menu.updatext);
						else Menu.checkKing();
					}
				});
				

			}

			@Override
			public void failed(Throwable t) {
			}

			@Override
			public void cancelled() {
			}
			
		};


		slistener = new HttpResponseListener() {
		
			@Override
			public void handleHttpResponse(HttpResponse httpResponse) {
				
				result = httpResponse.getResultAsString();
				
				System.out.println("---- setthis:"+result+" |||");
				// The leaderboard is fetched again once the upload is stored, so it holds the new record.
				if(httpResponse.getStatus().getStatusCode() == HttpStatus.SC_OK) getHScores();
			}

			@Override
			public void failed(Throwable t) {
				System.out.println("set failed:"+t);
				
			}

			@Override
			public void cancelled() {

				System.out.println("cancelled set:");
			}
			
		};

		 wlistener = new HttpResponseListener(){
				@Override
				public void handleHttpResponse(HttpResponse hr) {
				// Marks the board as loaded and ends the pull before the body is inspected.
				scloaded = true;
				result = hr.getResultAsString();
				wscores.pull = 0;
				System.out.println("---got them highscores");
				// A missing body, null or empty, triggers an upload of this device's own top score.
				if (result == null || result.isEmpty())
				{
					setHScore(TopScore);
				}
				else
				{
					Json json = new Json();

					// The body is read as a map of entries; uploads go to a path ending in the
					// device ID, so each device writes its own entry.
					HashMap<String, JsonValue> m = json.fromJson(HashMap.class, result);
					ArrayList<JsonValue> list = new ArrayList<JsonValue>(m.values());
					// The map's values are reversed into a list before conversion.
					Collections.reverse(list);
					ArrayList<WScore> dleaderboard = new ArrayList<WScore>(list.size());
					for (int i = 0; i < list.size(); i++)
					{
						// Each entry's first field is taken as the name and its second as the
						// score.
						dleaderboard.add(new WScore(list.get(i).get(0).asString(), list.get(i).get(1).asInt()));
					}
					// The order comes from WScore's own comparison.
					Collections.sort(dleaderboard);
					
					// The rows are relabelled on the render thread, which draws them.
					Gdx.app.postRunnable(new Runnable() {
						public void run() {
							// whscores is only replaced on the render thread, the same thread that
							// reads it while relabelling.
							whscores = dleaderboard;
							refreshLeaderboard();
						}
					});}
				}
				@Override
				public void failed(Throwable e) {
					// A failed fetch also ends the pull and leaves "failed" in result.
					wscores.pull = 0f;
					result = "failed";
					System.out.println("failed:"+e);
					
				}

				@Override
				public void cancelled() {
					result = "cancelled";
					System.out.println("cancelled");
				}	
				
			};
			// The version check is started once the listeners exist.
			checkUpdate();
			
	}
}
