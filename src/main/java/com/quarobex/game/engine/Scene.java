/*
 * Holds one screen of nodes and manages which screen is active through static shared state: the
 * registry scenes, activeScene/lastScene and a single renderlist shared by every scene. Each
 * frame, Draw has the children Paint and then draws the renderlist entries in ascending clamped
 * z-order, keeping insertion order on ties. Tick keeps the scene sized to the game and ramps impol
 * from 0 to 1. setActive resets impol, records the previous scene and calls Ready.
 */
package com.quarobex.game.engine;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class Scene extends Node{

	static public Scene lastScene;
	static public Scene activeScene;
	static public boolean firstFrame;
	static public float impol=0;
	static public ArrayList<Node> renderlist;
	static public HashMap<String,Scene> scenes;
	public ArrayList<Integer> zindices;
	public static enum State{
		playing,paused,winner,loser,saveme,loadingad,dialog;
	};
	/**
	 * pstate keeps the state that setState replaced.
	 */
	public State state = State.playing,pstate = State.paused;

	Node root;
	public void setState(State ns) {
		pstate = state;
		state = ns;
	}
	public
	Scene(){
		type |= SCENE;
		zindices = new ArrayList<Integer>();
		// Each new Scene replaces the shared static renderlist.
		renderlist = new ArrayList<Node>();
	}

	public
	void Draw(){

		//Paint()

		for(Node kid : children)
			kid.Paint();

		zindices.clear();
		int max = 1024,n = renderlist.size();
		int gzero;
		for(int i=0; i<n; i++) {
			gzero = renderlist.get(i).tzindex;
			gzero = (gzero<0)?0:gzero;
			// Packs z and list position into one sortable key, e.g. z 2 at index 5 gives 2053, and
			// 2053 % 1024 gives back 5; this holds while fewer than 1024 nodes are queued.
			int zzindex = gzero*max+i;	
			zindices.add(zzindex);
		}

		Collections.sort(zindices);

		for(int k=0; k<n; k++) {
			int i = zindices.get(k)%max;
			Node pt = renderlist.get(i);
			pt.Draw();
		}
		// The list is emptied after drawing, so it must be refilled every frame.
		renderlist.clear();
	}

	public
	void Tick() {
		size.set(Game.width,Game.height);
		super.Tick();
		impol += Gdx.graphics.getDeltaTime();
		// Capped so impol reaches 1 about one second after setActive resets it.
		impol = Math.min(1f, impol);
	}

	public void setActive() {
		impol = 0;
		lastScene = activeScene;
		activeScene = this;
		Game.scenechanged = true;
		firstFrame = true;
		Game.paused = false;
		Ready();
	}
	public static
	void changeScene(String key) {

		Scene scene = scenes.get(key);
		// Unknown keys and the already active scene are ignored; scenes must be assigned before
		// this or addScene runs.
		if(scene!=null) {
			if(scene != activeScene) {
				scene.setActive();
			}
		}
	}
	
	public static
	void addScene(String key,Scene scene) {
		scenes.put(key,scene);
	}

	public void Pause(boolean pause) {}
	public void Resize(int width,int height) {}
}
