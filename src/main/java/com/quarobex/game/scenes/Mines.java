/*
 * Runs a timed knight-move puzzle on a grid of Cell objects. Each frame, Tick reads touch and key
 * input and moves the player to a pressed knight-move cell when the press is released. Step then
 * scores whatever lies on the landing cell and spawns the next apple a chosen number of knight
 * moves away. A countdown restarts after every regular apple and shortens as the score grows; when
 * it reaches zero, GameOver offers a rewarded-ad revive or ends the run. Tick drives a state
 * machine whose branches run entry code once, when pstate differs from state, and fade a
 * full-screen cover toward per-state colors. Player position and apple indices live in static
 * fields of Cell, and list and movables are scratch lists shared by the spawn helpers.
 */
package com.quarobex.game.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;
import com.quarobex.game.Cell;
import com.quarobex.game.engine.Center;
import com.quarobex.game.engine.Column;
import com.quarobex.game.engine.Container;
import com.quarobex.game.engine.Game;
import com.quarobex.game.engine.Grid;
import com.quarobex.game.engine.Label;
import com.quarobex.game.engine.Row;
import com.quarobex.game.engine.Scene;
import com.quarobex.game.engine.Sprite2D;
import com.quarobex.game.engine.TextButton;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;

public class Mines extends Scene{
	public float cellsize = 64;
	/**
	 * Seconds left on the run's countdown; Tick lowers it by the frame delta and clamps it at
	 * zero.
	 */
	public float time=0;
	final float pad = 4;
	/**
	 * Static grid size, also used for the y*columns+x cell indexing throughout; Reset overwrites
	 * both.
	 */
	public static int columns = 5;
	public static int rows = 5;
	public static int score = 0;
	/**
	 * Regular apples eaten this run; it drives setDepth and makes every fifth one spawn a bonus
	 * apple.
	 */
	int napples = 0;
	/**
	 * How many knight moves away setDepth wants the next apple; Step also multiplies the pickup
	 * score by it.
	 */
	int depth = 1;
	public static Mines mines;
	public boolean end, newHscore, lifeused;
	int maxpauses = 3;
	/**
	 * Pauses left this run; Pause spends one on each entry into pause, and Tick hides the pause
	 * button at zero.
	 */
	int pauses = maxpauses;
	/**
	 * Countdown bounds; Step interpolates between them as the score rises toward 88.
	 */
	float maxtime = 10.4f;
	float mintime = 2.1f;
	float yaytime = 0.4f;
	/**
	 * Counts down from yaytime after a pickup and drives the ring flash and score popup in Draw.
	 */
	float yay = 0f;
	public static int maxrewards = 3;
	/**
	 * Seconds the revive offer waits before falling through to the loser state.
	 */
	float rewardcdown = 5;
	float rewardtimer = rewardcdown;
	/**
	 * Which action a confirmed dialog takes: 0 goes to the menu, 1 restarts.
	 */
	int destin = 0;
	// the state that a declined leave or restart dialog returns to
	State before = State.playing;
	public static boolean king=false;
	public static boolean hardmode;

	/**
	 * Target and starting cover alpha for the current state's fade; pcalpha is captured when the
	 * state changes.
	 */
	private float calpha,pcalpha;
	/**
	 * Seconds since the last state change, capped at 1 and used as the progress of cover fades.
	 */
	private float sooth;
	Vector3 ctint = new Vector3(1,1,1), pctint=new Vector3(1,1,1), bcolor = new Vector3(0,0,0);
	final Vector3 orangey = new Vector3(1,0.48f,0.2f),orangee = new Vector3(1,0.6f,0.3f).scl(0.99f),
	darky = new Vector3(0.15f,0.2f,0.25f),
	bluey = new Vector3(0.59f,0.74f,0.9f),redd = new Vector3(0.94f,0.28f,0.12f).scl(0.9f), happee = new Vector3(1,0.8f,0.4f);
	final Vector3 darkbg = new Vector3(0.0941f, 0.098f, 0.109f);
	/**
	 * A finished run scoring above this gets the happy cover tint and never queues an
	 * interstitial.
	 */
	public static final int winscore = 99;


	/**
	 * Knight-move target chosen by pressing a cell; Tick moves the player there when the press is
	 * released.
	 */
	public static int nx, ny;
	public static boolean rewadfailed;

	float frate=3;
	float ftimer = frate;
	/**
	 * Depth is 1 for the first apple and 2 for the second, then random from 1 to 3 (1 to 4 once
	 * the score passes 20), since Math.random()*mdpth stays below mdpth. The chance af = min(0.8,
	 * score/200) can then lift a depth of 1 or 2. For score 100, af is 0.5: a roll of 0.2 gives
	 * (0.5-0.2)/0.5 = 0.6 > 0.5 and depth 4, while a roll of 0.4 gives 0.2 and depth 3.
	 */
	void setDepth(){	
		if(napples<1)
			depth=1;
		else if(napples<2)
			depth=2;
		else{
			int mdpth=3;
			if(score>20)
				mdpth=4;
			depth = (int)(1 + Math.random()*mdpth);
			depth=Math.min(mdpth, depth);
			float af,
			af2=0.8f, divisor=200;
			af=Math.min(af2,(score)/divisor);
			float cap=(float) Math.random();
			if(depth<3&&cap<af){
				Gdx.app.log("", "|| "+score+"/"+napples+"  depth:"+depth+" af:"+af);
				if((af-cap)/af > 0.5f)
					depth=4;
				else
					depth=3;	
				Gdx.app.log("", "\t\tnewdepth:"+depth);
			}
		}
	}
	
	/** cell values: 2 apple, 3 enemy, 4 bonus apple */
	void Step() {
		// Step runs after the player changes cell or presses its own cell, and reads that cell
		// plus any bonus and enemy cells from the grid's index-ordered children.
		Cell p = (Cell) grid.children.get(Cell.py*columns+Cell.px);
		Cell pn = null,pa=null;
		if (Cell.papple>=0)
		{
			pn=(Cell) grid.children.get(Cell.papple);
		}
		if (Cell.enemy>=0)
		{
			pa=(Cell) grid.children.get(Cell.enemy);
		}
		
		if (p.value==2 || p.value==4)
		{
			int ss=depth;
			float abb = (float)score/88;
			abb=Math.min(1, abb);
			// The countdown length runs pow3Out from 10.4 down to 2.1 as score/88 goes from 0 to
			// 1, so score 0 gives 10.4 and any score of 88 or more gives 2.1.
			float at = Interpolation.pow3Out.apply(maxtime,mintime,abb) ;
			// Fraction of that length already used since time was last reset; a quick pickup gives
			// a small value.
			float tim = (at-time)/at;
			// Quick pickups multiply the depth. With depth 2, dm is 0.5, so tim under 0.125 scores
			// 6, under 0.25 scores 4, and otherwise 2. Deeper apples widen both windows.
			float dm = depth*0.25f;
			if(tim<0.25f*dm){
				ss=3*depth;
				sadded.text="x3";
			}
			else if(tim<0.5f*dm){
				ss=2*depth;
				sadded.text="x2";
			}else
				sadded.text="x1";
			if (p.value==2)
			{
			score+=ss;
			napples+=1;

			// Only a regular apple refills the countdown, and it clears any enemy and bonus apple
			// before the next apple is placed.
			time=at;
			Cell.enemy=-1;		
			if(pa!=null)
				pa.value=0;
			Cell.papple=-1;
			if(pn!=null)
				pn.value=0;
			p.value=0;
			setDepth();
			Cell.apple = spawnApple(depth);
			if(napples%5==0)
				spawnPApple();
			}else{
				// A bonus apple adds four times depth and leaves the regular apple and the
				// countdown as they were.
				score+=depth*4;
				Cell.papple=-1;		
				pn.value=0;
				sadded.text="x4";
			}
			yay=yaytime;
		}
		else if (p.value==3)
		{
			// Landing on an enemy cuts the countdown to 0.2 seconds, so the run ends almost at
			// once.
			time=0.2f;
		}
		// Spawns an apple whenever none is recorded, as on the Step that Reset makes.
		if (Cell.apple<0){
			setDepth();			
			Cell.apple = spawnApple(depth);
		}
		
	}
	
	/** true if position is reachable from the player in two moves */
	boolean is2depth(int position){
		// Moves Cell.px/py onto each first-move cell so getMovables can list the second moves,
		// then restores the player. It clears list, the same scratch list spawnApple walks with.
		int opx=Cell.px,opy=Cell.py;
		movables.clear();
		list.clear();
		getMovables(movables);
		for (Integer i : movables) {
			Cell.px=i%columns;
			Cell.py=i/columns;

			getMovables(list);
		}
		Cell.px=opx;Cell.py=opy;
		return list.contains(position);
		
	}
	/**
	 * Places an apple by a random walk of depth knight moves from the player. list holds the
	 * player cell and every cell offered at earlier steps, so each step lands on a cell not
	 * offered before; if every move is already in list, the walk stops short. Cell.px/py move
	 * during the walk and are restored before the result is used. A depth-4 apple reachable in two
	 * moves is dropped and the walk retried.
	 */
	int spawnApple(int depth){
		if(depth==0)
			return spawnApple();
		else{
			while(true){
				list.clear();
				list.add(Cell.py*columns+Cell.px);
				int opx=Cell.px,opy=Cell.py;
				for (int i = 0; i < depth; i++)
				{
					movables.clear();
					getMovables(movables);
					if (list.containsAll(movables))
					{break;}
					movables.removeAll(list);
					int apple;
					do{
						int r = (int)(Math.random()*movables.size());
						apple = movables.get(r);
					}
					while(list.contains(apple));
					Cell.px=apple%columns ;
					Cell.py = apple/columns;
					list.addAll(movables);
				}

				int apple=Cell.py*columns+Cell.px;
				Cell p = (Cell) grid.children.get(apple);
				Cell.px=opx;Cell.py=opy;
				if(depth==4&&is2depth(apple))
					continue;
				p.value = 2;
				return apple;
			}
		}
	}
	/**
	 * Draws indices from 1 to columns*rows-1 until one is empty, fine and not the player's cell,
	 * then marks it as an apple.
	 */
	int spawnApple(){
		while(true){
			int apple;
			apple = (int) (Math.random() * columns * rows);
			if (apple>0&&apple<columns*rows)
			{
			Cell a = (Cell) grid.children.get(apple);
			if(apple==Cell.py*columns+Cell.px||a.value!=0||!a.fine)
				continue;
			a.value=2;
			return apple;
			}
		}
	}
	/**
	 * Reuses the random placement, then overwrites the 2 it wrote with 4 and records the index in
	 * Cell.papple; spawnEnemy does the same with 3 and Cell.enemy.
	 */
	int spawnPApple(){
		Cell.papple=spawnApple();
		Cell a = (Cell) grid.children.get(Cell.papple);
		a.value=4;
		return Cell.papple;
	}
	int spawnEnemy(){
		Cell.enemy=spawnApple();
		Cell a = (Cell) grid.children.get(Cell.enemy);
		a.value=3;
		return Cell.enemy;
	}

	/**
	 * Vibrates for 400 ms. On desktop or with an ad handler, and if no revive has been used, it
	 * opens the revive offer after 0.1 s; otherwise it goes straight to loser.
	 */
	void GameOver() {
		Gdx.input.vibrate(400);
		if((Game.desktop||Game.adhandler!=null)&&!lifeused)
			Game.timer.scheduleTask(savemeTask, 0.1f);
		else
			setState(State.loser);
	}
	/**
	 * Appends, without clearing, every index a knight move from Cell.px/py, meaning offsets of
	 * (1,2) or (2,1) in any direction; at most 8 cells are added.
	 */
	void getMovables(ArrayList<Integer> list){
		for (int i=0;i<columns*rows;i++){
		float f,f2;
		int pposx = i%columns;
		int pposy = i/columns;
		f=Math.abs(Cell.px-pposx);
		f2=Math.abs(Cell.py-pposy);
		if( (f2==2&&f==1)||(f2==1&&f==2)
				){
			list.add(i);
		}
		}
	}
	/**
	 * Tints the player's cell and its knight-move cells orange. With nm true, a pressed cell among
	 * them becomes the target nx,ny, which Tick jumps to on release.
	 */
	void NextMove(boolean nm) {

		for (int i=0;i<columns*rows;i++){
		float f,f2;
		int pposx = i%columns;
		int pposy = i/columns;
		f=Math.abs(Cell.px-pposx);
		f2=Math.abs(Cell.py-pposy);
		if( (f2==2&&f==1)||(f2==1&&f==2)
				||(pposx==Cell.px&&pposy==Cell.py)
				){
			Cell p = (Cell) grid.children.get(i);
			if(nm&p.jdown)
			{
				nx=pposx;
				ny=pposy;
			}
			
			p.tint.set(1,0.7f,0.3f);
		}
		}
		if(Game.clicked)
			if(nx!=Cell.px&&ny!=Cell.py)
		{
			Cell p = (Cell) grid.children.get(ny*columns+nx);
			p.tint.set(1,1,1);
		}
	}

	/**the trigger of the level. used to init variables and level*/
	@Override
	public void Ready() {
		super.Ready();
		// Each readying of the scene starts a fresh run at the current grid size.
		Reset(columns, rows);
		
	}
	/**
	 * Clears run state and the board and centers the player (column and row 2 on a 5x5 grid). The
	 * closing Step then finds no apple and spawns the first one at depth 1.
	 */
	public void Reset(int ccolumns,int rrows) {
		score=0;
		napples = 0;
		end = false;
		lifeused = false;
		Game.paused=false;
		rewardtimer = rewardcdown;
		setState(State.playing);
		// pstate is set different from state so the next Tick treats playing as newly entered and
		// runs its entry code.
		pstate =State.paused;
		pauses = maxpauses;
		time=maxtime;
		grid.columns=columns=ccolumns;
		grid.rows=rows=rrows;
		// A new size, such as brutal's 7x7, gets its own cells.
		if(grid.children.size()!=columns*rows){
			grid.children.clear();
			addCells();
		}
		depth=1;
		Cell.papple=Cell.enemy=Cell.apple=-1;
		Cell.px=Cell.py=columns/2;
		nx=Cell.px;
		ny=Cell.py;
		Cell c;
		for(int i=0;i<rows;i++)
		for(int j=0;j<columns;j++){
			c=(Cell) grid.children.get(i*columns+j);
			c.value=0;
		}
		Resize(Game.width,Game.height);
		Step();
	}
	
	/** Adds rows x columns cells to the grid, indexed y*columns+x. */
	void addCells() {
		for(int i=0;i<rows;i++)
			for(int j=0;j<columns;j++){
				Cell c = new Cell(j,i);
				c.radius=25;
				grid.children.add(c);
			}
	}

	/**returns true if high score*/
	boolean checkScore(float ns) {
		// Sorts scores from high to low. A score above the lowest is inserted before the last
		// entry, growing the list, and saveScores writes only the first five after re-sorting.
		// With five entries that insertion leaves index 0 as the previous best, which nh compares
		// against.
		int size = scores.size();
		Collections.sort(scores);
		Collections.reverse(scores);
		boolean b=ns>scores.get(size-1);
		if(b)
			scores.add(size-1,ns);
		boolean nh= ns>scores.get(0);
		Collections.sort(scores);
		Collections.reverse(scores);
		if(b&&!Game.web)
			saveScores();
		if(nh){
			System.out.println("new top score!!");
			Game.data.putInteger("topscore", score);
			Game.data.flush();
		}
		Menu.checkKing();
		return nh;
	}

	@Override
	public void Pause(boolean p){
		// Acts only when the request differs from Game.paused. Leaving pause always works, while
		// entering it needs a pause left and spends one. With none left, a pause request leaves
		// both state and Game.paused as they were.
		super.Pause(p);
		if(p!=Game.paused)
		{
			if(pauses>0||state==State.paused)
			{
				pstate=state;
				state=(state==State.paused)?State.playing:State.paused;
			}
			Game.paused = (state==State.paused);
			if(Game.paused&&pauses>0){
			pauses-=1;
			}
		}
	}

	/**
	 * mp1 is taken when a press starts. On later frames Tick has replaced it with the player
	 * cell's pos, so while the press is held Cell.ix/iy is the pointer's offset from that cell.
	 */
	void doInput () {
		Vector2 vel = new Vector2();
		if(Gdx.input.isKeyJustPressed(Keys.LEFT)){
			vel.x-=1;
		}
		if(Gdx.input.isKeyJustPressed(Keys.RIGHT)){
			vel.x+=1;
		}
		if(Gdx.input.isKeyJustPressed(Keys.UP)){
			vel.y-=1;
		}
		if(Gdx.input.isKeyJustPressed(Keys.DOWN)){
			vel.y+=1;
		}
		if(Game.clicked&&!Game.pclicked)
		{
			mp1 = Game.mp.cpy();
		}
		if(Game.clicked){
			mp2 = Game.mp.cpy();
			Cell.ix=mp2.x-mp1.x;Cell.iy=mp2.y-mp1.y;
		}
		if(Game.pclicked&&!Game.clicked){
			Vector2 divv = new Vector2(mp2);
			divv.sub(mp1);
			if(Math.abs(divv.x)>Math.abs(divv.y))
			{
				vel.add(Math.signum(divv.x),0);
			}else{
				vel.add(0,-Math.signum(divv.y));
			}
		}
		
		// Keeps the player inside the grid.
		Cell.px=Math.max(0,Cell.px);
		Cell.px=Math.min(Cell.px, columns-1);
		Cell.py=Math.max(0,Cell.py);
		Cell.py=Math.min(Cell.py, rows-1);
		
		// Leaving mid-run asks for confirmation and remembers the state to return to; a repeated
		// tap while the dialog is open keeps the earlier state. After a loss it leaves at once.
		if(gohome.tapped){
			if(state!=State.loser){
				if(state!=State.dialog) before=state;
				setState(State.dialog);
				destin=0;
			}
			else
				changeScene("menu");
			gohome.tapped=false;
		}
		else if(pause.tapped){
			Pause(!Game.paused);
		}		
		// Restart follows the same rule as leaving, with destin 1; after a loss it resets at once.
		if(reset.tapped||Gdx.input.isKeyJustPressed(Keys.E)){
			if(state!=State.loser){
				if(state!=State.dialog) before=state;
				setState(State.dialog);
				destin=1;
			}
			else{
				Reset(columns,rows);
			}
			reset.tapped=false;
		}
	}
	@Override
	public void Resize(int col,int row){
	}
	/**
	 * Pointer positions at press start and at the latest held frame.
	 */
	Vector2 mp1=new Vector2();
	Vector2 mp2 = new Vector2();
	/**
	 * Scratch lists for the spawn helpers: list is sized for the whole board, movables for the
	 * eight knight moves.
	 */
	ArrayList<Integer> list,movables;
	Grid grid;
	TextButton gohome, reset, pause,saveme, cancelad, goad, nothanks;
	Label timer, status, lscore, sadded ;
	TextButton usure, ysure, nsure;
	Column exdialog, buttons,meters, contnue, cloading;
	Column  hud;
	Row mrow;
	Sprite2D cover;
	TextButton countdown, aloading;
	public Mines () {
		super();
		mines=this;
		list=new ArrayList<Integer>(columns*rows);
		movables = new ArrayList<Integer>(8);
		TextButton.rradius=0;
		// The grid and its cells exist before the first Reset, which needs them. Reset runs before
		// the labels exist, which works because it zeroes every cell first, so Step takes no
		// scoring branch and never touches sadded.
		grid = new Grid(columns);
			grid.children = new ArrayList<>(columns*rows);
			addCells();
		Reset(columns, rows);
		TextButton.rradius=30;
		TextButton.fcolor.set(1,1,1);
		gohome = new TextButton("gohome");
		reset = new TextButton("restart");
		pause = new TextButton("pause");
		TextButton.bcolor.set(0.99f,0.78f,0.22f);
		saveme = new TextButton("save me!");
		cancelad = new TextButton("cancel");
		goad = new TextButton("go!");
		nothanks = new TextButton("no thanks");
		countdown = new Label("3");
		countdown.fsize=2;
		aloading= new Label("loading...");
		timer = new Label("Time: 0s");
		status = new Label("Paused");
		lscore = new Label("score:0");
		sadded = new Label("+1");
		TextButton.bcolor.set(0.9f,0.36f,0.16f).scl(1.05f);
		usure = new Label("are you sure?");
		ysure = new TextButton("yes");
		nsure = new TextButton("noo");
		usure.weight=0.7f;
		exdialog = new Column(usure,
		new Row(ysure,nsure)
		);
		exdialog.tint.set(0.8f,0.28f,0.1f);
		exdialog.drawbg=true;
		TextButton.rradius=0;
		cover= new Sprite2D();
		timer.scale=1;
		lscore.scale=1;
		gohome.scale=1;
		pause.scale=1;
		reset.scale=1;
		meters=new Column(lscore,timer);
		buttons = new Column(pause,
		reset, gohome);
		contnue = new Column(saveme,countdown,nothanks);
		 cloading = new Column(aloading,cancelad,goad);
		contnue.drawbg=true;
		cloading.tint.set(0.6f,0.8f,0.2f);
		contnue.tint.set(0.9f,0.48f,0.2f);
		contnue.tint.set(0.96f,0.56f,0.22f).scl(0.8f);
		nothanks.setColor(0.99f,0.68f,0.26f);
		saveme.setColor(0.99f,0.82f,0.28f);
		// Overlay panels sit above the board (zindex 0) and the cover (5), and the dialog buttons
		// sit above their panel.
		contnue.zindex=cloading.zindex=exdialog.zindex=24;
		ysure.zindex=nsure.zindex=40;
		hud = new Column(meters,buttons);
		mrow = new Row(grid,hud);
			mrow.easey=true;
			Center c = (Center) addChild(new Center(mrow));
			c.align=5;
		contnue.pscale.set(0.6f,0.4f);
		cloading.pscale.set(0.6f,0.3f);
		exdialog.pscale.set(0.6f,0.3f);
		addChild(new Center(cover,status,contnue,cloading,exdialog));
		
		grid.zindex = 0;
		cover.zindex=5;
		status.zindex=9;
		buttons.zindex=6;
		lscore.zindex=-2;
		
	}

	@Override
	public void Tick() {
		// Fixed order per frame: input, layout, the current state's branch, base Tick, tinting,
		// drawing, and finally storing the player position in Cell.ppx/ppy so the next frame can
		// detect a move.
		doInput();
		resize();
		Cell p = (Cell) grid.children.get(Cell.py*columns+Cell.px);
		// Between presses mp1 follows the player cell, which doInput uses for the drag offset.
		mp1 = p.pos;
		
		cover.size.set(size);
		
		// Oscillates within -0.4..0.4 and pulses the pause button and the high-score text.
		final float f = (float) Math.sin(Game.time*16)*0.4f;
		if(pauses<1)
		{
			pause.visible = false;pause.tapped=false;
		}
		reset.color.set(1,1,1);
		pause.color.set(1,1,1);
		gohome.color.set(1,1,1);
		lscore.fsize=1.2f;
		timer.fsize=1.2f;
		gohome.fsize=pause.fsize=reset.fsize=1.05f;
		timer.color.set(darky.cpy().scl(1.2f));
		lscore.color.set(darky.cpy().scl(1.2f));
		Game.allowads = false;
		timer.text="Time:[w]\n"+Game.fromFloat(time,time<1?1:0);
		lscore.zindex=0;
		status.color.set(1,1,1);
		grid.update = false;
		grid.update = true;

		// A state change is seen for exactly one frame, because pstate is set to state at the end
		// of Tick; entry code and the fade start values depend on it.
		final boolean event = pstate != state;
		if(event){
			sooth=0;
			pctint = cover.tint;
			pcalpha = cover.alpha;
		}


		// Every overlay is hidden each frame, and the branch below shows only what its state
		// needs.
		status.visible=cover.visible=reset.visible=gohome.visible=timer.visible=pause.visible=contnue.visible=cloading.visible=exdialog.visible=false;
		if(event){
			status.visible=cover.visible=reset.visible=gohome.visible=timer.visible=pause.visible=contnue.visible=cloading.visible=exdialog.visible=false;
		}
		sooth+=Gdx.graphics.getDeltaTime();
		// sooth reaches 1 one second after a change.
		sooth=Math.min(1,sooth);
		if (state==State.playing){
			if(event){
				cover.tint.set(happee);
				cover.alpha=0;
			}
			NextMove(true);
			// The jump happens on the release frame, to the target recorded by NextMove.
			if(!end&&Game.pclicked&&!Game.clicked)
			{
				Cell.px=nx;
				Cell.py=ny;
			}

			if(!end&& ( Cell.px!=Cell.ppx||Cell.py!=Cell.ppy||p.jdown
						)){
				Step();
			}
			// At zero time the run ends only once: end blocks further moves and repeated GameOver
			// calls.
			if(time<=0&&!end){
				System.out.println("gameover????");
				Game.paused=true;
				GameOver();
				end=true;
			}
			if(time>0)
				time -= Gdx.graphics.getDeltaTime();
			if (time<0)
				time=0;		
			
			if (end&&time>0){
				System.out.println("/*/*fukushima");
			}
			pause.color.set(bluey);
			reset.color.set(0.99f,0.6f,0.2f);
			gohome.color.set(bluey.cpy().scl(0.9f));
			lscore.text="Score:[w]\n"+score;
			pause.text="pause []([w]"+pauses+"[])[]";
			gohome.setColor(darky);
			reset.setColor(darky);
			pause.setColor(darky);
			// Below mintime+1 = 3.1 s a red cover fades in. At 1.55 s, l is 0.5 and pow3In gives
			// 0.7*0.125, about 0.09 alpha, rising to 0.7 at zero.
			float mtime=mintime+1f;
			if(time<mtime){
				float l=(mtime-time)/mtime;
				cover.visible=true;
				cover.tint.set(redd);
				cover.alpha = Interpolation.pow3In.apply(0f,0.7f, l);
				bcolor.set(darky);bcolor.interpolate(orangey, cover.alpha, Interpolation.circleOut);
				pause.setColor(bcolor);
				reset.setColor(bcolor);
				gohome.setColor(bcolor);
				bcolor.set(1,1,1);
				pause.color.set(bcolor);
				reset.color.set(bcolor);
				gohome.color.set(bcolor);
			}else {
				cover.visible=false;
			}
			timer.visible=true;
			status.visible=false;
			pause.visible=true;
			reset.visible=true;
			gohome.visible=true;
			if(pauses<1)
			{
				pause.visible = false;pause.tapped=false;
			}
			
			}
		else if (state==State.paused){
			if(event){
				status.setText("Paused");
				status.setText("paused");
				pause.setText("resume");
				System.out.println("paused noeeww!!");
				// Pausing guarantees at least mintime, 2.1 s, on resume.
				time=Math.max(mintime, time);
			
			}
			gohome.setColor(orangey);
			reset.setColor(orangey);
			pause.setColor(orangey);
			// The cover fades from 0.1 to 0.47 over about two thirds of a second.
			cover.alpha=Interpolation.exp5Out.apply(0.1f,0.47f,sooth*1.5f);
			pause.ucolor.set(0.99f,0.48f+f*0.2f,0.2f+f*0.1f);
			cover.tint.set(orangee);
			status.visible=true;
			cover.visible=true;
			pause.visible=true;
			reset.visible=true;
			gohome.visible=true;
			timer.visible=true;
		}
		else if (state==State.dialog){

			if(event){

				ctint.set(0.94f,0.34f,0.12f).scl(0.25f);
				cover.tint.set(0.94f,0.34f,0.12f).scl(0.25f);
				calpha = 0.9f;

			}

			cover.tint.interpolate(ctint,sooth,Interpolation.exp10Out);
			cover.alpha=Interpolation.exp5Out.apply(pcalpha,calpha,sooth*1.4f);
			exdialog.visible=true;
			cover.visible=true;
			timer.visible=true;
			if(ysure.tapped){
				// Confirming records the score before restarting or leaving.
				checkScore(score);
				if(destin==1)
				Reset(columns, rows);
				else
					changeScene("menu");
				setState(State.playing);
			}
			else if(nsure.tapped){
				// A run that has ended goes back to its revive offer or ad.
				if(end)
					setState(before);
				else if(Game.paused)
				{
					setState(State.paused);
				}
				else{			
				setState(State.playing);
				}
			}
		}
		else if (state==State.loser){	
			lscore.zindex=24;
				lscore.color.set(1,0.68f,0.6f);
				lscore.color.set(cover.tint.cpy().scl(1.8f));
			if (event){
				System.out.println("looser now!!!!");
				// The high-score check runs once per loss, on entry. An interstitial is queued
				// only with an ad handler, no new high score, no revive used and a score under
				// winscore.
				newHscore=checkScore(score);
				
				if(Game.adhandler!=null&&!newHscore&&!lifeused&&score<winscore)
					Game.timer.scheduleTask(interadTask, 0.1f);
				if(newHscore){
					status.color.set(1.2f+f,1+f,0.6f+f);
					status.setText("New High Score!");
					ctint.set(happee).scl(0.94f);
				}
				if (!newHscore){
					status.setText("Game Over!");
				if(score>winscore){
				ctint.set(happee).scl(0.94f);
					
				}else
				ctint.set(redd);
				}
				calpha=0.7f;
			}
			cover.tint.interpolate(ctint,sooth,Interpolation.exp5Out);
			cover.alpha=Interpolation.exp5Out.apply(pcalpha,calpha,sooth*1.5f);
			if(newHscore||score>winscore){
				status.color.set(1.2f+f,1+f,0.6f+f);
			}
				gohome.setColor(orangey);
				reset.setColor(orangey);
				reset.setColor(cover.tint.cpy().scl(1.2f));
				gohome.setColor(cover.tint.cpy().scl(1.2f));
				
			cover.visible=true;
			reset.visible=true;gohome.visible=true;status.visible=true;
		}
		else if (state==State.saveme){	
			if(event){
				System.out.println("revive? "+Game.time);
				saveme.setText("revive me!");
				ctint.set(0.94f,0.34f,0.12f).scl(0.5f);
				calpha=0.7f;
			}
			countdown.fsize=(float)(2+0.2f*Math.sin(Game.time*16));
			// Shows the seconds left plus one, truncated: 2.3 s shows 3. Falling below zero ends
			// the offer as a loss.
			countdown.text=""+(int)(rewardtimer+1);rewardtimer-=Gdx.graphics.getDeltaTime();
			contnue.visible=true;	
				if (saveme.tapped)
				{
					if(Game.adhandler!=null)
					Game.adhandler.loadRewarded();
					setState(State.loadingad);
				}
				else if (nothanks.tapped||rewardtimer<0)
				{
					setState(State.loser);
				}
			cover.tint.interpolate(ctint,sooth,Interpolation.exp5Out);
			cover.alpha=Interpolation.exp5Out.apply(pcalpha,calpha,sooth*1.5f);

			cover.visible=true;	
		}
		
		else if (state==State.loadingad){	
			if(event){
				rewadfailed=false;
				cover.tint.set(0.94f,0.34f,0.12f).scl(0.5f);
				cover.alpha=0.7f;
				cancelad.visible=true;
				goad.visible=false;
			}
	
			cloading.visible=true;	
			cover.visible=true;
				// Any ad status other than success schedules loser once, 0.8 s later; rewadfailed
				// stops it being scheduled again every frame.
				final boolean fail = Game.rewerror!=Game.AD_SUCCESS;
				if (fail&&!rewadfailed)
				{
					rewadfailed=true;
					System.out.println("^^^^^^^^^^adfailed^^^^^^^^^^");	
					Game.timer.scheduleTask(loserTask, 0.8f);				
					cancelad.visible=false;
				}
				if(fail){
					aloading.text="loading failed :(";
					if(Game.rewerror==Game.NO_INTERNET)
						aloading.text="no internet";
					else if(Game.rewerror==Game.AD_NOTFOUND)
						aloading.text="Ad not found";
				}
				else{
					aloading.text="loading Ad";
					// Zero to three dots pulse with time.
					int points = Math.abs((int) (3*Math.sin(Game.time*2)));
					for (int i = 0; i < points; i++) {
						aloading.text+=".";					
					}
					cancelad.setColor(0.99f,0.68f,0.28f);
					if (Game.rewloaded)
					{					
					cancelad.setColor(0.99f,0.35f,0.2f);
					}
					if (cancelad.tapped)
					{
					setState(State.loser);
					Game.rewerror=Game.AD_SUCCESS;
					}
					
					// Clearing rewloaded after showing the ad keeps it from being shown again on
					// the next frame.
					if (goad.tapped||Game.rewloaded)
					{
						System.out.println("$$$$$$$$$$ Mines Showing reward ad :"+Game.time);
						cancelad.setColor(0.99f,0.35f,0.2f);
						Game.adhandler.showRewarded();
						Game.rewloaded=false;
					}
				}
			Game.prewloaded=Game.rewloaded;

			}
		
		
		if(event) pstate=state;
		// Counts the pickup flash down; Draw shows it only while positive.
		yay-=Gdx.graphics.getDeltaTime();
		super.Tick();
		
		NextMove(false);
		Draw();
		Cell.ppx = Cell.px;
		Cell.ppy=Cell.py;
	}
	/**
	 * Delayed actions scheduled on Game.timer: an interstitial, the revive offer with its
	 * countdown refilled, and the loser state.
	 */
	Timer.Task interadTask = new Timer.Task() {
		
		@Override
		public void run() {
			if(Game.adhandler!=null)
				Game.adhandler.showInterstitial();
			
		}
	}, savemeTask = new Timer.Task() {
		
		@Override
		public void run() {

			setState(State.saveme);
			rewardtimer=rewardcdown;
			
		}
	}, loserTask = new Timer.Task() {
		
		@Override
		public void run() {

			setState(State.loser);
			
		}
	};
	/**
	 * In portrait the grid stacks above a hud laid out in rows. The buttons take
	 * width/(height-width)*0.34 unless width*0.68 exceeds the space below a square grid: 400x800
	 * gives 272 <= 400 and weight 0.34, while 480x800 gives 326.4 > 320 and weight 1.
	 */
	private void resize() {
		if(size.y>size.x){
			grid.weight=(float)Game.width/Game.height;
			mrow.ctype=Container.COLUMN;meters.ctype=Container.ROW;
			buttons.ctype=Container.ROW;
			if(!(Game.width*0.34f*2>Game.height-Game.width))
			buttons.weight=(float)Game.width/(Game.height-Game.width)*0.34f;
			else
			buttons.weight=1f;
		}
		else{
			grid.weight=(float)Game.height/Game.width;
			mrow.ctype=Container.ROW;meters.ctype=Container.COLUMN;
			buttons.ctype=Container.COLUMN;
			buttons.weight=1f;
		}
	}

	/**
	 * Top scores shared across instances and reset to five zeros when a Mines is built.
	 */
	public static ArrayList<Float> scores;

	/**
	 * Replaces scores.data with the first five scores as 4-byte big-endian floats, 20 bytes in
	 * all, so the list must hold at least five entries.
	 */
	public void saveScores() {
		FileHandle file = Gdx.files.local("scores.data");
		file.delete();
		ByteBuffer buffer = ByteBuffer.allocate(20);
	    for(int i = 0; i < 5; i++){
	        buffer.putFloat(scores.get(i));
	    }
	    file.writeBytes(buffer.array(),0, 20, true);
	}
	
	@Override
	public void Draw() {
		super.Draw();
		// For yaytime after a pickup, nn runs from 0 to 1. A ring on the player's cell grows from
		// 1 to 3.2 cell sizes, drawn while yay is above 0.08. The multiplier label grows and
		// fades, centered under the score.
		if(yay>0){
			float nn = (yaytime-yay)/yaytime;
			if(yay>yaytime*0.2f){
		Game.batch.setColor(1,1,1,yay*1.6f);
		Cell p = (Cell) grid.children.get(Cell.py*columns+Cell.px);
		float yaym = 1+2.2f*nn;
		float yaysize = p.size.x*yaym;
		Game.batch.draw(Cell.round, p.center.x-yaysize*0.5f,p.center.y-yaysize*0.5f, yaysize, yaysize);
		Cell.round.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
			

		Vector2 pos = lscore.pos.cpy().add(lscore.size.x*0.5f,0);

		pos.set(Game.width*0.5f - sadded.size.x*0.5f,pos.y-lscore.size.y*0.5f+sadded.size.y*0.5f );
		sadded.pos.set(pos);
		sadded.color.set(0.96f,0.55f,0.2f);
		sadded.scale = (1+nn)*0.6f*Game.height/800f;
			sadded.falpha = 1-nn;sadded.Draw();sadded.Tick();
		}
		// The apple count is drawn top-left in a brightened cover tint and at the cover's alpha,
		// so it shows only as much as the cover does.
		Vector3 fg = cover.tint.cpy().scl(1.5f);
		Game.font.setColor(fg.x,fg.y,fg.z,cover.alpha);
		Game.font.getData().setScale(0.2f*Game.height / 800f);
		Game.font.draw(Game.batch, ""+napples, 0,Game.height-2);
	}
	

	{
		// Instance initializer, run before the constructor body: it resets the static score list
		// and installs this instance's ad callbacks.
		scores = new ArrayList<Float>(Collections.nCopies(5, 0f));
		// After a rewarded ad it spends one life, gives back a pause if none is left, clears end
		// and refills the countdown. It assigns state directly, so the next Tick sees paused as a
		// new state.
		Game.reward = new Runnable() {
			
			@Override
			public void run() {
				lifeused=true;
				Game.lives--;
				Game.lives=Math.max(0, Game.lives);
				Game.data.putInteger("lives",Game.lives);
				Game.data.flush();
				if (pauses==0)
				{
					pauses++;
				}
				end=false;
				Game.paused=false;
				time=maxtime;
				state=State.paused;
				rewardtimer=rewardcdown;
				System.out.println("nagasaki reward ");
				
			}
		};
		// When an ad closes the run ends as a loss, followed by an interstitial unless a high
		// score was set.
		Game.adclosed = new Runnable() {
			
			@Override
			public void run() {
				state=State.loser;
				if(Game.adhandler!=null&&!newHscore)
					Game.adhandler.showInterstitial();
				
			}
		};
	}
}
