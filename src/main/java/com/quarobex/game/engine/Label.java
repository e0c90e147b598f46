/*
 * A TextButton with its BUTTON and SPRITE type bits toggled and its color set to white.
 */
package com.quarobex.game.engine;

public class Label extends TextButton {

    public Label(String disp)
    {
        super(disp);
        type ^= BUTTON;
        type ^= SPRITE;
        color.set(1,1,1);
    }

    public void Tick() {
        super.Tick();

    }
}
