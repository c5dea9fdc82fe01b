/*
 * Returns a fresh random version-4 UUID as 36-character hyphenated text.
 */
package com.fenbetra.T3;

import java.util.UUID;

public class UUIDGenerator {
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
}
