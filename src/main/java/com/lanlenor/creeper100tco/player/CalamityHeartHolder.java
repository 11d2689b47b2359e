/*
 * Calamity heart operations that ServerPlayerMixin reaches by casting server player objects to
 * this type.
 */
package com.lanlenor.creeper100tco.player;

public interface CalamityHeartHolder {
	void creeper100tco$consumeCalamityPowder();

	void creeper100tco$applyCalamityDeathPenalty();

	void creeper100tco$copyCalamityHeartsFrom(CalamityHeartHolder source);

	boolean creeper100tco$hasCalamityDependency();

	double creeper100tco$getCalamityHealthOffset();
}
