/*
 * Indexes every CreeperVariant by its id so a stored id string can be turned back into its
 * variant.
 */
package com.lanlenor.creeper100tco.variant;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class CreeperVariants {
	public static final List<CreeperVariant> ALL = Collections.unmodifiableList(Arrays.asList(CreeperVariant.values()));
	/**
	 * toUnmodifiableMap throws on duplicate keys, so two variants sharing an id would fail class
	 * initialisation.
	 */
	private static final Map<String, CreeperVariant> BY_ID = ALL.stream()
		.collect(Collectors.toUnmodifiableMap(CreeperVariant::id, Function.identity()));

	private CreeperVariants() {
	}

	/**
	 * Any id not in the map yields an empty Optional.
	 */
	public static Optional<CreeperVariant> byId(String id) {
		return Optional.ofNullable(BY_ID.get(id));
	}
}
