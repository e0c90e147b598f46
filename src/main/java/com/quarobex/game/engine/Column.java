package com.quarobex.game.engine;

public class Column extends Container {	
	
	/**
	 * Like Container, but with margin 0 and ctype COLUMN, both set after the children are added.
	 */
	public Column(Node... children) {
		super();
		this.addChildren(children);
		this.margin = 0;
		ctype = COLUMN;
	}
	
}
