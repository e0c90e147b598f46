/*
 * Holds the engine's global state as static fields and helpers. Init builds the sprite batch, the
 * scene map with a default scene, the texture cache seeded with a white square and a corner disc,
 * the font and the platform flags. Tick runs once per frame: it refreshes the screen size, pointer
 * position and press state before ticking the active scene, so scene code can compare clicked with
 * pclicked to find where a press begins and ends. Prefs keeps a lives counter in preferences that
 * refills once per day.
 */
package com.quarobex.game.engine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Timer;
import com.quarobex.game.scenes.HighScores;

import java.util.HashMap;

public final class Game
{
    public static float fscale = 1;
    public static int width,height,lives = 5;
    public static boolean desktop, mobile, android, ios, hooked =false ,web,paused;
    public final static int maxlives = 5;
    public static SpriteBatch batch;
    public static AdHandler adhandler;
    public static HashMap<String,Texture> textures;
    public static Texture twhite;
    public static float time;
    /**
     * mp is the pointer in y-up screen coordinates; fmp is where the current or most recent press
     * began.
     */
    public static Vector2 mp = new Vector2(),fmp = new Vector2();
    public static Sprite white;
    public static BitmapFont font;
    public static Texture corner;
    public static float tscale = 1;
    public static boolean scenechanged,clicked,pclicked;
    static Vector3 color = new Vector3();
    public static Timer timer;
    public static Preferences data,settings;
    public static float version = 1.2f,latestVersion = version;
    public static int numrewload;
    public static String deviceID="stranger";
    public static boolean aderror,rewloaded,interloaded,bannerloaded,allowads,prewloaded,rewarded;
    public static int AD_FAILURE = 99,AD_NOTFOUND = 2,AD_SUCCESS = 0,NO_INTERNET=1,rewerror,INTERNALERROR=3,intererror;

    /**
     * Returns the same shared vector on every call, so a caller must copy it before calling col
     * again.
     */
    public static Vector3 col(int r, int g, int b)
    {
        color.set(r/255f,g/255f,b/255f);
        return color;
    }

    public static void Init(String ...args)
    {
        HighScores.initHscores();

        data = Gdx.app.getPreferences("preferences");

        timer = new Timer();

        // Prefs reads data, so the preferences must be opened first.
        Prefs();
        Gdx.graphics.setContinuousRendering(true);
        batch = new SpriteBatch();
        Scene.scenes = new HashMap<String,Scene>(16);
        Scene.scenes.put("default",new Scene());
        textures = new HashMap<String,Texture>(16);
        // A 64x64 opaque white texture, cached as twhite, used to draw solid rectangles by tinting
        // them.
        Pixmap temp = new Pixmap(64,64, Pixmap.Format.RGB888);
        temp.setColor(1,1,1,1);
        temp.fill();
        twhite = new Texture(temp);
        temp.dispose();
        textures.put("twhite",twhite);
        Game.white = new Sprite(twhite);
        Sprite2D.batch = Game.batch;
        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();
        // An optional first argument names a bitmap font file; otherwise the library's default
        // font is used. Markup lets text carry colour tags.
        if(args.length>0)
        {
            font = new BitmapFont(Gdx.files.internal(args[0]),false);
            font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        else
            font = new BitmapFont();
        font.getData().markupEnabled = true;

        temp = new Pixmap(128,128, Pixmap.Format.RGBA8888);
        temp.setColor(1,1,1,1);
        // The circle is centred on a corner of the texture, so only a quarter disc fills it.
        temp.fillCircle(0,0,128);
        corner = new Texture(temp);
        temp.dispose();
        corner.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        textures.put("corner",corner);

        Application.ApplicationType appType = Gdx.app.getType();

        switch (appType) {
            case Desktop:
                desktop= true;	break;
            case Android:
                mobile = true;
                android = true;
                break;
            case iOS:
                mobile = true;
                ios = true;
                break;
            case WebGL:	 web = true; break;
            default:
                break;
        }
    }

    public static void Prefs()
    {
        // gdate counts whole UTC days since the epoch, so lives refill on the first launch of each
        // new day.
        int gdate = (int)(System.currentTimeMillis()/86400/1000);
        if(data.contains("lives"))
            lives = data.getInteger("lives");
        else
            lives = maxlives;

        if(data.contains("lastdate")) {
            if(gdate > data.getInteger("lastdate")){
                lives = maxlives;
                data.putInteger("lives",lives);
                data.putInteger("lastdate",gdate);
                data.flush();
            }
        }
        else{
            data.putInteger("lastdate",gdate);
            data.putInteger("lives",lives);
        }
        if(data.contains("playerName"))
            HighScores.PlayerName = data.getString("playerName");

    }

    public static void Tick()
    {
         // Cleared every frame, so it holds only for the frame in which a scene switch sets it.
         scenechanged = false;
         time += Gdx.graphics.getDeltaTime();
         width = Gdx.graphics.getWidth();
         height = Gdx.graphics.getHeight();
         mp.set(Gdx.input.getX(),Gdx.input.getY());
         // Flips the pointer to y-up so it matches node coordinates.
         mp.y = Gdx.graphics.getHeight() - mp.y;
         // Presses are ignored while hooked is set.
         clicked = Gdx.input.isButtonPressed(Input.Buttons.LEFT) && !hooked;

         // fmp is captured only on the first frame of a press.
         if(clicked && !pclicked)
            fmp = mp.cpy();

        if(Scene.activeScene != null) {
            Scene.activeScene.Tick();

        }

        // Stored after the scene ticks, so during that tick pclicked still holds the previous
        // frame's state.
        pclicked = clicked;
    }

    /**
     * Textures are cached by path and shared. Each call returns a new Sprite over the cached
     * texture, so size, colour and rotation stay separate for each sprite.
     */
    public static Sprite getSprite(String loc)
    {
        Texture temp;
        if(textures.containsKey(loc))
            temp = textures.get(loc);
        else
        {
            temp = new Texture(loc);
            textures.put(loc,temp);
        }

        return temp == null ? new Sprite(twhite):new Sprite(temp);
    }

    public static void Resize(int w,int h)
    {
        // Assumes a scene is active.
        Scene.activeScene.Resize(w,h);
    }

    /**
     * Draws a 20 by 20 grid of dark translucent squares, each 7.2% of the larger screen side. The
     * grid's centre circles the screen centre at a radius of 32*msize, while every square turns
     * between 20 and 70 degrees.
     */
    public static void background(){
        batch.setColor(0,0,0,0.31f);
        float gns = 20;
        float msize = Math.max(width,height)*0.001f;
        float size = 72*msize,ewidth = gns*size,eheight = gns*size;
        float x = (float)(Math.sin(time*0.4f)*msize*32 ) - ewidth/2 +width*.5f,y=(float)(Math.cos(time*0.4f)*msize*32)-eheight/2 + height*.5f;
        for(int i=0;i<gns;i++)
            for(int j=0;j<gns;j++)
            {
                batch.draw(white,size*i+x,size*j+y,size/2,size/2,size,size,1,1,(float)(0.9f-0.5*Math.sin(time*2))*50);
            }

    }

    /**
     * Truncates without rounding to ff decimal places and appends a space when digits were cut:
     * 3.14159 with ff 2 gives "3.14 ", while 2.5 with ff 2 stays "2.5". An ff of 0 returns the
     * integer part.
     */
    public static String fromFloat(float f,int ff)
    {
        String s = Float.toString(f);
        int n = s.lastIndexOf(".");
        if(ff > 0 && s.length()-n > ff + 1) s = s.substring(0,n+ff+1)+" ";
        else if(ff == 0) s = Integer.toString((int)f);

        return s;
    }

    /**
     * Default callbacks that only log; the fields are not final, so other code can replace them.
     */
    public static Runnable reward = new Runnable()
    {
        public void run() {
            System.out.println("reward!!!!");
        }
    };

    public static Runnable adclosed = new Runnable()
    {
        public void run() {
            System.out.println("ad closed!!!!");
        }
    };

}
