/*
 * Defines sixteen creeper colour variants, each pairing a lowercase id with a readable name; the
 * id alone builds the translation key and the texture path.
 */
package com.lanlenor.creeper100tco.variant;

public enum CreeperVariant {
	WHITE("white", "White"),
	LIGHT_GRAY("light_gray", "Light Gray"),
	GRAY("gray", "Gray"),
	BLACK("black", "Black"),
	BROWN("brown", "Brown"),
	RED("red", "Red"),
	ORANGE("orange", "Orange"),
	YELLOW("yellow", "Yellow"),
	LIME("lime", "Lime"),
	GREEN("green", "Green"),
	CYAN("cyan", "Cyan"),
	LIGHT_BLUE("light_blue", "Light Blue"),
	BLUE("blue", "Blue"),
	PURPLE("purple", "Purple"),
	MAGENTA("magenta", "Magenta"),
	PINK("pink", "Pink");

	private final String id;
	private final String displayName;

	CreeperVariant(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public String id() {
		return id;
	}

	public String displayName() {
		return displayName;
	}

	/**
	 * For LIGHT_GRAY this gives entity.creeper_100_tco.light_gray_creeper.
	 */
	public String translationKey() {
		return "entity.creeper_100_tco." + id + "_creeper";
	}

	/**
	 * For RED this gives textures/entity/creeper/red_creeper.png.
	 */
	public String texturePath() {
		return "textures/entity/creeper/" + id + "_creeper.png";
	}
}
