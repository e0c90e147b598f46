/*
 * Ticks two layout containers directly: a five-column Grid that holds seven nodes, and a Center
 * that aligns one child to its bottom-right corner. Coordinates are y-up and a node's pos is its
 * top-left corner, so its bottom edge is pos.y minus size.y.
 */
package com.quarobex.game.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarobex.game.scenes.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import renderer.ShadowGLES20Status;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20Status.class)
public class LayoutTest {

	@Test
	public void gridFitsAPartialLastRow() {
		GameRun.fresh("layout-test");
		Grid grid = new Grid(5);
		for (int i = 0; i < 7; i++)
			grid.addChild(new Node());
		grid.size.set(450, 450);
		grid.pos.set(0, 450);
		grid.Tick();
		// Seven cells in five columns leave a last row of two. Every cell, those two included,
		// must lie inside the 450 by 450 box whose top edge is at y = 450.
		for (Node cell : grid.children) {
			assertTrue(cell.pos.x >= 0 && cell.pos.x + cell.size.x <= 450);
			assertTrue(cell.pos.y <= 450 && cell.pos.y - cell.size.y >= 0);
		}
	}

	@Test
	public void centerAlignsToTheBottomRightEdges() {
		Node child = new Node();
		Center center = new Center(child);
		center.size.set(200, 100);
		child.size.set(40, 20);
		center.align = (byte) (center.BOTTOM | center.RIGHT);
		center.Tick();
		// Right alignment gives x = 200 - 40 = 160. Bottom alignment puts the child's top edge at
		// its own height, 20, so its bottom edge sits on y = 0.
		assertEquals(160, child.pos.x, 0);
		assertEquals(20, child.pos.y, 0);
	}
}
