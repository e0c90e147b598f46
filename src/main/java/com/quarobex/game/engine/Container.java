/*
 * Lays out child nodes as a vertical column or a horizontal row inside a rectangle whose top-left
 * corner is pos, splitting the main axis by child weights and padding. Each Tick can run a
 * pull-to-refresh gesture and drag scrolling, writes each child's position and size, and then
 * calls the inherited Tick. Allows must run before the sizing loop, because it fills remweight and
 * the count of default-weight children that the loop divides by. Draw paints an optional rounded
 * background and, when scroll is not 1, a scrollbar whose thumb follows offy.
 */
package com.quarobex.game.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class Container extends Sprite2D{

    public float margin,padding;
    public boolean masked=false,refreshable=false;
    public char ctype = '\0';
    public float tweight,remweight;
    public boolean drawbg = false;
    public float extra = .1f;
    public float minfscale = 1.0f;
    /**
     * offy is the scroll offset in pixels, kept between 0 and size.y*(scroll-1); scroll is how
     * many container heights the content spans, so a value of 1 turns scrolling off.
     */
    public float offx = 0.0f,offy = 0.0f,scroll=1.0f;
    public boolean easey = false,easex = false;
    public boolean gorefresh = false;
    /**
     * pull is the refresh gesture's progress from 0 to 1; speed shapes the easing rate of each
     * child in Tick.
     */
    public float pull = 0.0f,speed=0.4f;
    public final static char COLUMN = 0x01, ROW = 0x02, CENTER = 0x04, GRID = 0x08, SPACER = 0x10;
    float totalWidth, totalHeight,maxWidth,maxHeight;
    Vector2 tovec = new Vector2();
    /**
     * A single refresh indicator shared by every container, created by the first constructor call.
     */
    public static Sprite2D refresh;


    public Container() {
        // The SPRITE bit decides whether Draw paints a background.
        type |= CONTAINER;
        radius = 20;
        padding = 1;
        type ^= SPRITE;

        if(refresh == null){
            refresh = new Sprite2D();
            refresh.size.scl(Game.width/450f);
            refresh.zindex = 5;
            refresh.sprite = Game.getSprite("refresh.png");
            refresh.sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            refresh.radius = 0;
            // The origin sits at the sprite's centre, so setRotation spins it in place.
            refresh.sprite.setOrigin(refresh.size.x*.5f, .5f*refresh.size.y);
        }
    }

    public Vector2 getSize()
    {
        // Under a non-container parent the size follows the parent's size scaled by pscale; a copy
        // is returned, so callers cannot resize this node through it.
        if(parent != null && (parent.type & CONTAINER) == 0) {
            size.x = parent.size.x;
            size.y = parent.size.y;
            size.x = parent.size.x * pscale.x;
            size.y = parent.size.y * pscale.y;
        }

        return size.cpy();
    }

    public void Tick()
    {
        // Uses fmp, the position where the current press began, so a drag that leaves the
        // container still counts.
        boolean ishovered = contains(Game.fmp,pos,size);
        if(refreshable) {
            gorefresh = false;
            // The gesture spans a quarter of the container's height, so dragging that far fills
            // pull to 1.
            float range = size.y*.25f;
            Vector2 rpos = new Vector2(pos.x+size.x*.5f,pos.y).add(-refresh.size.x * .5f,refresh.size.y*.5f - pull*range);
            // Pulling starts only while the list is scrolled near the top. Dragging down raises
            // pull and dragging up lowers it; at 1 only downward motion is added and the min caps
            // it, so the rotation tops out at 450 degrees.
            if(offy< 2 && Game.clicked && ishovered) {
                float dy = Gdx.input.getDeltaY()/range;
                if (pull < 1 || dy > 0)
                    pull += dy;
                pull = Math.min(1,pull);
                refresh.sprite.setRotation(pull * 450);
                rpos.y -= pull*range*.3f;
            }
            // After release, an unfinished pull keeps 80% of its value per tick (0.5 becomes 0.4,
            // then 0.32), which fades the indicator out gradually.
            if(!Game.clicked && pull < 1)
                pull = Interpolation.linear.apply(pull,0,.2f);
            if(pull > 0)
            {
                refresh.Tick();
                refresh.Paint();
            }
            if(pull==1 && !Game.clicked)
                refresh.sprite.rotate((float)Math.abs(Math.sin(Game.time*4)*8)*-1);
            rpos.y += pull*range*.3f;
            refresh.pos.interpolate(rpos,.3f, Interpolation.linear);
            refresh.alpha = Interpolation.circleIn.apply(0,1,pull);
            // gorefresh is true only on the tick where the press ends with pull at 1, because
            // pclicked holds the previous frame's press state; it is cleared at the start of every
            // tick.
            if(pull >=1 && Game.pclicked && !Game.clicked)
                gorefresh = true;
        }

        if(parent != null &&  (parent.type & CONTAINER) == 0) {
            size.x = parent.size.x;
            size.y = parent.size.y;
            size.x = parent.size.x * pscale.x;
            size.y = parent.size.y * pscale.y;
        }

        if(ctype != GRID) {
            int numvects = Allows();
            // Padding is 1% of the height per padding unit for columns and 2% of the width for
            // rows; with padding 1 and a column 500 high, that is 5 pixels.
            float padd = padding*size.y*0.01f;
            if (ctype == ROW)
                padd = padding * size.x * 0.02f;

            // Dragging scrolls only while no refresh pull is in progress, so the two gestures do
            // not fight.
            if(pull < .01f) {
                if (Gdx.input.isButtonPressed(Input.Buttons.LEFT) && ishovered)
                    offy -= Gdx.input.getDeltaY() * scroll *.5f;
            }
            // Clamps offy to [0, size.y*(scroll-1)]: with scroll 3 and height 400, the content can
            // move up by as much as 800 pixels.
            offy=Math.max(0,offy);
            offy=Math.min(size.y*(scroll-1),offy);
            // The layout cursor starts half a padding inside the top-left corner and is pushed up
            // by offy.
            float xpos = pos.x + padd * 0.5f, ypos = pos.y - padd * 0.5f + offy;

            int csize = children.size();

            for (int c = 0; c < csize; c++) {
                Node child = children.get(c);
                // Per-child easing rates: at speed 0.4, epvel falls with the index (1.4, 1.2,
                // about 1.13), while expvel rises (1.4, 2.2, 3.0).
                float epvel = 1+speed/(c+1);
                float expvel = 1+speed*2f*(c+.5f);

                tovec.set(xpos,ypos);
                if(easey) {
                    child.pos.x = xpos;
                    // On the tick a scene changes, the eased axis is left where it is.
                    if(!Game.scenechanged)
                        child.pos.y = Interpolation.exp10Out.apply(Game.height*.5f * -1,ypos,epvel*Scene.impol);

                }
                else if(easex) {
                    child.pos.y = ypos;
                    if(!Game.scenechanged)
                        child.pos.x = Interpolation.exp10Out.apply(-1*Game.width,xpos,expvel*Scene.impol);
                }
                else
                    child.pos.set(tovec);

                // Default-weight children share whatever the explicit weights leave: with weights
                // 0.5, 1 and 1, remweight is 0.5 and each default child gets 0.25.
                float fxval = 1/(float)numvects*remweight;
                if(child.weight != 1)
                    fxval = child.weight;
                if (child.visible) {
                    if (ctype == COLUMN) {
                        // csize counts hidden children too, so padding is reserved for every
                        // child; the span used is size.y*scroll, which is the whole scrolled
                        // content.
                        child.size.y = (size.y*scroll - csize*padd) * (fxval);
                        child.size.x = size.x - padd;
                        ypos -= child.size.y + padd;
                    } else if (ctype == ROW) {
                        child.size.y = size.y - padd;
                        child.size.x = (size.x - csize*padd) * (fxval);
                        xpos += child.size.x + padd;
                    }
                }
                // Children inherit this container's draw flag. In a scrolling column this is
                // replaced by culling, which hides any child whose top lies more than 0.6 of its
                // height above the container's top or below its bottom.
                child.draw = draw;
                if(ctype == COLUMN && scroll != 1)
                {
                    child.draw = true;
                    if(scroll !=1 && (child.pos.y > pos.y + child.size.y*.6f || child.pos.y < pos.y - size.y - child.size.y*.6f))
                        child.draw = false;
                }

            }
        }

        // Setting the SPRITE bit makes Paint queue this container and Draw paint its background.
        if(drawbg)
            type |= SPRITE;

        super.Tick();
    }

    void Spacers()
    {


        // Sizes the container to its parent, or to the screen when it has none, then gives the
        // first child marked expand whatever the main axis leaves after totalWidth or totalHeight.
        Node exnode = null;
        for (int c = 0; c < children.size(); c++) {
            Node child = children.get(c);
            if(child.expand)
            {
                exnode = child;

                break;
            }
        }

        if(exnode != null) {
            if (parent == null)
                size.y = Game.height;
            else
                size.y = parent.size.y;

            if (parent == null)
                size.x = Game.width;
            else
                size.x = parent.size.x;

            if (ctype == ROW)
                exnode.size.x = (size.x - totalWidth);
            else if (ctype == COLUMN)
                exnode.size.y = (size.y - totalHeight);

        }
    }

    /**
     * Subtracts the size of every fixed child from the allowed width and height, then hands the
     * remainder on the main axis to the first flexible child container only.
     */
    void Flexibles() {
        float rwallowed = wallowed, rhallowed = hallowed;
        for (Node child : children) {
            if (!child.flexible && !child.expand) {
                rwallowed -= child.size.x;
                rhallowed -= child.size.y;
            }
        }
        for (Node child : children) {
            if (child.flexible && (child.type & CONTAINER) == CONTAINER){
                Container cont = (Container)child;
                if (ctype == ROW)
                    cont.wallowed = rwallowed;
                else if (ctype == COLUMN)
                    cont.hallowed = rhallowed;
                break;
            }
        }

    }

    /**
     * Resets the weight totals, then walks the visible children in order. Each explicit weight is
     * taken from remweight, and a child whose weight exceeds what is left is reset to 1
     * permanently. With weights 0.6 and 0.6 the second becomes 1, remweight ends at 0.4, and the
     * returned count of default-weight children is 1.
     */
    int Allows()
    {
        int c=0;

            minfscale = 999;
            tweight=0;
            remweight = 1;
        for (Node child : children) {
            if(child.visible) {
                if(remweight < child.weight)
                    child.weight = 1;
                if(child.weight != 1)
                    remweight -= child.weight;
                else
                    c++;
            }
        }
        return c;
    }

    /**
     * Debug outline, red for rows and yellow for columns, drawn 4 pixels outside the bounds on
     * every side.
     */
    public void dDraw(){
        if(ctype == ROW)
            Game.batch.setColor(1,0,0,1);
        else if(ctype == COLUMN)
            Game.batch.setColor(1,1,0,1);
        Game.batch.draw(Game.twhite,pos.x-4,pos.y-size.y-4,size.x+8,size.y+8);
    }
    
    public void Draw()
    {
        // pos is the top-left corner, so the sprite's bottom edge is at pos.y - size.y.
        sprite.setPosition(pos.x,pos.y-size.y);
        sprite.setSize(size.x,size.y);
        if((type & SPRITE) == SPRITE) {
            sprite.setColor(tint.x, tint.y, tint.z, alpha);
            // The rounded background is grown by the extra fraction and shifted so it stays
            // centred: at extra 0.1, a container 200 wide gets a background 220 wide that starts
            // 10 pixels further left.
            if (radius > 0)
                Rounded(pos.cpy().add(-size.x * .5f * extra, size.y * .5f * extra), size.cpy().scl(1 + extra), radius);
            else
                sprite.draw(Game.batch);

            sprite.setColor(1, 1, 1, 1);
        }
        // The scrollbar is an 8-pixel track, 16 pixels shorter than the container and 4 pixels in
        // from its right edge. The thumb is h/scroll tall, and vy moves it down as offy grows:
        // with height 416 and scroll 2, h is 400 and the thumb 200, and offy 208 of 416 gives vy
        // -100, half the free travel.
        if(scroll !=1) {
            float h = size.y - 16;
            float vh = h/scroll;
            float vy = -offy/(size.y*(scroll-1))*(h-vh);
            Vector3 vtint = tint.cpy().scl(.9f);
            sprite.setColor(vtint.x, vtint.y, vtint.z, .8f);
            sprite.setPosition(pos.x + size.x - 8-4, pos.y -h-4);
            sprite.setSize(8, h);
            sprite.draw(Game.batch);

            // The thumb uses a brighter tint than the darker track.
            vtint.set(tint.cpy().scl(1.6f));
            sprite.setColor(vtint.x, vtint.y, vtint.z, .8f);
            sprite.setPosition(pos.x + size.x - 8-4, pos.y -vh+vy-4);
            sprite.setSize(8, vh);
            sprite.draw(Game.batch);
        }
    }
}
