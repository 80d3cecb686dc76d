package com.draritor.util;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * UUIDUtil is an utility class which helps generating UUIDs from given values.
 */
public class UUIDUtil {

	/**
	 * Converts the given name and number into a name based UUID. The same name and number always give the same UUID.
	 *
	 * @param name String
	 * @param number long
	 * @return UUID generated from the name and the number
	 */
	public static UUID convertToUUID(String name, long number) {
		return UUID.nameUUIDFromBytes((name + "#" + number).getBytes(StandardCharsets.UTF_8));
	}
}
