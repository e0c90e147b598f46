/*
 * Base of the scene graph: each node holds a top-left position, a size, a scale relative to its
 * parent and an ordered list of children. Tick, Paint and Draw recurse depth-first through visible
 * children, and Tick also requires update to be set; Paint queues drawable nodes into
 * Scene.renderlist. The type byte holds bit flags such as CONTAINER, SPRITE and SCENE that steer
 * these passes.
 */
package com.quarobex.game.engine;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class Node
{
    public byte type;
    public byte align;
    public boolean flexible,expand;
    public float hallowed ,wallowed, weight=1;
    public int zindex;
    public int tzindex;
    public boolean visible=true,update=true,draw = true;
    public Vector2 pos,size,pscale;
    public ArrayList<Node> children;
    final char CONTAINER = 0x01,SPRITE = 0x02,BUTTON = 0x04,LABEL = 0x08,SCENE = 0x10,TCENTER = ' ';
    public Node parent;
    public final char CENTER = 0x00, TOP = 0x01, BOTTOM = 0x02, LEFT = 0x04, RIGHT = 0x08;

    public Node()
    {
        type = 0x00;
        align = CENTER;
        pos = new Vector2(0,0);
        size = new Vector2(64,64);
        pscale = new Vector2(1,1);
        children = new ArrayList<Node>();
    }

    public void Init(){

    }

    public void Ready(){

    }
    /** Syncs size and z-order with the parent, then ticks visible, updatable children*/
    public void Tick()
    {
        // Under a scene, the node takes a copy of the scene's size, scaled uniformly by pscale.x.
        if(parent != null && (parent.type & SCENE) == SCENE)
            size = parent.size.cpy().scl(pscale.x);

        // The effective z-order adds only the direct parent's zindex.
        tzindex = zindex;
        if(parent != null) tzindex += parent.zindex;

        for(Node child : children) {
            if (child.visible && child.update)
                child.Tick();
        }
    }
    /** Draws all visible children*/
    public void Draw()
    {
         for(Node child : children) {
             if (child.visible)
                 child.Draw();
         }
    }
    /** Adds this node to the scene render list when it is drawable, then paints visible children*/
    public void Paint(){

        // Non-containers are always queued; containers are queued only when the SPRITE bit is set.
        if((type & CONTAINER)==0 || (type & SPRITE) == SPRITE)
            Scene.renderlist.add(this);

        for(Node child : children) {
            if (child.visible)
                child.Paint();
        }
    }

    public Vector2 getSize(){return size.cpy().scl(pscale);}
    public Vector2 setSize(float x,float y){size.set(x,y);return size;}
    /**
     * Sets the parent link but does not detach the child from an earlier parent.
     */
    public Node addChild(Node child){ child.parent = this; children.add(child);return child;}
    public void addChildren(Node ...nodes){for(Node child : nodes){ child.parent = this; children.add(child);}}
    public void removeChild(Node child){ child.parent = null; children.remove(child);}
    /**
     * Strict test against a rectangle whose top-left corner is rpos and which extends right and
     * down, so points on an edge count as outside.
     */
    boolean contains(Vector2 pos,Vector2 rpos,Vector2 rsize)
    {
        return (pos.x > rpos.x && pos.x < (rpos.x+rsize.x) && pos.y < rpos.y && pos.y > (rpos.y-rsize.y));
    }

}
