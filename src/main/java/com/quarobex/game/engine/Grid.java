/*
 * Places children row by row in a grid of equal square cells, then calls Container.Tick, which
 * skips its own layout for GRID.
 */
package com.quarobex.game.engine;

import com.badlogic.gdx.math.Vector2;

public class Grid extends Container {

    public float cellsize;
    public int columns,rows;



    public Grid(int columns)
    {
        cellsize = 64;
        this.columns = columns;
        rows = 4;
        margin = padding = 4;
        pos.set(0,Game.height);
        flexible = true;
        ctype = GRID;
    }

    public void Tick()
    {
        // Margin and padding scale with the width, at 4 pixels per 450 of width.
        padding = margin = (size.x)/450f*4;
        float xpos = pos.x + margin,ypos = pos.y - margin;
        Vector2 lsize = size;
        // A partial last row counts as a row. Cells are square and sized so that both the rows and
        // the columns fit.
        rows = (children.size()+columns-1)/columns;
        // lsize is the same vector as size, so when a parent exists the grid becomes a square with
        // the length of its shorter side.
        if(parent != null)
            size.set(Math.min(lsize.x,lsize.y),Math.min(lsize.x,lsize.y));
        // Example cell side: with a 450 side, 4 columns and 10 children (3 rows), padding and
        // margin are 4 and psize is (450-16-4)/4 = 107.5.
        float psize = (Math.min(lsize.x,lsize.y) - Math.max(rows,columns)*padding - margin)/Math.max(rows,columns);

        for (int i = 0; i < children.size(); i++)
        {
            int rw = i/columns;
            int cl = i%columns;
            Node child = children.get(i);
            child.size.x = psize;
            child.size.y = psize;
            child.pos.x = cl*(padding+psize) + xpos;
            child.pos.y = ypos - rw*(padding+psize) ;
        }

        super.Tick();

    }
}
