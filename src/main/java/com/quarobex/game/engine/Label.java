package com.quarobex.game.engine;

public class Label extends TextButton {

    public Label(String disp)
    {
        super(disp);
        // Flips the BUTTON (0x04) and SPRITE (0x02) type bits.
        type ^= 0x04;
        type ^= 0x02;
        color.set(1,1,1);
    }

    public void Tick() {
        super.Tick();

    }
}
