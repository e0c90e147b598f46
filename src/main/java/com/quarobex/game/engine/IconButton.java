/*
 * A Button that draws its icon, tinted by itint and sized to fraction of the button, centred over
 * the button; drawbg and drawicon can switch off either layer.
 */
package com.quarobex.game.engine;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class IconButton extends Button {

    public float fraction = 0.78f;
    public boolean drawbg = true,drawicon = true;
    public Vector3 itint = new Vector3(1,1,1);
    public Sprite icon = Game.getSprite("info.png");

    public void Tick() {
        super.Tick();

    }

    public void Draw() {
        if(drawbg)
            super.Draw();
        if(drawicon)
            drawIcon(icon);
    }

    public void drawIcon(Sprite icon)
    {


        // The centre of the button, since pos is its top-left corner.
        Vector2 tpos = new Vector2(pos.x+size.x/2f,pos.y-size.y/2f);
        icon.setColor(itint.x,itint.y,itint.z,1);
        icon.setSize(size.x*fraction,size.y*fraction);
        tpos.sub(icon.getWidth()/2f,icon.getHeight()/2f);
        icon.setPosition(tpos.x,tpos.y);
        icon.draw(Game.batch);
    }

}
