/*
 * libGDX application root that also serves as the input processor. create initialises the shared
 * Game state with a font and registers six named scenes. It then switches to the menu, hides the
 * banner when Game.adhandler is set, and installs itself for input. Each frame, render clears the
 * screen and calls Game.Tick between batch.begin and batch.end, so the active scene's 2D drawing
 * happens inside that one batch pass. keyTyped passes typed characters to TextField through static
 * fields. The 3D methods set up a camera, load a model asynchronously and spin it.
 */
package com.quarobex.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.quarobex.game.engine.AdHandler;
import com.quarobex.game.engine.Game;
import com.quarobex.game.engine.Scene;
import com.quarobex.game.engine.TextField;
import com.quarobex.game.scenes.Credits;
import com.quarobex.game.scenes.Help;
import com.quarobex.game.scenes.HighScores;
import com.quarobex.game.scenes.Index;
import com.quarobex.game.scenes.Menu;
import com.quarobex.game.scenes.Mines;

public class MyGdxGame extends ApplicationAdapter implements InputProcessor {
	SpriteBatch batch;

	Mines mines;

    public ModelBatch modelBatch;
    public Environment environment;
    public CameraInputController camController;
    public PerspectiveCamera cam;
    public AssetManager assets;
    public Array<ModelInstance> instances = new Array<ModelInstance>();
    public boolean loading;
    Vector3 up = new Vector3(0,1,0);

    public MyGdxGame () {
    }

    /**
     * Stores the handler in the static Game.adhandler before create runs, so create can hide the
     * banner through it.
     */
    public MyGdxGame (AdHandler adhandler) {
        Game.adhandler = adhandler;
    }

    @Override
    public void create () {
        // Game.Init must run first, because the next line copies Game.batch.
        Game.Init("ubuntu.fnt");
        batch = Game.batch;
        mines = new Mines();
        Scene.addScene("mines", mines);
        Scene.addScene("menu", new Menu());
        Scene.addScene("index", new Index());
        Scene.addScene("highscores", new HighScores());
        Scene.addScene("help", new Help());
        Scene.addScene("credits", new Credits());

        Scene.changeScene("menu");
        if (Game.adhandler != null) {
            Game.adhandler.showBanner(false);
        }
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void resize(int width, int height) {
        // The camera is sized to the window in pixels, with y up and the origin at the
        // bottom-left, which gives the batch one unit per pixel. For example, 1280x720 maps x
        // 0..1280 and y 0..720.
        OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(false, width, height);
        batch.setProjectionMatrix(camera.combined);

        Game.Resize(width, height);
        super.resize(width,height);
    }

    @Override
    public void render () {
        Gdx.gl.glClearColor(0.0941f,0.098f,0.109f, 1);
        // Colour and depth are cleared every frame before any drawing.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        batch.begin();
        // Game.Tick runs between begin and end, so anything it ticks can draw with the shared
        // batch.
        Game.Tick();

        batch.end();

        // Q exits only when Game.desktop is set; on other platforms the key is ignored.
        if(Gdx.input.isKeyJustPressed(Input.Keys.Q)) {
	        if(Game.desktop) Gdx.app.exit();
        }

    }

    @Override
    public void pause() {
        Scene.activeScene.Pause(true);
        super.pause();

    }
	
	@Override
	public void dispose () {
		batch.dispose();

	}

    void init3D() {

        modelBatch = new ModelBatch();


        environment = new Environment();
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.99f, 0.0f, 0.1f, 1f));
        environment.add(new DirectionalLight().set(0.8f, 0f, 0f, -1f, -.8f, -.2f));

        // A 67-degree camera at (30, 30, 30) looks at the origin. The origin is about 52 units
        // away, well inside the near 0.01 to far 300 range.
        cam = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        cam.position.set(1f, 1f, 1f).scl(30f);
        cam.lookAt(0,0,0);
        cam.near = .01f;
        cam.far = 300f;
        cam.update();
        camController = new CameraInputController(cam);

        assets = new AssetManager();
        // Loading is asynchronous: loading stays true until render3D sees assets.update return
        // true and calls doneLoading.
        assets.load("dogg.obj", Model.class);
        loading = true;
    }

    void render3D() {

        // assets.update advances the queued load on each call and returns true once it is done.
        // Clearing the loading flag in doneLoading stops the model from being added a second time.
        if (loading && assets.update())
            doneLoading();
        camController.update();
        Gdx.gl.glViewport(0,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
        modelBatch.begin(cam);
        // Only the first instance spins, one degree about the y axis per frame. At 60 frames per
        // second it turns a full circle in six seconds.
        if(instances.size > 0)
            instances.get(0).transform.rotate(up, 1);
        modelBatch.render(instances, environment);
        modelBatch.end();
    }

    private void doneLoading() {
        // Reached only after update reports completion, so the model is available here.
        Model model = assets.get("dogg.obj", Model.class);
        ModelInstance modelInstance = new ModelInstance(model);
        instances.add(modelInstance);
        loading = false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // The input callbacks return false and leave events unhandled; Button reads pointer state
        // by polling instead.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        // Any code above 7 sets istyped, but only codes above 16 replace TextField.typed. For
        // example, backspace (8) or enter (10 or 13) flags input while typed keeps its previous
        // value, and 'a' sets both.
        if(character>7) TextField.istyped = true;
        if(character > 16) {
            TextField.typed = "" + character;
            TextField.istyped = true;
        }
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
