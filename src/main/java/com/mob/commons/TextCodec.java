// Stand-in: the library hides its provider and permission names behind decode(). By the project's rule
// no decoder is written here and no plain name is put in their place: decode hands back what it is given.
package com.mob.commons;

public class TextCodec {
	public static String decode(String text) {
		return text;
	}
}
