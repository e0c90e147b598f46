/*
 * A Container that lays out its children left to right, adopting the given nodes.
 */
package com.quarobex.game.engine;

public class Row extends Container{

    public Row(Node... children)
    {
        addChildren(children);
        ctype = ROW;
    }
}
